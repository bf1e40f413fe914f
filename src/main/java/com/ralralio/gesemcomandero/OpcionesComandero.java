/*
 * Options screen for one table chosen in Mesas. It loads the logged-in waiter's permissions and
 * login data from local storage, fills text fields from the intent extras, and closes itself when
 * the table belongs to another waiter and the user is not an administrator. It hides the create
 * button when the table has an account with status 'P'. A click rechecks that account and then
 * starts FolioInterno_CantPersonas. The field idMesero holds the logged-in waiter; in onCreate a
 * local variable of the same name holds the table's occupant.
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

public class OpcionesComandero extends AppCompatActivity {

    /**
     * The occupant id exactly as received ("0" means free); it stays unchanged after the local
     * idMesero is replaced.
     */
    String ld_MesaOcupada ="";

    EditText etNombreZonaMesas,etNombreMesa,etidZonaMesas,etidMesa,etidMesero,etNombreMesero;
    Button btnCrearComanda,btnOtrasOpcionesrComanda,btnCerrarComanda;

    /**
     * Flags read as text; Administrador is compared with "1".
     */
    String PuedeCobrar,EditarArticulo,EliminarArticulo,Administrador,PuedeImprimirCuenta;
    String idMesero,Nombre,Usuario,Contrasea,Estatus;

    ModuleGenerales moduleGenerales=new ModuleGenerales();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opciones_comandero);

        dbDatos dbDatos=new dbDatos(this);
        // The permissions string needs at least six pipe-separated parts; index 0 is not read.
        // Spaces are stripped from each part.
        String cadenaSQL = dbDatos.consultarDatosMeseroPermisos();
        String [] parts = cadenaSQL.split("\\|");
        PuedeCobrar = parts[1].replace(" ","");
        EditarArticulo = parts[2].replace(" ","");
        EliminarArticulo = parts[3].replace(" ","");
        Administrador = parts[4].replace(" ","");
        PuedeImprimirCuenta = parts[5].replace(" ","");

        // The login string needs five parts. Because spaces are stripped, a name that contains
        // spaces comes out joined.
        cadenaSQL = dbDatos.consultarDatosMeseroLogin();
        parts = cadenaSQL.split("\\|");

        idMesero = parts[0].replace(" ","");
        Nombre = parts[1].replace(" ","");
        Usuario = parts[2].replace(" ","");
        Contrasea = parts[3].replace(" ","");
        Estatus = parts[4].replace(" ","");

        //Controles
        etNombreZonaMesas = findViewById(R.id.etNombreZonaMesas);
        etNombreMesa = findViewById(R.id.etNombreMesa);
        etidZonaMesas = findViewById(R.id.etidZonaMesas);
        etidMesa = findViewById(R.id.etidMesa);
        etidMesero = findViewById(R.id.etidMesero);
        etNombreMesero = findViewById(R.id.etNombreMesero);

        btnCrearComanda = findViewById(R.id.btnCrearComanda);
        btnOtrasOpcionesrComanda = findViewById(R.id.btnOtrasOpcionesrComanda);
        btnCerrarComanda = findViewById(R.id.btnCerrarComanda);

        Bundle parametros= getIntent().getExtras();

        final String idMesa = parametros.getString("idMesa");//llave
        final String idZona = parametros.getString("idZona");//id zona  mesa
        String NombreMesa = parametros.getString("NombreMesa");//nombre mesa
        String NombreZona = parametros.getString("NombreZona");// nombre zona
        parametros.getString("Estatus");//estatus mesa
        // This local shadows the idMesero field and holds the occupant id sent by Mesas.
        String idMesero = parametros.getString("idMesero");//mesero
        //fin datos

        //llenado de controles
        etidMesa.setText(idMesa);
        etidZonaMesas.setText(idZona);
        etNombreMesa.setText(NombreMesa);
        etNombreZonaMesas.setText(NombreZona);
        etidMesero.setText(idMesero);

        // Saved before the local may be replaced below, so the click handler can still see whether
        // the table was free.
        ld_MesaOcupada = idMesero;
        // A free table is treated as belonging to the logged-in waiter, so the ownership check
        // that follows passes.
        if(idMesero.equals("0"))
            idMesero=this.idMesero; //si la mesa esta libre el idmesero sera el mismo idmesero del usuario de login

        // Example: login id 5, occupant 8, Administrador "0": the ids differ, so a toast shows
        // waiter 8's name and the screen finishes. finish() does not end onCreate, so the
        // remaining steps still run.
        if(!(this.idMesero.equals(idMesero)) && !Administrador.equals("1")) //si no es Administrador y la mesa esta ocupada por otro usuario muestra un toast y cierra
        {
            Toast.makeText(this, "Mesa asignada al mesero: "+moduleGenerales.fnDameNombreMesero(idMesero,this), Toast.LENGTH_SHORT).show();

            finish();
        }

        // idMesa must be numeric, or parseInt throws. Any account id above 0 hides the create
        // button.
        if(moduleGenerales.fnCuentaCerrada(Integer.parseInt(idMesa),this)>0) //si la mesa fue cerrada no se le pueden crear comandas
        {
            btnCrearComanda.setVisibility(View.GONE);
        }
        // Shows the logged-in waiter's name, not the occupant's.
        etNombreMesero.setText(moduleGenerales.fnDameNombreMesero(this.idMesero,this)); //nombre meseros

        btnCrearComanda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //agregar comanda si esta libre la mesa o el mesero es el mismo
                if(ld_MesaOcupada.equals("0") || ld_MesaOcupada.equals(etidMesero.getText().toString()) )
                    AbrirComanda(idMesa,idZona,OpcionesComandero.this.idMesero,etNombreMesero.getText().toString());
            }
        });




    }

    /**
     * Rechecks the account using the etidMesa text rather than the idMesa parameter. When an
     * account with status 'P' exists, it only shows a toast and stays. Otherwise it starts the
     * next screen and finishes, so going back does not return here.
     */
    public void AbrirComanda(String idMesa,String idZona,String idMesero,String NombreMesero) {
        if(moduleGenerales.fnCuentaCerrada(Integer.parseInt(etidMesa.getText().toString()),this)>0) {
           Toast.makeText(OpcionesComandero.this, "Esta Mesa ya está en proceso de cierre de cuenta. No se puede agregar mas comandas.", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(OpcionesComandero.this, FolioInterno_CantPersonas.class);

            intent.putExtra("idMesa", "" + idMesa);//id mesa
            intent.putExtra("idZona", idZona);//id zona mesa
            intent.putExtra("idMesero", idMesero);//id mesero
            intent.putExtra("NombreMesero", NombreMesero);//nombre mesero

            // The zone and table names come from the text fields that onCreate filled from the
            // extras.
            intent.putExtra("NombreZonaMesa", etNombreZonaMesas.getText().toString());//nombre zona
            intent.putExtra("NombreMesa", etNombreMesa.getText().toString());//descripocion mesa

            startActivity(intent);
            finish();
        }
    }


}
