/*
 * Login screen for waiters. On create it asks Play for an immediate update and loads connection
 * settings from the local dbDatos store. With no settings it opens ConfiguracionInicial. Otherwise
 * it waits for a four-digit PIN, which VerificarMesero checks against SQL Server through
 * SPMeseroLogin. On a match the waiter's login data and permission flags are written to the local
 * store and MainActivity starts. onResume restarts any immediate update that was begun but not
 * finished.
 */
package com.ralralio.gesemcomandero;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralralio.gesemcomandero.BD.dbDatos;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class login extends AppCompatActivity {
    Button bot;
    Button botConfiguracion;
    Connection connection;
    EditText etLogContraseña;
    boolean connected = false;
    /**
     * These connection settings are filled in onCreate from the stored settings string and stay
     * empty until then.
     */
    public String servidor = "";
    public String baseDatos = "";
    public String baseUsuario = "";
    public String baseContraseña = "";
    public String Puerto = "";
    conSQL c = new conSQL();
    dbDatos dbdatos = null;
    AppUpdateManager appUpdateManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.appUpdateManager = AppUpdateManagerFactory.create(this);
        checkUpdate();
        this.dbdatos = new dbDatos(this);
        String local = this.dbdatos.consultarDatos();
        // An empty string means no settings have been saved yet.
        if (local.equals("")) {
            Intent registroDatos = new Intent(this, ConfiguracionInicial.class);
            startActivity(registroDatos);
            finish();
        } else {
            // Stored settings: servidor|baseDatos|usuario|contraseña|puerto
            String[] partes = local.split("\\|");
            // Every space is stripped, so " srv " becomes "srv". At least five parts are expected.
            this.servidor = partes[0].replace(" ", "");
            this.baseDatos = partes[1].replace(" ", "");
            this.baseUsuario = partes[2].replace(" ", "");
            this.baseContraseña = partes[3].replace(" ", "");
            this.Puerto = partes[4].replace(" ", "");
        }
        this.bot = findViewById(R.id.bot);
        this.etLogContraseña = findViewById(R.id.etLogContraseña);
        this.bot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the login attempt is discarded here, so a failure leaves the
                // screen as it was.
                try {
                    login.this.btnInicioClick();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        this.botConfiguracion = findViewById(R.id.botConfiguracion);
        this.botConfiguracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(login.this, ConfiguracionInicial.class);
                login.this.startActivity(intent);
            }
        });
    }

    private void btnInicioClick() throws SQLException {
        // Only input of exactly four characters is accepted. parseInt turns "0042" into 42, and
        // non-digits throw NumberFormatException, which the click listener discards.
        if (this.etLogContraseña.getText().toString().length() == 4) {
            int pass = Integer.parseInt(this.etLogContraseña.getText().toString());
            int idMesero = VerificarMesero(pass);
            // VerificarMesero returns 0 for both a wrong PIN and any error.
            if (idMesero != 0) {
                ModuleGenerales generales = new ModuleGenerales();
                ResultSet rs = generales.fnDatosMesero(idMesero, this);
                // Existing permission data is cleared first and then refilled with this waiter's
                // flags read from rs.
                this.dbdatos.eliminarDatosMeseroPermisos();
                this.dbdatos.insertaDatosMeseroPermisos(rs.getInt("idMesero"), rs.getInt("PuedeCobrar"), rs.getInt("EditarArticulo"), rs.getInt("EliminarArticulo"), rs.getInt("Administrador"), rs.getInt("PuedeImprimirCuenta"));
                // fnDatosMesero leaves its connection open for this read.
                rs.getStatement().getConnection().close();
                startActivity(new Intent(this, MainActivity.class));
                // finish removes the login screen, so Back from MainActivity does not return to
                // it.
                finish();
                return;
            }
            Toast.makeText(this, "Contraseña incorrecta", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "La contraseña debe contener sólo 4 números", Toast.LENGTH_SHORT).show();
    }

    public int VerificarMesero(int pass) {
        try {
            // Each call opens a new connection, and the finally block closes it after the result
            // is read.
            this.connection = this.c.conclass(this.servidor, this.baseDatos, this.baseUsuario, this.baseContraseña, this, this.Puerto);
            // The PIN is passed as a quoted literal, e.g. exec dbo.SPMeseroLogin @Pass = '42' for
            // input "0042".
            String query = "exec dbo.SPMeseroLogin @Pass = '" + pass + "'";
            CallableStatement proc = this.connection.prepareCall(query);
            proc.executeQuery();
            ResultSet rs = proc.getResultSet();
            // Only the first returned row is used. The waiter's details are cached locally before
            // the id is returned.
            if (rs.next()) {
                this.dbdatos.eliminarDatosMeseroLogin();
                this.dbdatos.insertaDatosMeseroLogin(rs.getInt("idMesero"), rs.getString("Nombre"), rs.getString("Usuario"), rs.getString("Contrasea"), rs.getString("Estatus"));
                return rs.getInt("idMesero");
            }
            return 0;
        } catch (Exception e) {
            e.getMessage();
            return 0;
        } finally {
            try {
                // If conclass returned null, this close throws and the exception is discarded
                // here.
                this.connection.close();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void checkUpdate() {
        // The check runs asynchronously. The listener fires later, only on success, and starts the
        // immediate flow only when an update exists and the immediate type is allowed.
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo result) -> {
            try {
                if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    login.this.appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, login.this, 100);
                }
            } catch (IntentSender.SendIntentException e) {
                // The checked exception is wrapped because the listener cannot declare it.
                throw new RuntimeException(e);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from the update screen, so an
        // interrupted immediate update is relaunched.
        inProgressUpdate();
    }

    public void inProgressUpdate() {
        this.appUpdateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo result) -> {
            try {
                // DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS marks an immediate update that this app
                // started but that has not finished. The same request code 100 is reused.
                if (result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    login.this.appUpdateManager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, login.this, 100);
                }
            } catch (IntentSender.SendIntentException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
