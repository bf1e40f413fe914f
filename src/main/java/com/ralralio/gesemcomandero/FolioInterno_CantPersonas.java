/*
 * Collects an internal folio and a guest count for the table picked on the previous screen, then
 * stores the selection locally and opens the order screen. onCreate reads the connection string
 * from dbDatos, opens a server connection through conSQL, and prefills the guest count with the
 * value the server holds for that table. Saving replaces the locally stored table selection with
 * the intent extras plus the two typed values, then starts Comandero.
 */
package com.ralralio.gesemcomandero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralio.gesemcomandero.BD.dbDatos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class FolioInterno_CantPersonas extends AppCompatActivity {
    EditText etFolioInterno,etCantidadPersonas;
    Button btnCGuardar;
    Connection connection;
    public String servidor = "", baseDatos = "", baseUsuario = "", baseContraseña = "", Puerto = "";

    conSQL c = new conSQL();
    dbDatos dbdatos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folio_interno_cant_personas);

        dbdatos = new dbDatos(FolioInterno_CantPersonas.this);

        String cadena = dbdatos.consultarDatos();
        // There is no empty check here, unlike the configuration screen. Connection data must
        // already be stored with five pipe-separated parts, or the indexing throws.
        String[] partes = cadena.split("\\|");

        servidor = partes[0].replace(" ", "");
        baseDatos = partes[1].replace(" ", "");
        baseUsuario = partes[2].replace(" ", "");
        baseContraseña = partes[3].replace(" ", "");
        Puerto = partes[4].replace(" ", "");

        connection = c.conclass(servidor, baseDatos, baseUsuario, baseContraseña, this, Puerto);

        etFolioInterno=findViewById(R.id.etFolioInterno);
        etCantidadPersonas=findViewById(R.id.etCantidadPersonas);
        btnCGuardar=findViewById(R.id.btnCGuardar);
        // The launching intent must carry extras. The id extras must also be numeric strings,
        // because they are parsed to int when saving.
        Bundle extras = getIntent().getExtras();
        final String idMesa = extras.getString("idMesa");
        final String idZona = extras.getString("idZona");
        final String idMesero = extras.getString("idMesero");
        final String NombreMesero = extras.getString("NombreMesero");
        final String NombreZonaMesa = extras.getString("NombreZonaMesa");
        final String NombreMesa = extras.getString("NombreMesa");
        // The folio starts at "0" and is saved as text exactly as typed.
        etFolioInterno.setText("0");

        // Runs the query on the calling thread and yields 0 when the server gives nothing back.
        int cantidadPersonas=obtenerCantidadPersonas(idMesa);
        etCantidadPersonas.setText(cantidadPersonas+"");



        btnCGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // A blank or non-numeric guest count is refused before anything is removed.
                    int cantidadPersonas;
                    try {
                        cantidadPersonas = Integer.parseInt(etCantidadPersonas.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(FolioInterno_CantPersonas.this, "Cantidad de personas no válida.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    dbdatos.eliminarDatosMesaSeleccionada();
                    // The stored selection is removed before the new one is inserted. The ids are
                    // saved as ints, while names and the folio are saved as text.
                    dbdatos.insertaDatosMesaSeleccionada(Integer.parseInt(idMesa),Integer.parseInt(idZona),Integer.parseInt(idMesero)
                            ,NombreMesero,etFolioInterno.getText().toString(),NombreZonaMesa,NombreMesa,cantidadPersonas);

                    Intent comandero = new Intent(FolioInterno_CantPersonas.this, Comandero.class);

                    // This screen is not finished, so Back from Comandero returns here.
                    startActivity(comandero);

            }
        });


    }


    /**
     * Reads CantidadPersonas for one table with a parameterized query, binding idMesa as a string.
     * Returns 0 when no row matches or when anything throws, a null connection included, so a 0
     * cannot be told apart from a failure.
     */
    public int obtenerCantidadPersonas(final String idMesa){
        int cantidadPersonas =0;
        try {
            String sql = "SELECT CantidadPersonas FROM RestaurantMesas where idMesa = ?";
            PreparedStatement sent = connection.prepareStatement(sql);
            sent.setString(1, idMesa);
            ResultSet rs = sent.executeQuery();

            // Only the first matching row is read.
            if (rs.next()) {
                cantidadPersonas =rs.getInt("CantidadPersonas");
            }
        } catch (Exception e) {
            String error = e.getMessage();
        }
        return cantidadPersonas;
    }
}
