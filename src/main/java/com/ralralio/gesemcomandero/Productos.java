/*
 * Holds one order line as plain fields; the constructor stores its nine arguments unchanged and
 * computes or checks nothing, so the caller must make quantity, price and the totals agree before
 * building it.
 */
package com.ralralio.gesemcomandero;

/**
 * One line of the comanda. CustomAdapterProductos and RecalculaFactura read the fields directly;
 * GuardarComanda reads them through the getters.
 */
public class Productos {
    int idProducto;
    String NombreProducto;
    String ruta;
    /**
     * Quantities are doubles; ComanderoTest shows a quantity of 2.0 read back from the saved line
     * as 2.0000.
     */
    double cantidad;
    double precioProducto;
    double total;
    double subtotal;
    double descuento;
    String observacionDetalle;

    public Productos(int idProducto, String nombreProducto, String ruta, double cantidad, double precioProducto, double total, double totalConDescuento, double descuento, String observacionDetalle) {
        this.idProducto = idProducto;
        NombreProducto = nombreProducto;
        this.ruta = ruta;
        this.cantidad = cantidad;
        this.precioProducto = precioProducto;
        this.total = total;
        // The totalConDescuento argument is kept in subtotal, a field with no getter, so code
        // using only the getters never sees it.
        this.subtotal = totalConDescuento;
        this.descuento = descuento;
        this.observacionDetalle = observacionDetalle;
    }

    public int getIdProducto() {
        return idProducto;
    }

    public String getNombreProducto() {
        return NombreProducto;
    }

    public String getRuta() {
        return ruta;
    }

    public double getCantidad() {
        return cantidad;
    }

    public double getPrecioProducto() {
        return precioProducto;
    }

    public double getTotal() {
        return total;
    }

    public double getDescuento() {
        return descuento;
    }

    public String getObservacionDetalle() {
        return observacionDetalle;
    }
}
