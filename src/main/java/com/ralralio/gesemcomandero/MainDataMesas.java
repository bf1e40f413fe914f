/*
 * Holds one dining-table row as Mesas reads it from the database: table id and name, zone id and
 * name, status, occupancy value and person count. The constructor sets all seven fields, and each
 * getter and setter pair reads or replaces one of them.
 */
package com.ralralio.gesemcomandero;

public class MainDataMesas {
     /**
      * Fields have package access, so classes in this package can also read and write them
      * directly, without the getters and setters.
      */
     int idMesa;
    String NombreMesa;
    int idZona;
    String NombreZona;
    String Estatus;
    /**
     * Text of the query's isnull(fnRestaurantMesaOcupada, 0) column, so it is "0" when the
     * function gives null. Mesas forwards it under the extra key idMesero, and OpcionesComandero
     * treats "0" as a free table.
     */
    String Ocupada;
    int CantidadPersonas;

    /**
     * Takes the parameters in the same order as the columns Mesas reads; person count is last and
     * arrives as 0 when the column is null.
     */
    public MainDataMesas(int idMesa, String nombreMesa, int idZona, String nombreZona, String estatus, String Ocupada, int CantidadPersonas) {
        this.idMesa = idMesa;
        NombreMesa = nombreMesa;
        this.idZona = idZona;
        NombreZona = nombreZona;
        Estatus = estatus;
        this.Ocupada = Ocupada;
        this.CantidadPersonas = CantidadPersonas;
    }

    public int getIdMesa() {
        return idMesa;
    }

    public void setIdMesa(int idMesa) {
        this.idMesa = idMesa;
    }

    public String getNombreMesa() {
        return NombreMesa;
    }

    public void setNombreMesa(String nombreMesa) {
        NombreMesa = nombreMesa;
    }

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public String getNombreZona() {
        return NombreZona;
    }

    public void setNombreZona(String nombreZona) {
        NombreZona = nombreZona;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }

    public String getOcupada() {
        return Ocupada;
    }

    public void setOcupada(String ocupada) {
        this.Ocupada = ocupada;
    }

    public int getCantidadPersonas() {
        return CantidadPersonas;
    }

    public void setCantidadPersonas(int cantidadPersonas) {
        CantidadPersonas = cantidadPersonas;
    }
}
