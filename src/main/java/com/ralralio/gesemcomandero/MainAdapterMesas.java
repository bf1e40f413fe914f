package com.ralralio.gesemcomandero;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds tables to grid rows showing the table name and a colored status. The status comes from two
 * sources. The Ocupada flag of each element marks the table as available or occupied.
 * ModuleGenerales.fnCuentaCerrada, called on every bind, overrides both with not available when it
 * returns more than zero. Clicks are forwarded to the one listener set by setOnClickListener.
 */
public class MainAdapterMesas extends RecyclerView.Adapter<MainAdapterMesas.ViewHolder> implements View.OnClickListener {

    Context context;
    List<MainDataMesas> dataArrayList = new ArrayList<>();
    private View.OnClickListener listener;
    public MainAdapterMesas(Context context, List<MainDataMesas> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_main_mesas, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(dataArrayList.get(position).NombreMesa);
        // This raw text is always overwritten by the branch below.
        holder.text_view_estatus.setText(dataArrayList.get(position).Ocupada);

        // Ocupada must be non-null. "0" means available, shown in green; any other value, empty
        // included, means occupied, shown in red.
        if(dataArrayList.get(position).Ocupada.equals("0")){
            holder.text_view_estatus.setText("Disponible");
            holder.text_view_estatus.setTextColor(Color.parseColor("#00CC00"));
        }else{
            holder.text_view_estatus.setText("Ocupada");
            holder.text_view_estatus.setTextColor(Color.parseColor("#FF0000"));
        }
        //Verificar si la cuenta fue cerrada o no, en caso de sí, significa q es
        //No Disponible
        ModuleGenerales generales=new ModuleGenerales();
        // Runs on every bind, for each row as it scrolls into view, with the adapter's context
        // passed along.
        int cuentaCerradas=generales.fnCuentaCerrada(dataArrayList.get(position).idMesa,context);
        // Checked after the occupancy branch, so it wins. For example, a table where the call
        // returns 1 shows a grey "No Disponible" even when Ocupada is "0".
        if(cuentaCerradas>0){
            holder.text_view_estatus.setText("No Disponible");
            holder.text_view_estatus.setTextColor(Color.parseColor("#cccccc"));
        }


    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        TextView textView,text_view_estatus;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
            text_view_estatus=itemView.findViewById(R.id.text_view_estatus);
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
