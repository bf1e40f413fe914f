/*
 * Drives the order-taking screen against the server set up by ConServidor, reaching it as a waiter
 * does: login, zone, table, options, then the folio screen. Each test adds or removes lines by
 * tapping menu rows and checks the totals on screen. After saving, it also checks the rows written
 * to RestaurantComanda, RestaurantComandaDetalle and RestaurantImprimirAPP. The helpers productos,
 * escribir and elegir read the filtered menu and work the two suggestion fields.
 */
package com.ralralio.gesemcomandero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ComanderoTest extends ConServidor {

    /** Ana's comanda on Mesa 1 of Terraza, with families and products loaded. */
    Comandero comandero() {
        // Table 0 of Terraza is free for PIN 1234, so Crear Comanda is shown; the folio screen is
        // then saved with its defaults, folio 0 and 4 persons.
        OpcionesComandero opciones = opciones("1234", 0);
        opciones.btnCrearComanda.performClick();
        FolioInterno_CantPersonas folio = abrir(FolioInterno_CantPersonas.class, opciones);
        folio.btnCGuardar.performClick();
        Comandero c = abrir(Comandero.class, folio);
        // Runs the main looper for 250 ms so the families and products are in place before any
        // test reads the menu.
        esperar(250);
        return c;
    }

    /**
     * Joins the names of the products now shown, in list order, with commas, e.g.
     * Limonada,Naranjada,Pastel for the whole menu.
     */
    static String productos(Comandero c) {
        StringBuilder sb = new StringBuilder();
        for (MainDataProducto p : c.dataArrayListProducto) {
            sb.append(sb.length() > 0 ? "," : "").append(p.getProducto());
        }
        return sb.toString();
    }

    /** A device in Spanish (Spain), whose numbers are written with a decimal comma. */
    @Test
    @Config(qualifiers = "+es-rES")
    public void linesAddedFromTheMenuAreSavedAsAComanda() throws Exception {
        Comandero c = comandero();
        assertEquals("Ana", c.NombreMesero.getText().toString());
        assertEquals("Terraza", c.Zona.getText().toString());
        assertEquals("Mesa1", c.Mesa.getText().toString());
        assertEquals("4", c.Personas.getText().toString());
        assertTrue(c.fecha.getText().toString().startsWith("Fecha: "));
        assertEquals(View.GONE, c.progress_bar3.getVisibility());
        assertEquals("Limonada,Naranjada,Pastel", productos(c));

        // btnMas raises the quantity from 1 to 2.0, and the note typed next goes with the line
        // added by tapping row 0, Limonada; btnMenos then brings it back to 1.0 for Pastel, row 2.
        c.findViewById(R.id.btnMas).performClick();
        assertEquals("2.0", c.etCantidad.getText().toString());
        c.etObservacionDetalle.setText("sin hielo");
        tocar(c.recycle_view_productos, 0);
        c.findViewById(R.id.btnMenos).performClick();
        assertEquals("1.0", c.etCantidad.getText().toString());
        tocar(c.recycle_view_productos, 2);
        assertEquals("Cantidad de productos: 3.0", c.TotalesProdValor.getText().toString());
        // Trace: 2 × 35.50 for Limonada plus 1 × 50.25 for Pastel gives 121.25 over 3.0 items. A
        // dot is expected even under es-ES, so the amounts do not follow the device locale.
        assertEquals("$121.25", c.totalTotalValor.getText().toString());
        c.etObservacion.setText("rápido");

        c.findViewById(R.id.btnGuardar).performClick();
        assertEquals("Comanda levantada correctamente.", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        // A successful save starts the login screen; abrir fails unless login was the next
        // activity started.
        abrir(login.class, c);
        // One comanda already exists, so the new one gets id 2, with status A, 4 persons and folio
        // 0 from the folio screen.
        assertEquals("2|10|5|121.25|0.00|121.25|rápido|A|4|0", consultar("SELECT idEmpresa, idMesa, idMesero, "
                + "TotalSinDescuento, Descuento, TotalConDescuento, Observaciones, Estatus, CantidadPersonas, FolioInterno "
                + "FROM RestaurantComanda WHERE idComanda = 2"));
        // Pastel's empty note is stored as an empty string, not NULL, which consultar would show
        // as null.
        assertEquals("7|Limonada|2.0000|35.5000|71.0000|sin hielo|1\n9|Pastel|1.0000|50.2500|50.2500||2",
                consultar("SELECT idProducto, Producto, Cantidad, Precio, TotalDetalleConDescuento, Observaciones, "
                        + "RutaImpresion FROM RestaurantComandaDetalle WHERE idComanda = 2 ORDER BY idComandaDetalle"));
        assertEquals("2|1", consultar("SELECT idComanda, Imprimir FROM RestaurantImprimirAPP"));
        // fecha_var is a local date-time with milliseconds and a T separator; the stored Fecha
        // matches it exactly once the T becomes a space.
        assertTrue(c.fecha_var.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
        assertEquals(c.fecha_var.replace('T', ' '), consultar("SELECT FORMATDATETIME(Fecha, "
                + "'yyyy-MM-dd HH:mm:ss.SSS') FROM RestaurantComanda WHERE idComanda = 2"));

        // With the comanda open under status A, Mesa 1 now shows Ocupada in the table grid.
        Mesas mesas = mesas("1234");
        esperar(20);
        assertEquals("Ocupada", ZonasYMesasTest.texto(mesas.recyclerView, 0, R.id.text_view_estatus));
    }

    /** Types as a waiter does, leaving the cursor at the end. */
    static void escribir(AutoCompleteTextView campo, String texto) {
        campo.setText(texto);
        campo.setSelection(texto.length());
    }

    static void elegir(AutoCompleteTextView campo, String texto) {
        // Opening the dropdown and running the looper lets the adapter finish filtering before its
        // items are counted.
        campo.showDropDown();
        esperar(20);
        // Picks the first suggestion whose text starts with texto; performCompletion puts it in
        // the field and fires the item click, as a real choice would.
        for (int i = 0; i < campo.getAdapter().getCount(); i++) {
            if (campo.getAdapter().getItem(i).toString().startsWith(texto)) {
                campo.setListSelection(i);
                campo.performCompletion();
                esperar(20);
                return;
            }
        }
        throw new AssertionError(texto + " is not offered");
    }

    @Test
    public void familiesAndProductSuggestionsFilterTheMenu() {
        Comandero c = comandero();
        // The family list ends with the entry |Todas|, which brings back the whole menu.
        assertEquals("[Bebidas, Postres, |Todas|]", c.ListaFamilias.stream().map(f -> f.Descripcion).toList().toString());
        c.etCantidad.setText("3");
        // Choosing a family filters the menu and resets the quantity to 1, dropping the 3 typed
        // before; btnMas then counts up from 1.
        elegir(c.autoFamilia, "Postres");
        assertEquals("Pastel", productos(c));
        assertEquals("1", c.etCantidad.getText().toString());
        c.findViewById(R.id.btnMas).performClick();
        assertEquals("2.0", c.etCantidad.getText().toString());

        elegir(c.autoFamilia, "Bebidas");
        assertEquals("Limonada,Naranjada", productos(c));
        // Three letters give no suggestion adapter at all, but four do; a suggestion's text starts
        // with the product name and then its price, separated by |.
        escribir(c.multiautoProducto, "Nar");
        assertEquals(null, c.multiautoProducto.getAdapter());
        escribir(c.multiautoProducto, "Nara");
        elegir(c.multiautoProducto, "Naranjada | 20.0 | 8");
        assertEquals("Naranjada", productos(c));
        // Picking a product narrows the menu to it and clears the field for the next search.
        assertEquals("", c.multiautoProducto.getText().toString());

        elegir(c.autoFamilia, "|Todas|");
        assertEquals("Limonada,Naranjada,Pastel", productos(c));
        escribir(c.multiautoProducto, "Past");
        elegir(c.multiautoProducto, "Pastel");
        assertEquals("Pastel", productos(c));
    }

    /** On a device older than API 26, whose date comes from SimpleDateFormat. */
    @Test
    public void zeroQuantitiesNoLinesAndAFailedSaveLeaveNoComanda() throws Exception {
        // SDK_INT is overwritten so the screen takes its date path for devices older than API 26.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        Comandero c = comandero();
        // Starting from 1, two presses of btnMenos end at 0.0, so the quantity stops at zero.
        c.findViewById(R.id.btnMenos).performClick();
        c.findViewById(R.id.btnMenos).performClick();
        assertEquals("0.0", c.etCantidad.getText().toString());
        tocar(c.recycle_view_productos, 0);
        assertEquals("Cantidad no puede ser cero.", ShadowToast.getTextOfLatestToast());
        // An empty quantity is refused with the same message, and no total has been shown yet.
        c.etCantidad.setText("");
        tocar(c.recycle_view_productos, 0);
        assertEquals("Cantidad no puede ser cero.", ShadowToast.getTextOfLatestToast());
        assertEquals("", c.totalTotalValor.getText().toString());

        c.findViewById(R.id.btnGuardar).performClick();
        // Saving with no lines only warns; the screen stays open and the one comanda that already
        // existed is still the only row.
        assertEquals("Antes de guardar la comanda se deben agregar productos.", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        assertEquals("1", consultar("SELECT COUNT(*) FROM RestaurantComanda"));

        c.etCantidad.setText("1");
        tocar(c.recycle_view_productos, 0);
        // Renaming the print-queue table makes the save fail. Afterwards neither a new comanda nor
        // any detail row remains, so the whole save was undone.
        servidor.connection().createStatement().execute("ALTER TABLE RestaurantImprimirAPP RENAME TO Imprimir");
        c.findViewById(R.id.btnGuardar).performClick();
        assertEquals("Error al guardar la comanda.", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        assertEquals("1|0", consultar("SELECT (SELECT COUNT(*) FROM RestaurantComanda), COUNT(*) FROM RestaurantComandaDetalle"));

        // Once the table has its name back, the same lines, still on screen, save as comanda 2
        // with one detail row.
        servidor.connection().createStatement().execute("ALTER TABLE Imprimir RENAME TO RestaurantImprimirAPP");
        c.findViewById(R.id.btnGuardar).performClick();
        assertEquals("Comanda levantada correctamente.", ShadowToast.getTextOfLatestToast());
        assertEquals("2|1", consultar("SELECT (SELECT COUNT(*) FROM RestaurantComanda), COUNT(*) FROM RestaurantComandaDetalle"));
    }

    @Test
    public void aLineIsRemovedOnlyWhenConfirmedAndTheScreensSwitch() {
        Comandero c = comandero();
        tocar(c.recycle_view_productos, 0);
        tocar(c.recycle_view_productos, 1);
        // 35.5 for Limonada plus 20.0 for Naranjada is shown as $55.5, without padding to two
        // decimals.
        assertEquals("$55.5", c.totalTotalValor.getText().toString());

        c.findViewById(R.id.btnListado).performClick();
        assertEquals(View.VISIBLE, c.rlCProductos.getVisibility());
        assertEquals(View.GONE, c.rlCMenu.getVisibility());
        ListView lista = c.findViewById(R.id.listViewProductos);
        esperar(20);
        assertEquals(2, lista.getChildCount());
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        // Cancelling the confirmation keeps both lines; accepting removes the tapped one, leaving
        // Naranjada at $20.0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, lista.getAdapter().getCount());
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(20);
        assertEquals(1, lista.getChildCount());
        assertEquals("$20.0", c.totalTotalValor.getText().toString());
        // After a removal the count label reads Total de Productos Agregados, not the Cantidad de
        // productos text shown while adding.
        assertEquals("Total de Productos Agregados: 1.0", c.TotalesProdValor.getText().toString());

        c.findViewById(R.id.btnProductos).performClick();
        assertEquals(View.VISIBLE, c.rlCMenu.getVisibility());
        assertEquals(View.GONE, c.rlCProductos.getVisibility());
        Button filtros = c.findViewById(R.id.btnOcultarFiltros);
        // The filter button hides the family field and the product search, then shows them again,
        // switching its own caption each time.
        filtros.performClick();
        assertEquals(View.GONE, c.autoFamilia.getVisibility());
        assertEquals(View.GONE, c.rlProductos.getVisibility());
        assertEquals("Mostrar Filtros", filtros.getText().toString());
        filtros.performClick();
        assertEquals(View.VISIBLE, c.rlCantidad.getVisibility());
        assertEquals("Ocultar Filtros", filtros.getText().toString());

        // RecalculaFactura rounds the total: 3 × 33.333 = 99.999 is shown as $100.0.
        c.RecalculaFactura(java.util.List.of(new Productos(7, "Limonada", "1", 3, 33.333, 99.999, 99.999, 0, "")));
        assertEquals("$100.0", c.totalTotalValor.getText().toString());
    }
}
