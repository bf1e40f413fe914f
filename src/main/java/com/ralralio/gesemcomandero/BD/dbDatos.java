/*
 * Reads and writes the tables defined by DBHELPER, with an insert, a delete-all and a read method
 * for each table. Each method opens its own writable connection through a new helper built from
 * the stored context. Reads look only at the first row. They join its columns with '|' into one
 * string, except the column count, which is an int. A read returns an empty string when its table
 * is empty and null when an exception is thrown. Inserts return the new row id, or -1 if SQLite
 * rejects the row.
 */
package com.ralralio.gesemcomandero.BD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Extends DBHELPER to reuse TABLE_DATOS and the constructor, but the methods use separate helper
 * instances rather than this one's connection.
 */
public class dbDatos extends DBHELPER{

    /**
     * The constructor must set this, because every method builds its helper from it.
     */
    Context context;
    public dbDatos(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Existing rows are not cleared. After two calls, consultarDatos still returns the first row,
     * so a new value only takes effect if eliminarDatos runs first.
     */
    public long insertaDatos(String servicio, String bdatos, String usuario, String contrasena, String puerto){
        long id = 0;
        DBHELPER DbHelper = new DBHELPER(context);
        SQLiteDatabase db = DbHelper.getWritableDatabase();

        try {
            ContentValues values = new ContentValues();
            values.put("servicio", servicio);
            values.put("bdatos", bdatos);
            values.put("usuario", usuario);
            values.put("contrasena", contrasena);
            values.put("puerto", puerto);

            // insert returns the new rowid, or -1 when SQLite rejects the row. For example, a null
            // argument hits a NOT NULL column and gives -1.
            id = db.insert(TABLE_DATOS, null, values);
        }catch (Exception ex){
            ex.getMessage();
        }
        // The close sits after the catch, so the connection is released even when the insert
        // throws.
        db.close();
        return id;
    }

    /**
     * Removes every row but keeps the table and its autoincrement counter. Exceptions are
     * swallowed, so the caller gets no indication of failure.
     */
    public void eliminarDatos(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("DELETE FROM "+TABLE_DATOS);
            db.close();
        }catch (Exception ex){
            ex.toString();
        }
    }

