/*
 * Defines the local SQLite schema of six tables: d_datos, MESERO_LOGIN, MESERO_PERMISOS,
 * DATOS_MESASELECCIONADA, FAMILIA_SELECCIONADA and COLUMNAS_PRODUCTOS. The Android helper calls
 * onCreate the first time the database file is opened. It calls onUpgrade when the stored version
 * is lower than DATABASE_VERSION, and that path drops every table and recreates it, so all stored
 * rows are lost.
 */
package com.ralralio.gesemcomandero.BD;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHELPER extends SQLiteOpenHelper {

    private static final String DATABASE_NOMBRE = "datos.db";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open, which wipes
     * every table below.
     */
    private static final int DATABASE_VERSION  = 2;
    /**
     * Public so that subclasses such as dbDatos can build queries against this table without
     * repeating its name.
     */
    public static final String TABLE_DATOS = "d_datos";

    public DBHELPER(Context context) {
        // Nothing is created here; the file is opened or created on the first getReadableDatabase
        // or getWritableDatabase call. Passing null selects the default cursor factory.
        super(context, DATABASE_NOMBRE,null,DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only d_datos has an autoincrement id. Reads of this table therefore start at column 1,
        // while reads of the other tables start at column 0.
        db.execSQL("CREATE TABLE "+ TABLE_DATOS +"(id INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "servicio TEXT NOT NULL, "+
                "bdatos TEXT NOT NULL, "+
                "usuario TEXT NOT NULL, "+
                "contrasena TEXT NOT NULL, "+
                "puerto TEXT NOT NULL"+
                ")");
        // This table has no primary key or unique constraint, so repeated inserts store duplicate
        // rows instead of replacing the old one.
        db.execSQL("CREATE TABLE MESERO_LOGIN(idMesero INTEGER NOT NULL," +
                "Nombre TEXT NOT NULL, " +
                "Usuario TEXT NOT NULL, "+
                "Contrasea TEXT NOT NULL, "+
                "Estatus TEXT NOT NULL" +
                ")");
        db.execSQL("CREATE TABLE MESERO_PERMISOS(idMesero INTEGER NOT NULL," +
                "PuedeCobrar INTEGER NOT NULL," +
                "EditarArticulo INTEGER NOT NULL, "+
                "EliminarArticulo INTEGER NOT NULL, "+
                "Administrador INTEGER NOT NULL, "+
                "PuedeImprimirCuenta INTEGER NOT NULL" +
                ")");
        db.execSQL("CREATE TABLE DATOS_MESASELECCIONADA(idMesa INTEGER NOT NULL," +
                "idZona INTEGER NOT NULL,"+
                "idMesero INTEGER NOT NULL, "+
                "NombreMesero TEXT NOT NULL, "+
                "FolioInterno TEXT NOT NULL, "+
                "NombreZonaMesa TEXT NOT NULL, "+
                "NombreMesa TEXT NOT NULL, "+
                "CantidadPersonas INTEGER NOT NULL" +
                ")");

        db.execSQL("CREATE TABLE FAMILIA_SELECCIONADA(" +
                " INTEGER NOT NULL," +
                "idZona INTEGER NOT NULL,"+
                "idMesero INTEGER NOT NULL, "+
                "NombreMesero TEXT NOT NULL, "+
                "FolioInterno TEXT NOT NULL, "+
                "CantidadPersonas INTEGER NOT NULL" +
                ")");

        // Holds a single integer. When the table is empty, the read in dbDatos falls back to a
        // default.
        db.execSQL("CREATE TABLE COLUMNAS_PRODUCTOS(" +
                " NumeroColumnas INTEGER NOT NULL"+
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped before onCreate runs, because CREATE TABLE fails on a table that
        // still exists.
        db.execSQL("DROP TABLE d_datos");

        db.execSQL("DROP TABLE MESERO_LOGIN");

        db.execSQL("DROP TABLE MESERO_PERMISOS");

        db.execSQL("DROP TABLE DATOS_MESASELECCIONADA");

        db.execSQL("DROP TABLE FAMILIA_SELECCIONADA");

        db.execSQL("DROP TABLE COLUMNAS_PRODUCTOS");
        onCreate(db);
    }
}
