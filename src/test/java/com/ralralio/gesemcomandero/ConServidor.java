/*
 * Gives each test a fresh server and fresh app settings. Before every test a server that speaks
 * SQL Server's protocol starts on a free port with its own in-memory data, the test rows are
 * loaded, and the settings screen is filled in to point the app at it. Helpers move through the
 * screens by clicking and taking each started intent, so call order matters: every abrir reads the
 * intent that the screen before it started. consultar and quedanConexiones query the server's data
 * directly.
 */
package com.ralralio.gesemcomandero;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.time.Duration;

import sqlserver.SqlServerStandIn;

/**
 * Starts the SQL Server stand-in with restaurante.sql, points the app at it through the settings
 * screen, and walks the screens as a waiter does.
 */
public abstract class ConServidor {
    SqlServerStandIn servidor;

    @Before
    public void arrancar() throws Exception {
        // Port 0 lets the system choose a free port, which port() reads back later.
        servidor = SqlServerStandIn.start(0, "restaurante", "sa", "clave");
        RunScript.execute(servidor.connection(), new InputStreamReader(
                getClass().getResourceAsStream("/restaurante.sql"), StandardCharsets.UTF_8));
        configurar("clave");
    }

    @After
    public void parar() throws Exception {
        servidor.stop();
    }

    void configurar(String clave) {
        ConfiguracionInicial c = Robolectric.buildActivity(ConfiguracionInicial.class).setup().get();
        c.etAccesoContraseña.setText("CONFIG_PASSWORD");
        c.btnAccesoConfiguracion.performClick();
        c.etCNombreEquipoServidor.setText("127.0.0.1");
        c.etCNombreBaseDatos.setText("restaurante");
        c.etCNombreUsuario.setText("sa");
        c.etCContraseñaBaseDatos.setText(clave);
        c.etCPuerto.setText("" + servidor.port());
        c.btnCGuardar.performClick();
        // Takes the login intent that saving starts, so the next abrir reads the intent of the
        // screen it follows instead.
        shadowOf(c).getNextStartedActivity();
    }

    login entrar(String pin) {
        login l = Robolectric.buildActivity(login.class).setup().get();
        l.etLogContraseña.setText(pin);
        l.bot.performClick();
        return l;
    }

    static <T extends Activity> T abrir(Class<T> clase, Activity desde) {
        // Takes the next started intent, checks that it targets clase, and builds clase from that
        // same intent so its extras arrive.
        Intent i = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(clase, i).setup().get();
    }

    static void esperar(long ms) {
        // Runs main-looper work that falls due within ms of simulated time; nothing really sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void tocar(RecyclerView lista, int posicion) {
        // Scrolling first and running the looper binds the row; findViewHolderForAdapterPosition
        // gives null for a row that is not laid out.
        lista.scrollToPosition(posicion);
        esperar(20);
        lista.findViewHolderForAdapterPosition(posicion).itemView.performClick();
    }

    /** Logs in with the PIN, taps the zone Terraza and returns its tables. */
    Mesas mesas(String pin) {
        MainActivity zonas = abrir(MainActivity.class, entrar(pin));
        tocar(zonas.recyclerView, 0);
        return abrir(Mesas.class, zonas);
    }

    /** The options screen of the table at that place of Terraza's grid. */
    OpcionesComandero opciones(String pin, int mesa) {
        Mesas mesas = mesas(pin);
        tocar(mesas.recyclerView, mesa);
        return abrir(OpcionesComandero.class, mesas);
    }

    /** Waits for the stand-in to drop the connections that the app closed, then checks those left. */
    void quedanConexiones(int abiertas) throws Exception {
        // The minus one leaves out the test's own direct connection.
        String sql = "SELECT COUNT(*) - 1 FROM INFORMATION_SCHEMA.SESSIONS";
        // Polls up to 50 times at 20 ms, about one second, for closed connections to drop.
        for (int i = 0; i < 50 && Integer.parseInt(consultar(sql)) > abiertas; i++) {
            Thread.sleep(20);
        }
        assertEquals(abiertas, Integer.parseInt(consultar(sql)));
    }

    String consultar(String sql) throws Exception {
        ResultSet rs = servidor.connection().createStatement().executeQuery(sql);
        StringBuilder sb = new StringBuilder();
        while (rs.next()) {
            for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                // Columns are joined by | and rows by a new line; a NULL value appears as the text
                // null.
                sb.append(c > 1 ? "|" : sb.length() > 0 ? "\n" : "").append(rs.getString(c));
            }
        }
        return sb.toString();
    }
}
