package com.ralralio.gesemcomandero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds products to grid rows showing name, id, price and image, with the same self-as-listener
 * pattern as the family adapter. Each row created gets this adapter as its click listener. onClick
 * passes the clicked view to the listener set with setOnClickListener, leaving the owner to turn
 * the view into a position.
 */
public class MainAdapterProducto extends RecyclerView.Adapter<MainAdapterProducto.ViewHolder> implements View.OnClickListener {

    Context context;
    List<MainDataProducto> dataArrayList = new ArrayList<>();

    public MainAdapterProducto(Context context, List<MainDataProducto> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }

    /**
     * Null until set; clicks that arrive before then do nothing.
     */
    private View.OnClickListener listener;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_main_comandero_producto, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text_view_nombre_producto.setText(dataArrayList.get(position).Producto);
        holder.text_view_idProducto.setText(dataArrayList.get(position).idProducto+"");
        // PrecioConIva is shown with a dollar prefix, in whatever form string concatenation gives
        // it, with no added rounding or formatting.
        holder.text_view_precio_producto.setText("$"+dataArrayList.get(position).PrecioConIva);
        // A product without a bitmap falls back to the producto drawable. Setting the drawable
        // also replaces a bitmap left over on a recycled row.
        if(dataArrayList.get(position).Imagen!=null){
            holder.image_view.setImageBitmap(dataArrayList.get(position).Imagen);
        }else{
            holder.image_view.setImageResource(R.drawable.producto);
        }

    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        TextView text_view_nombre_producto,text_view_idProducto,text_view_precio_producto;
        ImageView image_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_nombre_producto =  itemView.findViewById(R.id.text_view_nombre_producto);
            text_view_idProducto =  itemView.findViewById(R.id.text_view_idProducto);
            // The layout id has a capital P, unlike the field name, and the lookup must use the id
            // as written.
            text_view_precio_producto =  itemView.findViewById(R.id.text_view_Precio_producto);

            image_view = itemView.findViewById(R.id.image_view);

        }
    }
    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }


    @Override
    public void onClick(View v) {
        // A null listener makes the click a no-op.
        if(listener!=null)listener.onClick(v);
    }
}
