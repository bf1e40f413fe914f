/*
 * Holds one product family row: its id, company id, an optional bitmap and its description.
 * Adapters read the fields directly, and a null bitmap makes MainAdapterFamilias show its default
 * drawable.
 */
package com.ralralio.gesemcomandero;

import android.graphics.Bitmap;

public class MainDataFamilias {
    int idTipoProducto;
    int idEmpresa;
    Bitmap imagenTipoProducto;
    String Descripcion;

    public MainDataFamilias(int idTipoProducto, int idEmpresa, Bitmap imagenTipoProducto, String descripcion) {
        this.idTipoProducto = idTipoProducto;
        this.idEmpresa = idEmpresa;
        this.imagenTipoProducto = imagenTipoProducto;
        // The field and the parameter differ only in case, so no this prefix is needed to tell
        // them apart.
        Descripcion = descripcion;
    }

    public int getIdTipoProducto() {
        return idTipoProducto;
    }

    public void setIdTipoProducto(int idTipoProducto) {
        this.idTipoProducto = idTipoProducto;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Bitmap getImagenTipoProducto() {
        return imagenTipoProducto;
    }

    public void setImagenTipoProducto(Bitmap imagenTipoProducto) {
        this.imagenTipoProducto = imagenTipoProducto;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }
}
