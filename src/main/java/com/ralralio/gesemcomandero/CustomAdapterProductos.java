/*
 * Binds a list of Productos to ListView rows, one row per element, showing name, quantity, prices,
 * discount, subtotal and a detail note. Each getView call reuses the recycled row when one is
 * given and refills every text field from the element at that position.
 */
package com.ralralio.gesemcomandero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomAdapterProductos extends BaseAdapter {

    Context context;
    List<Productos> lst;

    public CustomAdapterProductos(Context context, List<Productos> lst) {
        this.context = context;
        this.lst = lst;
    }


    @Override
    public int getCount() {
        return lst.size();
    }

    /**
     * Returns the position itself, not the Productos element, so callers that want the product
     * must index lst.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        final Productos productos = lst.get(i);
        // A recycled row is reused as is; only a null view triggers inflation, which is done
        // without a parent.
        if (view == null) {
            // inflate the layout
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_productos, null);
        }

        TextView NombreProducto = view.findViewById(R.id.txtProductos);
        TextView cantidad = view.findViewById(R.id.etCantidad);
        TextView precioProducto = view.findViewById(R.id.etPrecio);
        TextView total = view.findViewById(R.id.txtTotal);
        TextView descuento = view.findViewById(R.id.descuento);
        TextView subtotal = view.findViewById(R.id.Subtotal);
        TextView observacionDetalle = view.findViewById(R.id.txtObservacionDetalle);

        // set the text in list view item
        NombreProducto.setText(productos.NombreProducto);
        cantidad.setText(productos.cantidad+"");
        // Price and total get a dollar prefix; quantity, discount and subtotal are shown as plain
        // numbers.
        precioProducto.setText("$"+productos.precioProducto);
        total.setText("$"+productos.total);
        descuento.setText(productos.descuento+"");
        subtotal.setText(productos.subtotal+"");
        subtotal.getVisibility();
        observacionDetalle.setText(productos.observacionDetalle);


        return view;
    }
}
