/*
 * Holds one product: its id, identifier, name, VAT-inclusive price, an in-memory image, a path
 * string, four extra price fields and a TienePresentacion integer. The constructor fills seven of
 * these fields, while Precio2 to Precio5 can be filled only through their setters. Each getter and
 * setter pair reads or replaces a single field, with no checks or conversions.
 */
package com.ralralio.gesemcomandero;

import android.graphics.Bitmap;

public class MainDataProducto {
         int idProducto;
     String Identificador;
    String Producto;
    double PrecioConIva;
    /**
     * Stores the Bitmap reference it is handed, so the object shares that bitmap with whoever
     * created it.
     */
    Bitmap Imagen;
    String Ruta;

    /**
     * None of the four constructor parameters covers these fields, so they keep Java's default of
     * 0.0 until setPrecio2 to setPrecio5 are called.
     */
    double	Precio2;
    double	Precio3;
    double	Precio4;
    double	Precio5;
    /**
     * Stored as a plain int; nothing in this class limits its range.
     */
    int TienePresentacion;

    /**
     * Takes seven values and leaves Precio2 to Precio5 at 0.0. A caller that needs those prices
     * must set them after construction.
     */
    public MainDataProducto(int idProducto, String identificador, String producto, double precioConIva, Bitmap imagen, String ruta, int TienePresentacion) {
        this.idProducto = idProducto;
        Identificador = identificador;
        Producto = producto;
        PrecioConIva = precioConIva;
        Imagen = imagen;
        Ruta = ruta;
        this.TienePresentacion = TienePresentacion;
    }

    public int getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(int idProducto) {
        this.idProducto = idProducto;
    }

    public String getIdentificador() {
        return Identificador;
    }

    public void setIdentificador(String identificador) {
        Identificador = identificador;
    }

    public String getProducto() {
        return Producto;
    }

    public void setProducto(String producto) {
        Producto = producto;
    }

    public double getPrecioConIva() {
        return PrecioConIva;
    }

    public void setPrecioConIva(double precioConIva) {
        PrecioConIva = precioConIva;
    }

    public Bitmap getImagen() {
        return Imagen;
    }

    public void setImagen(Bitmap imagen) {
        Imagen = imagen;
    }

    public String getRuta() {
        return Ruta;
    }

    public void setRuta(String ruta) {
        Ruta = ruta;
    }

    public double getPrecio2() {
        return Precio2;
    }

    public void setPrecio2(double precio2) {
        Precio2 = precio2;
    }

    public double getPrecio3() {
        return Precio3;
    }

    public void setPrecio3(double precio3) {
        Precio3 = precio3;
    }

    public double getPrecio4() {
        return Precio4;
    }

    public void setPrecio4(double precio4) {
        Precio4 = precio4;
    }

    public double getPrecio5() {
        return Precio5;
    }

    public void setPrecio5(double precio5) {
        Precio5 = precio5;
    }

    public int getTienePresentacion() {
        return TienePresentacion;
    }

    public void setTienePresentacion(int tienePresentacion) {
        TienePresentacion = tienePresentacion;
    }


}
