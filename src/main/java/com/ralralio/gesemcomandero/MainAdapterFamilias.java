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
 * Binds product family entries to grid rows showing the name, the id and an image. The adapter
 * makes itself the click listener of every row it creates and forwards each click to the single
 * listener set through setOnClickListener. The owner therefore receives the row view and must work
 * out the position itself.
 */
public class MainAdapterFamilias extends RecyclerView.Adapter<MainAdapterFamilias.ViewHolder> implements View.OnClickListener {

    Context context;
    List<MainDataFamilias> dataArrayList = new ArrayList<>();

    public MainAdapterFamilias(Context context, List<MainDataFamilias> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }

    /**
     * Stays null until setOnClickListener is called; clicks before then are ignored.
     */
    private View.OnClickListener listener;
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_main_comandero_familias, parent, false);
        // One adapter instance handles clicks for all rows and passes the row view on unchanged.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.text_view_nombre_familia.setText(dataArrayList.get(position).Descripcion);
        // The id is shown as text by concatenating it with an empty string.
        holder.text_view_idFamilia.setText(dataArrayList.get(position).idTipoProducto+"");
        // Families without a bitmap get the built-in familias drawable. The else branch also
        // replaces an image left over on a recycled row.
        if(dataArrayList.get(position).imagenTipoProducto!=null){
            holder.image_view.setImageBitmap(dataArrayList.get(position).imagenTipoProducto);
        }else{
            holder.image_view.setImageResource(R.drawable.familias);
        }

    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Holds the looked-up child views, so binding does not search the row each time.
     */
    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        TextView text_view_nombre_familia,text_view_idFamilia;
        ImageView image_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_view_nombre_familia =  itemView.findViewById(R.id.text_view_nombre_familia);
            text_view_idFamilia =  itemView.findViewById(R.id.text_view_idFamilia);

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
