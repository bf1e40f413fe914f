/*
 * Lets the user set the connection data and the grid column count that other screens read from the
 * local dbDatos store. onCreate loads the stored pipe-separated connection string and fills the
 * form from it, or from fixed defaults when nothing is stored. The form stays hidden behind an
 * access panel until the typed access text matches a fixed string. Each save button replaces one
 * part of the local store, opens the login screen and finishes this activity.
 */
package com.ralralio.gesemcomandero;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralio.gesemcomandero.BD.dbDatos;

public class ConfiguracionInicial extends AppCompatActivity {
Button btnCGuardar,btnVerContraseña,btnAccesoConfiguracion,btnCGuardarCantidadColumnas;
EditText etCNombreEquipoServidor,etCNombreBaseDatos,etCNombreUsuario,etCContraseñaBaseDatos,etCPuerto,etCCantidadColumnas;
    RelativeLayout rlBaseDatos,rlAccesoConfiguracion;

    EditText etAccesoContraseña;

     private Context globalContext = null;

    public String  servidor = "" ,baseDatos ="" ,baseUsuario="",baseContraseña="" ,Puerto="";
    /**
     * Toggle state for the show-password button: 0 while the password is masked, 1 while it is
     * shown.
     */
    int cont = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion_inicial);


        dbDatos datos=new dbDatos(ConfiguracionInicial.this);
        // Returns an empty string when nothing is stored. Otherwise the split below needs at least
        // five pipe-separated parts, in the order server, database, user, password, port, or the
        // indexing throws.
        String cadena= datos.consultarDatos();

        if(!cadena.equals("")) {

            // The pipe is escaped because split takes a regular expression, where a bare pipe
            // would split between every character.
            String[] partes = cadena.split("\\|");

            // replace drops every space, not only leading and trailing ones, so "my server" is
            // read back as "myserver".
            servidor = partes[0].replace(" ","");
            baseDatos = partes[1].replace(" ","");
            baseUsuario = partes[2].replace(" ","");
            baseContraseña = partes[3].replace(" ","");
            Puerto = partes[4].replace(" ","");

        }
        etCNombreEquipoServidor=findViewById(R.id.etCNombreEquipoServidor);
        etCNombreBaseDatos=findViewById(R.id.etCNombreBaseDatos);
        etCNombreUsuario=findViewById(R.id.etCNombreUsuario);
        etCContraseñaBaseDatos=findViewById(R.id.etCContraseñaBaseDatos);
        etCPuerto=findViewById(R.id.etCPuerto);
        btnCGuardar=findViewById(R.id.btnCGuardar);
        btnVerContraseña=findViewById(R.id.btnVerContraseña);
        rlBaseDatos=findViewById(R.id.rlBaseDatos);
        rlAccesoConfiguracion=findViewById(R.id.rlAccesoConfiguracion);
        etAccesoContraseña=findViewById(R.id.etAccesoContraseña);
        btnAccesoConfiguracion=findViewById(R.id.btnAccesoConfiguracion);
        etCCantidadColumnas=findViewById(R.id.etCCantidadColumnas);
        btnCGuardarCantidadColumnas=findViewById(R.id.btnCGuardarCantidadColumnas);
        btnAccesoConfiguracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact, case-sensitive match unhides the connection form; anything else
                // leaves both panels as they are and shows a message.
                if(etAccesoContraseña.getText().toString().equals("CONFIG_PASSWORD")){
                    rlAccesoConfiguracion.setVisibility(View.GONE);
                    rlBaseDatos.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(ConfiguracionInicial.this, "Contraseña incorrecta", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // An empty server means nothing was loaded. The other fields then get fixed defaults, and
        // the server field stays blank for the user to fill.
        if(servidor.equals("")){
            etCNombreBaseDatos.setText("eFactDCS_CFDi");
            etCNombreUsuario.setText("sa");
            etCContraseñaBaseDatos.setText("DB_PASSWORD");
            etCPuerto.setText("1433");
        }else{
            etCNombreEquipoServidor.setText(servidor);
            etCNombreBaseDatos.setText(baseDatos);
            etCNombreUsuario.setText(baseUsuario);
            etCContraseñaBaseDatos.setText(baseContraseña);
            etCPuerto.setText(Puerto);
        }

        // The count is concatenated with an empty string to turn the int into text for the field.
        etCCantidadColumnas.setText(datos.consultarColumnas()+"");

        btnVerContraseña.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each press flips between plain text and password masking; the two cases match
                // the only two values cont takes.
                switch(cont){
                    case 0:
                        etCContraseñaBaseDatos.setInputType(InputType.TYPE_CLASS_TEXT);
                        cont++;
                        break;
                    case 1:
                        etCContraseñaBaseDatos.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD );
                        cont--;
                        break;
                }

            }
        });

        btnCGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are saved as typed, spaces included; they lose their spaces only when
                // read back in onCreate or on other screens.
                servidor =etCNombreEquipoServidor.getText().toString();
                baseDatos=etCNombreBaseDatos.getText().toString();
                baseUsuario=etCNombreUsuario.getText().toString();
                baseContraseña=etCContraseñaBaseDatos.getText().toString();
                Puerto=etCPuerto.getText().toString();

                dbDatos datos=new dbDatos(ConfiguracionInicial.this);
                // The stored data is removed before the new row is written, rather than updated in
                // place.
                datos.eliminarDatos();
                datos.insertaDatos(servidor,baseDatos,baseUsuario,baseContraseña,Puerto);

                Intent siguiente = new Intent(ConfiguracionInicial.this, login.class);
                startActivity(siguiente);
                // finish takes this screen off the back stack, so Back from login does not return
                // here.
                ConfiguracionInicial.this.finish();

            }
        });


        btnCGuardarCantidadColumnas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // A blank or non-numeric entry is refused before the stored count is removed.
                int columnas;
                try {
                    // Any integer that parseInt accepts is stored, zero and negatives included;
                    // only text that is not an integer is refused.
                    columnas = Integer.parseInt(etCCantidadColumnas.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(ConfiguracionInicial.this, "Número de columnas no válido.", Toast.LENGTH_SHORT).show();
                    return;
                }
                dbDatos datos=new dbDatos(ConfiguracionInicial.this);
                datos.eliminarColumnas();
                // Remove then insert, the same order as for the connection data.
                datos.insertaColumnas(columnas);



                Intent siguiente = new Intent(ConfiguracionInicial.this, login.class);
                startActivity(siguiente);
                ConfiguracionInicial.this.finish();

            }
        });



    }

}
