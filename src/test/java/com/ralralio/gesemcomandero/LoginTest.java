/*
 * Logs in through the real login screen against the server from ConServidor and checks both
 * outcomes. A good PIN stores the waiter and his permissions locally and opens the zones. Bad
 * PINs, or a wrong server password, show a message and open nothing.
 */
package com.ralralio.gesemcomandero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralralio.gesemcomandero.BD.dbDatos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ConServidor {

    @Test
    public void aWaitersPinStoresHimAndHisPermissionsAndOpensTheZones() {
        login l = entrar("1234");
        abrir(MainActivity.class, l);
        assertTrue(l.isFinishing());
        dbDatos datos = new dbDatos(l);
        assertEquals("5|Ana|ana|1234|A", datos.consultarDatosMeseroLogin());
        // The permission flags follow the waiter id in SPRESTAURANTMESEROPERMISO's column order.
        assertEquals("5|1|0|0|0|1", datos.consultarDatosMeseroPermisos());
    }

    @Test
    public void wrongShortOrInactivePinsAndAWrongServerPasswordAreRefused() {
        login l = entrar("9999");
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(l).getNextStartedActivity());
        // This PIN gets the same message as an unknown one, since the login query accepts only
        // status A.
        entrar("1111");
        assertEquals("Contraseña incorrecta", ShadowToast.getTextOfLatestToast());
        entrar("123");
        assertEquals("La contraseña debe contener sólo 4 números", ShadowToast.getTextOfLatestToast());

        // Storing a wrong database password makes the server refuse the connection itself.
        configurar("otra");
        l = entrar("1234");
        assertTrue(ShadowToast.showedToast("Error al conectar con el servidor."));
        assertNull(shadowOf(l).getNextStartedActivity());
    }
}
