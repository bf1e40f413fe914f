/*
 * Shows a list of MainData zones as RecyclerView rows inflated from list_row_main, writing each
 * zone's Nombre into the row's text_view. The adapter is itself the click listener of every row it
 * creates. It passes each click, with the tapped row view, to the single listener set through
 * setOnClickListener, so that listener must work out the position from the view it receives.
 */
package com.ralralio.gesemcomandero;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for zones showing each zone's name; row clicks are forwarded like in the other
 * adapters.
 */
public class MainAdapterZonaMesa extends RecyclerView.Adapter<MainAdapterZonaMesa.ViewHolder> implements View.OnClickListener {

    Context context;
    List<MainData> dataArrayList = new ArrayList<>();
    private View.OnClickListener listener;
    public MainAdapterZonaMesa(Context context, List<MainData> dataArrayList) {
        this.context = context;
        // The caller's list is kept by reference, so changes made to it later show once the
        // adapter is notified.
        this.dataArrayList = dataArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_main, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.textView.setText(dataArrayList.get(position).Nombre);
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    public  class  ViewHolder extends  RecyclerView.ViewHolder{
        TextView textView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view);
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before any listener is set is dropped.
        if(listener!=null)listener.onClick(v);
    }
}
