/*
 * Checks the table options screen and the folio screen that follows it, reached through login,
 * Terraza and a table position. The position tapped decides the case: 0 is free, 1 is held by
 * another waiter, and 2 has its account closing. Saving the folio screen stores the selected table
 * locally and opens the order screen.
 */
package com.ralralio.gesemcomandero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralralio.gesemcomandero.BD.dbDatos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpcionesYFolioTest extends ConServidor {

    @Test
    public void aFreeTableShowsTheWaiterAndCreatesAComanda() throws Exception {
        OpcionesComandero opciones = opciones("1234", 0);
        assertFalse(opciones.isFinishing());
        assertEquals("Terraza", opciones.etNombreZonaMesas.getText().toString());
        assertEquals("Mesa 1", opciones.etNombreMesa.getText().toString());
        assertEquals("Ana", opciones.etNombreMesero.getText().toString());
        assertEquals(View.VISIBLE, opciones.btnCrearComanda.getVisibility());
        opciones.btnCrearComanda.performClick();
        assertTrue(opciones.isFinishing());
        // Only the zones and the tables keep a connection.
        quedanConexiones(2);

        FolioInterno_CantPersonas folio = abrir(FolioInterno_CantPersonas.class, opciones);
        // The folio starts at 0 and the persons at 4 before any edit.
        assertEquals("0", folio.etFolioInterno.getText().toString());
        assertEquals("4", folio.etCantidadPersonas.getText().toString());
        folio.etFolioInterno.setText("F-7");
        folio.etCantidadPersonas.setText("3");
        folio.btnCGuardar.performClick();
        abrir(Comandero.class, folio);
        // The stored row joins table id, zone id, waiter id, waiter name, folio, zone, table and
        // persons.
        assertEquals("10|1|5|Ana|F-7|Terraza|Mesa 1|3", new dbDatos(folio).consultarDatosMesaSeleccionada());

        // An empty persons count is refused, and the stored row is left as it was.
        folio.etCantidadPersonas.setText("");
        folio.btnCGuardar.performClick();
        assertEquals("Cantidad de personas no válida.", ShadowToast.getTextOfLatestToast());
        assertEquals("10|1|5|Ana|F-7|Terraza|Mesa 1|3", new dbDatos(folio).consultarDatosMesaSeleccionada());
    }

    @Test
    public void aTableHeldByAnotherWaiterClosesUnlessTheWaiterIsAdministrador() {
        OpcionesComandero opciones = opciones("1234", 1);
        assertTrue(opciones.isFinishing());
        assertEquals("Mesa asignada al mesero: Caro", ShadowToast.getTextOfLatestToast());

        // The second PIN opens the same held table without closing, and the screen shows that
        // PIN's own waiter.
        opciones = opciones("5678", 1);
        assertFalse(opciones.isFinishing());
        assertEquals("Beto", opciones.etNombreMesero.getText().toString());
    }

    @Test
    public void aTableWhoseAccountIsClosingHidesCrearComanda() {
        OpcionesComandero opciones = opciones("1234", 2);
        assertFalse(opciones.isFinishing());
        assertEquals(View.GONE, opciones.btnCrearComanda.getVisibility());
    }
}
