/*
 * A bare field holder for a company id, a product type id, a description and an image.
 */
package com.ralralio.gesemcomandero;

import android.graphics.Bitmap;

public class ObjetoFamilias {
    int idEmpresa;
    int idTipoProducto;
    String Descripcion;
    Bitmap imagenTipoProducto;
}
