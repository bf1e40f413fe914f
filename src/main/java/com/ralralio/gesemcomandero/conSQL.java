/*
 * Opens a jTDS JDBC connection to SQL Server from a host, port, database and credentials, and
 * shows a toast on any failure. The connection is stored in a field and returned, so after a
 * failure the caller gets the field's previous value, which is null on first use.
 */
package com.ralralio.gesemcomandero;

import android.content.Context;
import android.os.StrictMode;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.DriverManager;

public class conSQL {
    Connection con2;

    public Connection conclass(String servidor, String db, String usser, String pass, Context context, String puerto) {
        // Allows the JDBC connection to be opened on the calling (UI) thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            // Loads the jTDS driver class so DriverManager can resolve the jdbc:jtds URL below.
            Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            String ConnURL = "jdbc:jtds:sqlserver://" + servidor + ":" + puerto + "/" + db + ";user=" + usser + ";password=" + pass + ";";
            this.con2 = DriverManager.getConnection(ConnURL);
        } catch (Exception ex) {
            ex.getMessage();
            Toast.makeText(context, "Error al conectar con el servidor.", Toast.LENGTH_SHORT).show();
        }
        return this.con2;
    }
}
