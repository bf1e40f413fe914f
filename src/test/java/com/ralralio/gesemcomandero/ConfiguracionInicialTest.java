/*
 * Works the settings screen and its local store without any server. One test follows a first run
 * from the login screen into settings, through the access password and the show-password toggle,
 * then saves the connection and the column count. The other calls the store's insert, read and
 * delete methods directly. Values come back as one text joined by |, or as a number for the
 * columns.
 */
package com.ralralio.gesemcomandero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ralralio.gesemcomandero.BD.dbDatos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionInicialTest {

    @Test
    public void firstRunOpensSettingsThatStoreTheConnectionAndColumns() {
        login inicio = Robolectric.buildActivity(login.class).setup().get();
        Intent abierta = shadowOf(inicio).getNextStartedActivity();
        assertEquals(ConfiguracionInicial.class.getName(), abierta.getComponent().getClassName());
        // With nothing stored, login opens settings at once and finishes itself.
        assertTrue(inicio.isFinishing());

        ConfiguracionInicial conf = Robolectric.buildActivity(ConfiguracionInicial.class, abierta).setup().get();
        conf.etAccesoContraseña.setText("otra");
        conf.btnAccesoConfiguracion.performClick();
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        // A wrong access password keeps the connection form hidden.
        assertEquals(View.GONE, conf.rlBaseDatos.getVisibility());
        conf.etAccesoContraseña.setText("CONFIG_PASSWORD");
        conf.btnAccesoConfiguracion.performClick();
        assertEquals(View.VISIBLE, conf.rlBaseDatos.getVisibility());
        assertEquals(View.GONE, conf.rlAccesoConfiguracion.getVisibility());

        EditText pass = conf.etCContraseñaBaseDatos;
        conf.btnVerContraseña.performClick();
        // Each press of the eye button switches the password field between plain text and hidden
        // text.
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType());
        conf.btnVerContraseña.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());

        conf.etCNombreEquipoServidor.setText("127.0.0.1");
        conf.etCNombreBaseDatos.setText("restaurante");
        conf.etCNombreUsuario.setText("mesas");
        pass.setText("clave");
        conf.etCPuerto.setText("14330");
        conf.btnCGuardar.performClick();
        dbDatos datos = new dbDatos(conf);
        // The connection is read back in the order server, database, user, password, port.
        assertEquals("127.0.0.1|restaurante|mesas|clave|14330", datos.consultarDatos());
        assertEquals(login.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
        assertTrue(conf.isFinishing());

        ConfiguracionInicial otra = Robolectric.buildActivity(ConfiguracionInicial.class).setup().get();
        assertEquals("127.0.0.1", otra.etCNombreEquipoServidor.getText().toString());
        // Reopening settings fills the form from the store, and the column count shows its default
        // of 2.
        assertEquals("2", otra.etCCantidadColumnas.getText().toString());
        otra.etCCantidadColumnas.setText("3");
        otra.btnCGuardarCantidadColumnas.performClick();
        assertEquals(3, datos.consultarColumnas());
        assertEquals(login.class.getName(), shadowOf(otra).getNextStartedActivity().getComponent().getClassName());

        // An empty column count is refused with a message, and the stored 3 stays.
        otra.etCCantidadColumnas.setText("");
        otra.btnCGuardarCantidadColumnas.performClick();
        assertEquals("Número de columnas no válido.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, datos.consultarColumnas());
    }

    @Test
    public void storedRowsAreReadFromTheFirstRowUntilDeleted() {
        dbDatos datos = new dbDatos(RuntimeEnvironment.getApplication());
        // An empty store reads as empty text, and the column count falls back to 2.
        assertEquals("", datos.consultarDatos());
        assertEquals("", datos.consultarDatosMeseroLogin());
        assertEquals(2, datos.consultarColumnas());
        datos.insertaColumnas(4);
        // Inserting without deleting keeps the first row in front, so 5 is not read until
        // eliminarColumnas clears the old rows.
        datos.insertaColumnas(5);
        assertEquals(4, datos.consultarColumnas());
        datos.eliminarColumnas();
        datos.insertaColumnas(5);
        assertEquals(5, datos.consultarColumnas());

        // Read back in insert order: table id 10, zone id 1, waiter id 5, waiter name, folio,
        // zone, table, persons.
        datos.insertaDatosMesaSeleccionada(10, 1, 5, "Ana", "0", "Terraza", "Mesa 1", 4);
        assertEquals("10|1|5|Ana|0|Terraza|Mesa 1|4", datos.consultarDatosMesaSeleccionada());
        datos.eliminarDatosMesaSeleccionada();
        assertEquals("", datos.consultarDatosMesaSeleccionada());
    }
}
