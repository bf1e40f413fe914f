/*
 * Runs single queries against the restaurant database for waiter permissions, a waiter's name, a
 * table's occupancy, a table's account with status 'P' and its person count. The connection field
 * is shared and overwritten by every helper, and cerrarConexion closes whatever it holds at that
 * moment, so calls on one instance must not overlap. fnCantidadPersonasComanda first calls
 * fnTieneComanda, which opens and closes its own connection before the second one is opened.
 */
package com.ralralio.gesemcomandero;

import android.content.Context;

import com.ralralio.gesemcomandero.BD.dbDatos;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Each helper reloads the stored settings and opens a new connection before running its single
 * query. All but fnDatosMesero, whose result set the caller reads, close it before returning.
 */
public class ModuleGenerales {
    /**
     * Replaced on every helper call; only the most recently opened connection is reachable.
     */
    Connection connection;

    public String servidor="",baseDatos="",baseUsuario="",baseContraseña="",Puerto="";
    conSQL c= new conSQL();

    dbDatos dbdatos = null;

    /**
     * Uses the same parsing as Mesas: it needs at least five pipe-separated parts and strips every
     * space from each part.
     */
    public void obtenerDatosServidor(Context context)
    {
        dbdatos = new dbDatos(context);
        String cadenaServidor = dbdatos.consultarDatos();
        String[] parts = cadenaServidor.split("\\|");
        servidor = parts[0].replace(" ","");
        baseDatos = parts[1].replace(" ","");
        baseUsuario = parts[2].replace(" ","");
        baseContraseña = parts[3].replace(" ","");
        Puerto = parts[4].replace(" ","");
    }

    /**
     * Returns the procedure's result set already moved to its first row, so the caller reads
     * columns at once. The connection stays open because closing it would also close the set. If
     * the procedure gives no row, the set is positioned past its end and column reads on it fail.
     * Any exception returns null.
     */
    public ResultSet fnDatosMesero(int idMeseroLogin,Context context)
    {
        obtenerDatosServidor(context);
        connection = new conSQL().conclass(servidor, baseDatos, baseUsuario, baseContraseña,context, Puerto);
        ResultSet rs;
        try {

            // The id is an int, so the text built holds only digits and an optional sign; for
            // example, 7 gives @idMesero = '7'.
            String consulta = "exec SPRestaurantMeseroPermiso @idMesero = '"+idMeseroLogin+"'";

            CallableStatement proc = connection.prepareCall(consulta);
            proc.executeQuery();
            rs = proc.getResultSet();
            rs.next();

            return rs;

        } catch (Exception e) {
            String error = e.getMessage();
        }
        return null;
    }

    /**
     * Returns the idCuenta of the first row for the table whose status is 'P', or 0 when there is
     * no such row or on error. The return inside the loop runs on the first row, and finally still
     * closes the connection.
     */
    public int fnCuentaCerrada(int _ldIdMesa,Context context)
    {
        obtenerDatosServidor(context);
        connection = new conSQL().conclass(servidor, baseDatos, baseUsuario, baseContraseña,context, Puerto);
        ResultSet rs;
        try {

            String consulta="Select idCuenta From RestaurantCuenta Where  idMesa = "+_ldIdMesa+" and Estatus ='P'  ";
            Statement st = connection.createStatement();
            rs= st.executeQuery(consulta);

            while(rs.next())
            {
                return rs.getInt("idCuenta");
            }

        } catch (Exception e) {
            String error = e.getMessage();
        } finally {
            cerrarConexion();
        }
        return 0;
    }

    /**
     * Returns the name from the first matching waiter row. It returns "" when there is no match or
     * the query fails; callers then see an empty name rather than an exception.
     */
    public String fnDameNombreMesero(String _ldIdMesero,Context context)
    {
        obtenerDatosServidor(context);
        connection = new conSQL().conclass(servidor, baseDatos, baseUsuario, baseContraseña,context, Puerto);
        ResultSet rs;
        try {

            String consulta="Select Nombre From RestaurantMeseros Where  idMesero = ?";
            PreparedStatement st = connection.prepareStatement(consulta);
            st.setString(1, _ldIdMesero);
            rs= st.executeQuery();

            while(rs.next())
            {
                return rs.getString("Nombre");
            }

        } catch (Exception e) {
            String error = e.getMessage();
        } finally {
            cerrarConexion();
        }
        return "";
    }

    /**
     * Queries only when fnTieneComanda gives a value above 0, so a free table costs one connection
     * and returns 0. Otherwise it returns CantidadPersonas from one row with status 'A', or 0.
     */
    public int fnCantidadPersonasComanda(int _ldIdMesa,Context context)
    {
        if(fnTieneComanda(_ldIdMesa,context)>0) {
            obtenerDatosServidor(context);
            connection = new conSQL().conclass(servidor, baseDatos, baseUsuario, baseContraseña, context, Puerto);
            ResultSet rs;
            try {

                String consulta = "select Top 1 CantidadPersonas From RestaurantComanda where idMesa=" + _ldIdMesa + " and Estatus='A'";
                Statement st = connection.createStatement();
                rs = st.executeQuery(consulta);

                while (rs.next()) {
                    return rs.getInt("CantidadPersonas");
                }

            } catch (Exception e) {
                String error = e.getMessage();
            } finally {
                cerrarConexion();
            }
        }
        return 0;
    }

    /**
     * Returns the integer from fnRestaurantMesaOcupada for the table; isnull gives 0 when the
     * function returns null, and 0 is also returned on error.
     */
    public int fnTieneComanda(int _ldIdMesa,Context context)
    {
        obtenerDatosServidor(context);
        connection = new conSQL().conclass(servidor, baseDatos, baseUsuario, baseContraseña,context, Puerto);
        ResultSet rs;
        try {

            String consulta="select isnull(dbo.fnRestaurantMesaOcupada("+_ldIdMesa+"),0) as Ocupada ";
            Statement st = connection.createStatement();
            rs= st.executeQuery(consulta);

            while(rs.next())
            {
                return rs.getInt("Ocupada");
            }

        } catch (Exception e) {
            String error = e.getMessage();
        } finally {
            cerrarConexion();
        }
        return 0;
    }

    /**
     * Closes the connection currently in the field. A failure here, including a null connection,
     * is caught and dropped.
     */
    private void cerrarConexion()
    {
        try {
            connection.close();
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }
}
