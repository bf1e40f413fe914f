/*
 * Shows the active restaurant zones as a grid and opens the table list for the zone the user taps.
 * onCreate reads the stored connection data, connects through conSQL, sets the grid span from the
 * locally stored column count, and loads the zones. obtenerZonasMesas fills the shared
 * dataArrayList from the server and builds an adapter over that same list. The adapter's click
 * handler maps the tapped view back to its element.
 */
package com.ralralio.gesemcomandero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralralio.gesemcomandero.BD.dbDatos;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    MainAdapterZonaMesa adapter;
    Connection connection;
    public String servidor = "", baseDatos = "", baseUsuario = "", baseContraseña = "", Puerto = "";

    conSQL c = new conSQL();
    dbDatos dbdatos = null;

    List<MainData> dataArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        dbdatos = new dbDatos(MainActivity.this);

        String cadena = dbdatos.consultarDatos();
        // As on the other screens, stored connection data with at least five pipe-separated parts
        // is required here.
        String[] partes = cadena.split("\\|");

        servidor = partes[0].replace(" ", "");
        baseDatos = partes[1].replace(" ", "");
        baseUsuario = partes[2].replace(" ", "");
        baseContraseña = partes[3].replace(" ", "");
        Puerto = partes[4].replace(" ", "");

        connection = c.conclass(servidor, baseDatos, baseUsuario, baseContraseña, this, Puerto);

        int Columnas=dbdatos.consultarColumnas();

        recyclerView = findViewById(R.id.recycle_view);
        // The stored column count becomes the span count, so saving 3 on the configuration screen
        // gives three zones per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, Columnas));
        obtenerZonasMesas();

    }
    public void obtenerZonasMesas() {
        // Clearing first keeps a repeated call from appending the zones twice.
        dataArrayList.clear();
        try {
            // Only zones with Estatus 'A' are read; isnull turns a missing idApp into 0, so the
            // column is never null.
            String sql = "SELECT idZona,Nombre,isnull(idApp,0) as idApp from dbo.RestaurantZonaMesas Where Estatus='A'";
            Statement sent = connection.createStatement();
            ResultSet rs = sent.executeQuery(sql);

            while (rs.next()) {
                dataArrayList.add(new MainData(rs.getInt("idZona"),rs.getString("Nombre"),rs.getInt("idApp")));
            }


            adapter = new MainAdapterZonaMesa(MainActivity.this, dataArrayList);

            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, Mesas.class);
                    // getChildAdapterPosition gives the tapped view's position, which indexes
                    // dataArrayList because the adapter was built over that list. The id and name
                    // are passed on as strings.
                    intent.putExtra("idZonaMesa", dataArrayList.get(recyclerView.getChildAdapterPosition(v)).getIdZona() + "");
                    intent.putExtra("NombreZonaMesa", dataArrayList.get(recyclerView.getChildAdapterPosition(v)).getNombre() + "");

                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(adapter);




        } catch (Exception e) {
            // Any failure, a null connection included, is caught. If it happens before setAdapter,
            // the grid is left without an adapter and no zones appear.
            String error = e.getMessage();
        }

    }
}