    /**
     * For example, a stored row (1,'a','b','c','d','e') yields "a|b|c|d|e". The id in column 0 is
     * left out.
     */
    public String consultarDatos(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String query = "SELECT * FROM "+TABLE_DATOS;

            Cursor cursor = db.rawQuery(query,null);

            // moveToFirst is false on an empty table, which gives the empty string rather than
            // null.
            if (cursor.moveToFirst()){
                return cursor.getString(1) + "|" + cursor.getString(2) + "|" + cursor.getString(3) + "|" +
                        cursor.getString(4) + "|" + cursor.getString(5);
            }
            else {
                return "";
            }

        }catch (Exception ex){
            ex.getMessage();
        }
        // Reached only when an exception is thrown, because both branches above return.
        return null;
    }

    /**
     * The caller supplies idMesero because MESERO_LOGIN has no generated key. Repeated calls add
     * more rows, and only the first is ever read back.
     */
    public long insertaDatosMeseroLogin(int idMesero,String nombre, String usuario, String contrasena, String estatus){
        long id = 0;
        DBHELPER DbHelper = new DBHELPER(context);
        SQLiteDatabase db = DbHelper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("idMesero", idMesero);
            values.put("Nombre", nombre);
            values.put("Usuario", usuario);
            // This key must match the column name in DBHELPER character for character; any
            // mismatch makes insert return -1.
            values.put("Contrasea", contrasena);
            values.put("Estatus", estatus);
            id = db.insert("MESERO_LOGIN", null, values);
        }catch (Exception ex){
            ex.getMessage();
        }
        db.close();
        return id;
    }
    /**
     * Clears all stored login rows. A new login only becomes the one returned by
     * consultarDatosMeseroLogin if this runs before the insert.
     */
    public void eliminarDatosMeseroLogin(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("DELETE FROM "+"MESERO_LOGIN");
            db.close();
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    /**
     * Unlike consultarDatos, this starts at column 0, so idMesero is the first field, for example
     * "7|a|b|c|d".
     */
    public String consultarDatosMeseroLogin(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String query = "SELECT * FROM "+"MESERO_LOGIN";

            Cursor cursor = db.rawQuery(query,null);

            if (cursor.moveToFirst()){
                return cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" +
                        cursor.getString(3) + "|" + cursor.getString(4);
            }
            else {
                return "";
            }

        }catch (Exception ex){
            ex.getMessage();
        }
        return null;
    }

    /**
     * Each flag is stored exactly as the int passed in, with no range check.
     */
    public long insertaDatosMeseroPermisos(int idMesero,int puedeCobrar, int editarArticulos, int eliminarArticulos, int administrador, int imprimirCuenta){
        long id = 0;
        DBHELPER DbHelper = new DBHELPER(context);
        SQLiteDatabase db = DbHelper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("idMesero", idMesero);
            values.put("PuedeCobrar", puedeCobrar);
            values.put("EditarArticulo", editarArticulos);
            values.put("EliminarArticulo", eliminarArticulos);
            values.put("Administrador", administrador);
            values.put("PuedeImprimirCuenta", imprimirCuenta);
            id = db.insert("MESERO_PERMISOS", null, values);
        }catch (Exception ex){
            ex.getMessage();
        }
        db.close();
        return id;
    }
    /**
     * Deletes every permission row; exceptions are swallowed.
     */
    public void eliminarDatosMeseroPermisos(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("DELETE FROM "+"MESERO_PERMISOS");
            db.close();
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    public String consultarDatosMeseroPermisos(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String query = "SELECT * FROM "+"MESERO_PERMISOS";

            Cursor cursor = db.rawQuery(query,null);

            if (cursor.moveToFirst()){
                // Returns six fields, idMesero first and then the five flags in schema order, for
                // example "3|1|0|0|1|1".
                return cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" +
                        cursor.getString(3) + "|" + cursor.getString(4)+ "|" + cursor.getString(5);
            }
            else {
                return "";
            }

        }catch (Exception ex){
            ex.getMessage();
        }
        return null;
    }

    /**
     * All eight columns are NOT NULL, so a null name, folio or zone name makes the insert return
     * -1.
     */
    public long insertaDatosMesaSeleccionada(int idMesa, int idZona, int idMesero, String nombreMesero, String folioInterno, String nombreZonaMesa, String nombreMesa, int cantidadPersonas){
        long id = 0;
        DBHELPER DbHelper = new DBHELPER(context);
        SQLiteDatabase db = DbHelper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("idMesa", idMesa);
            values.put("idZona", idZona);
            values.put("idMesero", idMesero);
            values.put("NombreMesero", nombreMesero);
            values.put("FolioInterno", folioInterno);
            values.put("NombreZonaMesa", nombreZonaMesa);
            values.put("NombreMesa", nombreMesa);
            values.put("CantidadPersonas", cantidadPersonas);

            id = db.insert("DATOS_MESASELECCIONADA", null, values);
        }catch (Exception ex){
            ex.getMessage();
        }
        db.close();
        return id;
    }
    /**
     * Clears the stored table selection, so the next read returns "" until a new row is inserted.
     */
    public void eliminarDatosMesaSeleccionada(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.execSQL("DELETE FROM "+"DATOS_MESASELECCIONADA");
            db.close();
        }catch (Exception ex){
            ex.getMessage();
        }
    }
    public String consultarDatosMesaSeleccionada(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String query = "SELECT * FROM "+"DATOS_MESASELECCIONADA";

            Cursor cursor = db.rawQuery(query,null);

            if (cursor.moveToFirst()){
                // Returns eight fields in schema order, from idMesa through CantidadPersonas, with
                // no id column to skip.
                return cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2) + "|" +
                        cursor.getString(3) + "|" + cursor.getString(4)+ "|" + cursor.getString(5) + "|" +
                        cursor.getString(6) + "|" + cursor.getString(7);
            }
            else {
                return "";
            }

        }catch (Exception ex){
            ex.getMessage();
        }
        return null;
    }

    /**
     * Adds a row without removing earlier ones. Because consultarColumnas reads only the first
     * row, a new value only takes effect if eliminarColumnas runs first.
     */
    public long insertaColumnas(int columnas){
        long id = 0;
        DBHELPER DbHelper = new DBHELPER(context);
        SQLiteDatabase db = DbHelper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put("NumeroColumnas", columnas);
            id = db.insert("COLUMNAS_PRODUCTOS", null, values);
        }catch (Exception ex){
            ex.getMessage();
        }
        db.close();
        return id;
    }

    public void eliminarColumnas(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // After this runs, consultarColumnas returns its default until a new value is
            // inserted.
            db.execSQL("DELETE FROM "+"COLUMNAS_PRODUCTOS");
            db.close();
        }catch (Exception ex){
            ex.getMessage();
        }
    }

    /**
     * Returns column 0 of the first row. An empty table and a thrown exception both fall through
     * to the default at the end.
     */
    public int consultarColumnas(){
        try {
            DBHELPER dbHelper = new DBHELPER(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            String query = "SELECT * FROM "+"COLUMNAS_PRODUCTOS";

            Cursor cursor = db.rawQuery(query,null);

            if (cursor.moveToFirst()){
                // Reads the single INTEGER column as an int, giving back the value insertaColumnas
                // stored.
                return cursor.getInt(0);
            }
        }catch (Exception ex){
            ex.getMessage();
        }
        // default number of product columns when none is stored
        return 2;
    }

}
