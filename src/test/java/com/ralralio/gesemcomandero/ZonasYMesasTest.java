/*
 * Checks the zone grid and the table grid reached from it, against the server's rows. The grid's
 * column count comes from the stored setting, and each cell's text is read through texto. Each tap
 * is checked by the intent it starts and that intent's string extras.
 */
package com.ralralio.gesemcomandero;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralralio.gesemcomandero.BD.dbDatos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZonasYMesasTest extends ConServidor {

    static String texto(RecyclerView lista, int posicion, int id) {
        // The row must already be bound, or findViewHolderForAdapterPosition gives null and this
        // throws, so callers run the looper first.
        return ((TextView) lista.findViewHolderForAdapterPosition(posicion).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theActiveZonesShowInTheStoredColumnsAndOpenTheirTables() {
        dbDatos datos = new dbDatos(RuntimeEnvironment.getApplication());
        // The old column rows are deleted first because only the first stored row is read.
        datos.eliminarColumnas();
        datos.insertaColumnas(3);
        MainActivity zonas = abrir(MainActivity.class, entrar("1234"));
        esperar(20);
        // The span count follows the stored 3 rather than the default of 2.
        assertEquals(3, ((GridLayoutManager) zonas.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(2, zonas.recyclerView.getAdapter().getItemCount());
        assertEquals("Terraza", texto(zonas.recyclerView, 0, R.id.text_view));
        assertEquals("Salon", texto(zonas.recyclerView, 1, R.id.text_view));

        tocar(zonas.recyclerView, 1);
        Intent mesas = shadowOf(zonas).getNextStartedActivity();
        assertEquals(Mesas.class.getName(), mesas.getComponent().getClassName());
        // Ids travel as string extras, so zone 2 arrives as "2".
        assertEquals("2", mesas.getStringExtra("idZonaMesa"));
        assertEquals("Salon", mesas.getStringExtra("NombreZonaMesa"));
    }

    @Test
    public void theZonesActiveTablesShowTheirStateAndOpenTheirOptions() {
        Mesas mesas = mesas("1234");
        esperar(20);
        RecyclerView lista = mesas.recyclerView;
        assertEquals("Mesas de la Zona: Terraza", mesas.tvMesasZonas.getText().toString());
        assertEquals(3, lista.getAdapter().getItemCount());
        assertEquals("Mesa 1", texto(lista, 0, R.id.text_view));
        assertEquals("Disponible", texto(lista, 0, R.id.text_view_estatus));
        assertEquals("Ocupada", texto(lista, 1, R.id.text_view_estatus));
        assertEquals("No Disponible", texto(lista, 2, R.id.text_view_estatus));

        tocar(lista, 0);
        Intent opciones = shadowOf(mesas).getNextStartedActivity();
        assertEquals(OpcionesComandero.class.getName(), opciones.getComponent().getClassName());
        assertEquals("10", opciones.getStringExtra("idMesa"));
        assertEquals("1", opciones.getStringExtra("idZona"));
        assertEquals("Mesa 1", opciones.getStringExtra("NombreMesa"));
        // A free table passes waiter id "0" to the options screen.
        assertEquals("0", opciones.getStringExtra("idMesero"));
    }
}
