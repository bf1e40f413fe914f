package com.ralralio.gesemcomandero;

/**
 * One zone row from the zone query in MainActivity.obtenerZonasMesas.
 */
public class MainData {
    int idZona;
    String Nombre;
    int idApp;

    public MainData(int idZona, String nombre, int idApp) {
        this.idZona = idZona;
        Nombre = nombre;
        this.idApp = idApp;
    }

    public int getIdZona() {
        return idZona;
    }

    public String getNombre() {
        return Nombre;
    }
}
