/*
 * Shows the active tables of one zone as a grid and opens OpcionesComandero for the table that is
 * tapped. onCreate reads the zone id and zone name from the intent extras. It parses the stored
 * server settings, opens one SQL connection and sizes the grid from a stored column count. It then
 * calls obtenerMesas, which queries that zone's tables into dataArrayList and attaches an adapter
 * whose click handler indexes into the same list.
 */
package com.ralralio.gesemcomandero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralralio.gesemcomandero.BD.dbDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public class Mesas extends AppCompatActivity {
    Connection connection;
    MainAdapterMesas adapter;
    RecyclerView recyclerView;

    /**
     * Filled from the locally stored settings string in onCreate before the connection is opened.
     */
    public String servidor="",baseDatos="",baseUsuario="",baseContraseña="",Puerto="";
    conSQL c= new conSQL();

    dbDatos dbdatos = null;

   TextView tvMesasZonas;
    /**
     * Shared by the adapter and the click listener. A tapped item's adapter position is used
     * directly as an index into this list, so the two must stay in the same order.
     */
    List<MainDataMesas> dataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mesas);

        // Requires the launching intent to carry the idZonaMesa and NombreZonaMesa extras.
        Bundle parametros= getIntent().getExtras();
        final String ScidZonaMesa = parametros.getString("idZonaMesa");//llave
        String ScNombreZonaMesas = parametros.getString("NombreZonaMesa");//nombre zona

        dbdatos = new dbDatos(this);
        String cadenaServidor = dbdatos.consultarDatos();
        // split takes a regex, so the pipe is escaped. At least five parts are needed, or indexing
        // throws. Every space is removed from each part, including spaces inside a value, so "a b
        // | c" yields "ab" and "c".
        String[] parts = cadenaServidor.split("\\|");
        servidor = parts[0].replace(" ","");
        baseDatos = parts[1].replace(" ","");
        baseUsuario = parts[2].replace(" ","");
        baseContraseña = parts[3].replace(" ","");
        Puerto = parts[4].replace(" ","");
        // This single connection is kept in the field and reused by each later obtenerMesas call.
        connection = c.conclass(servidor, baseDatos, baseUsuario, baseContraseña,this, Puerto);

        tvMesasZonas = findViewById(R.id.tvMesasZonas);
        tvMesasZonas.setText("Mesas de la Zona: "+ScNombreZonaMesas);

        // The stored column count becomes the grid's span count; GridLayoutManager rejects a value
        // below 1.
        int lintFronColum = dbdatos.consultarColumnas();
        recyclerView=findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this,lintFronColum));

        obtenerMesas(ScidZonaMesa);
    }



    /**
     * Clears the list first so that repeated calls do not add duplicates. It then fills the list
     * from a query filtered by the given zone id. Any exception, including one from a connection
     * that failed to open, is caught, and the grid is left without a new adapter.
     */
    public void obtenerMesas(String IdZonaMesa){

        dataArrayList.clear();

        try {
            // Only tables whose status is 'A' are returned. isnull turns a null occupancy into 0
            // and a null person count into 0. NOLOCK reads without taking shared locks.
            String consulta="select M.idMesa,M.Nombre,Z.idZona,Z.Nombre as Zona,M.Estatus,isnull(dbo.fnRestaurantMesaOcupada(idMesa),0) as Ocupada, isnull(M.cantidadPersonas,0) as CantidadPersonas " +
                    "from RestaurantMesas M  with (NOLOCK) " +
                    "inner join dbo.RestaurantZonaMesas Z  with (NOLOCK) on M.idZona =Z.idZona Where M.Estatus='A' and M.idZona = ? order by Z.idZona";

            PreparedStatement st = connection.prepareStatement(consulta);
            st.setString(1, IdZonaMesa);
            ResultSet rs;

            rs= st.executeQuery();

            while(rs.next())
            {
                 // Ocupada is read with getString, so the driver's text form of the function
                 // result becomes the value that is later compared with "0".
                 dataArrayList.add(new MainDataMesas(rs.getInt("idMesa"),
                                                    rs.getString("Nombre"),
                                                    rs.getInt("idZona"),
                                                        rs.getString("Zona"),
                                                        rs.getString("Estatus"),
                                                        rs.getString("Ocupada"),
                                                        rs.getInt("CantidadPersonas")
                                                    )
                );

            }
           adapter=new MainAdapterMesas(Mesas.this,dataArrayList);
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(Mesas.this, OpcionesComandero.class);

                    // getChildAdapterPosition maps the tapped item view back to its row index. The
                    // two ids are prefixed with "" so they are sent as String extras, which is how
                    // OpcionesComandero reads them.
                    intent.putExtra("idMesa",""+dataArrayList.get(recyclerView.getChildAdapterPosition(view)).getIdMesa());//id mesa
                    intent.putExtra("idZona",""+dataArrayList.get(recyclerView.getChildAdapterPosition(view)).getIdZona());//id zona
                    intent.putExtra("NombreMesa",dataArrayList.get(recyclerView.getChildAdapterPosition(view)).getNombreMesa());//descripoción mesa
                    intent.putExtra("NombreZona",dataArrayList.get(recyclerView.getChildAdapterPosition(view)).getNombreZona());//nombre zona
                    intent.putExtra("Estatus",dataArrayList.get(recyclerView.getChildAdapterPosition(view)).getEstatus());// estatus
                    // The occupancy value is sent under the key idMesero; the next screen treats
                    // it as the id of the waiter holding the table.
                    intent.putExtra("idMesero",dataArrayList.get(recyclerView.getChildAdapterPosition(view)).getOcupada());//mesero que ocupa la mesa

                    startActivity(intent);

                }
            });
            recyclerView.setAdapter(adapter);

        }catch (Exception e){
            String exc = e.getMessage();
        }


    }
}
