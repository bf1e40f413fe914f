/*
 * Runs the order-taking screen for one table. It reads connection settings and the selected
 * table's details from the local dbDatos store, opens one SQL connection, and fills a family
 * picker and a product grid from the server. Tapping a grid item adds a Productos line to
 * ListaProductos, using the quantity field and the current detail note. RecalculaFactura rebuilds
 * the item count and total_Comanda from that list after every add or removal. Typing more than
 * three characters in the product box runs a name search, and picking a result narrows the grid to
 * that product. Saving writes the header through a stored procedure, then one detail row per line
 * and one print row, in a single transaction, and then opens the login screen.
 */
package com.ralralio.gesemcomandero;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralralio.gesemcomandero.BD.dbDatos;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class Comandero extends AppCompatActivity {

    /**
     * seve is 0 while the filter views are shown and 1 while they are hidden; contCP goes up by
     * one for each line Agregar_Click accepts.
     */
    int seve = 0, contCP = 0;

    dbDatos dbdatos = null;

    /**
     * Opened once in onCreate and shared by the family load, both product queries and the save
     * transaction in GuardarComanda.
     */
    Connection connection;
    conSQL c = new conSQL();
    GifImageView progress_bar3;

    AutoCompleteTextView autoFamilia;

    MultiAutoCompleteTextView multiautoProducto;
    EditText etCantidad, etidProducto, etObservacionDetalle, etObservacion;

    RelativeLayout rlCantidad, rlProductos, rlCMenu, rlCProductos;

    View cuerpoFamilia, cuerpoProducto, cuerpoObservacionDetalle;

    /**
     * Sum of the quantities of all order lines. RecalculaFactura resets it and rebuilds it from
     * the list each time it runs.
     */
    double Cantidad;

    private ListView listViewProductos;

    // Declaramos el objeto CustomAdapter de nuestra clase, y el contenedor creado
    CustomAdapterProductos adapter; // del listView
    /**
     * The order lines. The same list object is handed to the list view's adapter, so changes to it
     * appear once the view is refreshed.
     */
    private List<Productos> ListaProductos;

    MainAdapterProducto adapterProducto; // del recycleview
    /**
     * Current grid contents. obtenerProductos clears and refills it, and the grid click handler
     * reads it by adapter position.
     */
    List<MainDataProducto> dataArrayListProducto = new ArrayList<>();
    RecyclerView recycle_view_productos;

    /**
     * Stepper value, mirrored into etCantidad as text. Adding a product reads the text field
     * rather than this value, so a quantity typed by hand is what gets used.
     */
    private double cant = 0;

    /**
     * Set by identificadordelspinnerListaFamilias from the family text. It keeps its previous
     * value when no family description matches.
     */
    private double idTipoProducto = 0;
    private final ArrayList<String> arrFamilia = new ArrayList<>();
    /**
     * Each suggestion has the form "Producto | PrecioConIva | idProducto"; the suggestion click
     * handler splits it on '|' to get the name and the id.
     */
    private final ArrayList<String> arrProducto = new ArrayList<>();

    /**
     * Maps family descriptions back to their ids; filled by obtenerFamilias.
     */
    ArrayList<ObjetoFamilias> ListaFamilias = new ArrayList<>();

    TextView fecha, NombreMesero, TotalesProdValor, Zona, Personas, totalTotalValor, Mesa;

    /**
     * Order total rounded to two decimals by RecalculaFactura. It is sent as both header totals
     * when saving.
     */
    double total_Comanda = 0;

    String fecha_var = "";

    public String servidor="";
    public String baseDatos="";
    public String baseUsuario="";
    public String baseContraseña="";
    public String Puerto="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comandero);

        dbdatos = new dbDatos(Comandero.this);

        // consultarDatos returns one '|'-separated string: server, database, user, password and
        // port, in that order. Spaces are removed from each part, and fewer than five parts throws
        // ArrayIndexOutOfBoundsException here.
        String[] parts = dbdatos.consultarDatos().split("\\|");

        servidor = parts[0].replace(" ","");
        baseDatos = parts[1].replace(" ","");
        baseUsuario = parts[2].replace(" ","");
        baseContraseña = parts[3].replace(" ","");
        Puerto = parts[4].replace(" ","");

        // The single Connection used for every query in this activity.
        connection = c.conclass(servidor, baseDatos, baseUsuario, baseContraseña, this, Puerto);

        // Este es para el Recyclerview
        recycle_view_productos = findViewById(R.id.recycle_view_productos);
        int columnas = dbdatos.consultarColumnas();// consulto columnas desde la base de datos de la tabla config
        // The number of grid columns comes from the local config, so the product grid's layout
        // follows that stored value.
        recycle_view_productos.setLayoutManager(new GridLayoutManager(this, columnas)); // de forma de cuadricula

        // Lista de productos agregados y su adapter para el listview
        ListaProductos = new ArrayList<>();
        adapter = new CustomAdapterProductos(this, ListaProductos);

        listViewProductos = findViewById(R.id.listViewProductos);
        autoFamilia = findViewById(R.id.autoFamilia);
        multiautoProducto = findViewById(R.id.multiautoProducto);
        Button btnMas = findViewById(R.id.btnMas);
        Button btnMenos = findViewById(R.id.btnMenos);
        final Button btnOcultarFiltros = findViewById(R.id.btnOcultarFiltros);
        Button btnListado = findViewById(R.id.btnListado);
        Button btnProductos = findViewById(R.id.btnProductos);
        Button btnGuardar = findViewById(R.id.btnGuardar);
        Button btnLimpiarProducto = findViewById(R.id.btnLimpiarProducto);
        etCantidad = findViewById(R.id.etCantidad);
        etidProducto = findViewById(R.id.etidProducto);
        etObservacionDetalle = findViewById(R.id.etObservacionDetalle);
        etObservacion = findViewById(R.id.etObservacion);

        NombreMesero = findViewById(R.id.NombreMesero);
        Zona = findViewById(R.id.Zona);
        Personas = findViewById(R.id.Personas);
        Mesa = findViewById(R.id.Mesa);
        fecha = findViewById(R.id.fecha);

        String datos = dbdatos.consultarDatosMesaSeleccionada();
        String[] separarDatos = datos.split("\\|");
        // Llegan todos los datos separados por |: 0 es el id de la mesa, 2 el id del mesero y 7 la cantidad de personas

        final String idMesa = separarDatos[0].replace(" ", "");
        // Index 1 is the zone id, 3 the waiter's name, 4 the internal folio, 5 the zone name and 6
        // the table name. idMesa, idMesero and CantidadPersonas are later passed to
        // Integer.parseInt when saving, so they must hold whole numbers.
        final String idZona = separarDatos[1].replace(" ", "");
        final String idMesero = separarDatos[2].replace(" ", "");
        final String nombreMesero = separarDatos[3].replace(" ", "");
        final String FolioInterno = separarDatos[4].replace(" ", "");
        final String zona = separarDatos[5].replace(" ", "");
        final String mesa = separarDatos[6].replace(" ", "");
        final String CantidadPersonas = separarDatos[7].replace(" ", "");

        NombreMesero.setText(nombreMesero);
        Personas.setText(CantidadPersonas);
        Zona.setText(zona);
        Mesa.setText(mesa);

        // LocalDateTime needs API 26. On older devices the date label is left as is and fecha_var
        // still gets the time below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            fecha.setText("Fecha: " + LocalDateTime.now());
        }
        // Always the date, 'T' and the time to the millisecond: the layout FechaISOconHora cuts up.
        fecha_var = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).format(new Date());

        TotalesProdValor = findViewById(R.id.TotalesProdValor);
        totalTotalValor = findViewById(R.id.totalTotalValor);

        cuerpoFamilia = findViewById(R.id.cuerpoFamilia);
        cuerpoProducto = findViewById(R.id.cuerpoProducto);
        cuerpoObservacionDetalle = findViewById(R.id.cuerpoObservacionDetalle);

        rlCantidad = findViewById(R.id.rlCantidad);
        rlCMenu = findViewById(R.id.rlCMenu);
        rlCProductos = findViewById(R.id.rlCProductos);
        rlProductos = findViewById(R.id.rlProductos);


        progress_bar3 = findViewById(R.id.progress_bar3);
        // Stays visible until the delayed load below finishes.
        progress_bar3.setVisibility(View.VISIBLE);

        // Handler para cargar familias y productos y ocultar el ProgressBar despues de unos milisegundos
        final Handler handler = new Handler();
        // The Handler is created on the main thread, so this runnable runs there 200 ms later.
        // Both loads therefore run on the UI thread after the layout is set up.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    obtenerFamilias();

                    obtenerProductos();

                    // Starts the stepper at 1 and keeps the text field in step with it.
                    cant = 1;
                    etCantidad.setText("1");

                } catch (Exception ex) {
                    String exc = ex.getMessage();
                }
                // Reached whether or not the loads succeed, because both loaders and this try
                // catch their exceptions.
                progress_bar3.setVisibility(View.GONE);
            }
        }, 200);

        // evento para ocultar los filtros
        btnOcultarFiltros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // aqui pongo el boton para que oculte todo todo.
                if (seve == 0) {
                    // Hides the family picker, the product search row, the quantity row and the
                    // detail note. The grid and the added-lines panels are left as they are.
                    cuerpoFamilia.setVisibility(View.GONE);
                    autoFamilia.setVisibility(View.GONE);
                    rlProductos.setVisibility(View.GONE);
                    rlCantidad.setVisibility(View.GONE);
                    cuerpoObservacionDetalle.setVisibility(View.GONE);

                    btnOcultarFiltros.setText("Mostrar Filtros");

                    seve = 1;
                } else {
                    cuerpoFamilia.setVisibility(View.VISIBLE);
                    autoFamilia.setVisibility(View.VISIBLE);
                    rlProductos.setVisibility(View.VISIBLE);
                    rlCantidad.setVisibility(View.VISIBLE);
                    cuerpoObservacionDetalle.setVisibility(View.VISIBLE);

                    btnOcultarFiltros.setText("Ocultar Filtros");

                    seve = 0;
                }
            }
        });

        btnProductos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Shows the product grid panel and hides the panel of added lines; btnListado does
                // the reverse.
                rlCMenu.setVisibility(View.VISIBLE);
                rlCProductos.setVisibility(View.GONE);
            }
        });


        btnListado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                rlCProductos.setVisibility(View.VISIBLE);
                rlCMenu.setVisibility(View.GONE);
            }
        });

        btnLimpiarProducto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Clears only the search text. etidProducto and the grid stay as they were, and
                // the now-empty text does not trigger a search.
                multiautoProducto.setText("");
            }
        });

        multiautoProducto.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Searches start from the fourth character. Every further keystroke runs a new
                // query and builds a new adapter.
                if (multiautoProducto.length() > 3) {

                    try {


                        // The name pattern is bound as a parameter; the family filter below is
                        // appended to the text as a number.
                        String query = "select TOP(10) P.idProducto,P.Producto,P.PrecioConIva " +
                                " FROM dbo.Productos P  with (NOLOCK) " +
                                " INNer join dbo.TipoProducto TP  with (NOLOCK) On P.idTipoProducto=TP.idTipoProducto " +
                                " where TP.Comandero = 1 and Producto like ? ";


                        // An empty family field or the "|Todas|" row added by obtenerFamilias
                        // means no family filter.
                        if (autoFamilia.getText().toString().equals("") || autoFamilia.getText().toString().equals("|Todas|")) {
                            // aqui todos
                        } else {

                            identificadordelspinnerListaFamilias();

                            // idTipoProducto is a double, so an id of 5 is appended as "5.0".
                            query += " and P.idtipoproducto= " + idTipoProducto + " ";


                        }

                        // Appended after the optional family filter, so both extra conditions join
                        // the WHERE clause with "and".
                        query += "and  P.Estatus ='A' order by Producto ";

                        PreparedStatement st = connection.prepareStatement(query);
                        // The typed text is wrapped in '%' so it matches anywhere in the name; for
                        // example, "taco" becomes "%taco%".
                        st.setString(1, "%" + multiautoProducto.getText().toString() + "%");
                        ResultSet rs = st.executeQuery();

                        // Cleared only after the query has run. If preparing or executing it
                        // throws, the previous suggestions stay and are shown again.
                        arrProducto.clear();

                        while (rs.next()) {
                            // For example, "Agua | 20.00 | 15" splits on '|' into "Agua ", " 20.00
                            // " and " 15".
                            arrProducto.add(rs.getString("Producto") + " | " + rs.getString("PrecioConIva") + " | " + rs.getString("idProducto"));
                        }

                    } catch (Exception ex) {
                        String exc = ex.getMessage();
                    }

                    ArrayAdapter<String> adapterProducto = new ArrayAdapter<String>(Comandero.this, android.R.layout.simple_spinner_dropdown_item, arrProducto);

                    multiautoProducto.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

                    multiautoProducto.setAdapter(adapterProducto);

                    // your filtering mechanism
                    multiautoProducto.setTokenizer(new SpaceTokenizer());

                    // Splits the whole field text, not just the chosen item. Index 2, with spaces
                    // removed, is the product id and index 0 is the name, so the field must hold a
                    // suggestion containing two '|' characters.
                    multiautoProducto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            String strSplitSpace[] = multiautoProducto.getText().toString().split("\\|");
                            etidProducto.setText(strSplitSpace[2].replace(" ", ""));
                            multiautoProducto.setText(strSplitSpace[0]); // esto me deja el producto escrito en el campo

                            // With the product id set, the grid is reduced to that product, and
                            // also to the chosen family when one is selected.
                            obtenerProductos();

                            // Cleared after the grid is rebuilt, so the grid keeps showing just
                            // that product until the next reload. The empty text starts no search.
                            multiautoProducto.setText("");
                            etidProducto.setText("");

                        }
                    });

                    // Shown after every search so the refreshed suggestions appear without further
                    // typing.
                    multiautoProducto.showDropDown();

                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

        });

        // este funciona aumenta la cantidad en uno
        btnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // cant is a double, so the field shows "2.0" after one press from 1; parseDouble
                // reads that form back when a product is added.
                cant++;
                etCantidad.setText("" + cant);
            }
        });

        // disminuye la cantidad en uno si es mayor a cero
        btnMenos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The quantity stops at 0. At 0 the field reads "0.0", and Agregar_Click rejects
                // any product tapped while it stays there.
                if (cant > 0) {
                    cant--;
                }
                etCantidad.setText("" + cant);
            }
        });

        // Choosing a family clears the product id and search text and resets the quantity to 1, so
        // the reload filters by family alone.
        autoFamilia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                etidProducto.setText("");
                multiautoProducto.setText("");
                cant = 1;
                etCantidad.setText("1");

                obtenerProductos();
            }
        });

        listViewProductos.setAdapter(adapter);

        listViewProductos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Comandero.this);
                builder.setTitle("Eliminar Producto.");
                builder.setMessage("¿Quieres eliminar el producto de la lista?")
                        .setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // RecalculaFactura below rebuilds Cantidad from the remaining
                                // lines, so the value shown afterwards is that fresh sum.
                                Cantidad = Cantidad - ListaProductos.get(position).cantidad;

                                ListaProductos.remove(position);

                                RecalculaFactura(ListaProductos);

                                TotalesProdValor.setText("Total de Productos Agregados: " + Cantidad);

                                // Setting the adapter again redraws the list view from the
                                // shortened list.
                                listViewProductos.setAdapter(adapter);


                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Toast.makeText(
                                        Comandero.this,
                                        "Cancelado.", Toast.LENGTH_SHORT).show();

                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });


        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An order needs at least one line before anything is sent to the server.
                if (ListaProductos.size() > 0) {

                    // The three parseInt calls run here, outside GuardarComanda's try block, so a
                    // non-numeric id or guest count throws from this click handler.
                    GuardarComanda(Integer.parseInt(idMesa), Integer.parseInt(idMesero),
                            FechaISOconHora(fecha_var), total_Comanda,
                            Integer.parseInt(CantidadPersonas), FolioInterno);
                } else {
                    Toast.makeText(Comandero.this, "Antes de guardar la comanda se deben agregar productos.", Toast.LENGTH_SHORT).show();
                }



            }
        });


    }

    /**
     * Loads the families flagged for this screen, plus a synthetic "|Todas|" row with id 0, into
     * ListaFamilias and arrFamilia. It then hands the names to the autoFamilia dropdown.
     */
    public void obtenerFamilias() {

        arrFamilia.clear();


        try {

            // ORDER BY applies to the whole union, so "|Todas|" is placed by its description among
            // the real families. Its id 0 is never used as a filter, because every caller checks
            // for the text first.
            String query = "select 0 as idTipoProducto,0 as idEmpresa,'' as imagenTipoProducto,'|Todas|' as Descripcion union" +
                    " select idTipoProducto, idEmpresa,cast(isnull(imagenTipoProducto,'') as varbinary(max)) as imagenTipoProducto, Descripcion from dbo.TipoProducto " +
                    " WHERE isnull(Comandero,0) =1 " +
                    " and idTipoProducto in (SELECT idTipoProducto FROM dbo.Productos WHERE idEmpresa=idEmpresa) "+
                    " order by Descripcion"
                    ;


            Statement st = this.connection.createStatement();
            ResultSet rs = st.executeQuery(query);

            // isnull(...,'') means the image column is never SQL NULL, so getBytes returns an
            // array. An empty array cannot be decoded, so BitmapFactory returns null and that null
            // becomes the family image.
            while (rs.next()) {
                // Obtengo la imagen bytes
                byte[] imgByte = rs.getBytes("imagenTipoProducto");
                // Los combierto en un Bitmap
                Bitmap imgMapa = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);

                ObjetoFamilias objF = new ObjetoFamilias();
                objF.idTipoProducto = rs.getInt("idTipoProducto");
                objF.idEmpresa = rs.getInt("idEmpresa");
                objF.imagenTipoProducto = imgMapa;
                objF.Descripcion = rs.getString("Descripcion");

                ListaFamilias.add(objF);

                // Descriptions are added in the same order as the objects in ListaFamilias.
                arrFamilia.add(rs.getString("Descripcion"));
            }

            // Y aqui se las dejo al adapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_dropdown_item, arrFamilia);

            autoFamilia.setAdapter(adapter);
        } catch (Exception ex) {
            // On an error, the rows read so far stay in both lists and the dropdown adapter is not
            // replaced.
            String exc = ex.getMessage();
        }


    }


    /**
     * Builds one of four product queries from the family text and etidProducto, then binds the
     * results to the grid with a click handler that adds the tapped product.
     */
    public void obtenerProductos() {
        // (2) (PARA INSERTAR DEL SPINNER) realizo la consulta para sacar los productos, pero considerando la familia ya seleccionada

        dataArrayListProducto.clear();
        try {

            // Non-null exactly when the chosen query contains a '?' placeholder, so the single
            // bind below lines up with it.
            String idProductoFiltro = null;

            // Base query with no WHERE clause; the branches below either replace it or append a
            // WHERE clause to it. Ruta falls back to '' when the family has no print zone.
            String query = "select TOP(100) P.idProducto,P.Identificador, " +
                    " P.Producto,P.PrecioConIva," +
                    " cast(isnull(P.Imagen,'') as varbinary(max)) as Imagen, " +
                    " isNull(TP.idZonaImpresion,'') as Ruta, " +
                    " dbo.fnProductoTienePresentacion(P.idProducto) as TienePresentacion " +
                    " FROM dbo.Productos P  with (NOLOCK) " +
                    " INNer join dbo.TipoProducto TP  with (NOLOCK) On P.idTipoProducto=TP.idTipoProducto " +
                    " LEFT OUTer join dbo.RestaurantZonasImpresion RZI  with (NOLOCK) On TP.idZonaImpresion=RZI.idZonaImpresion ";

            // With no family and no product id, the query is replaced by one listing every active
            // product on this screen, limited to 100 rows and with no ORDER BY.
            if (autoFamilia.getText().toString().equals("") || autoFamilia.getText().toString().equals("|Todas|")) {
                if (etidProducto.getText().toString().equals("")) {
                    query = "select TOP(100) P.idProducto,P.Identificador, " +
                            " P.Producto,P.PrecioConIva," +
                            " cast(isnull(P.Imagen,'') as varbinary(max)) as Imagen, " +
                            " isNull(TP.idZonaImpresion,'') as Ruta, " +
                            " dbo.fnProductoTienePresentacion(P.idProducto) as TienePresentacion " +
                            " FROM dbo.Productos P  with (NOLOCK) " +
                            " INNer join dbo.TipoProducto TP  with (NOLOCK) On P.idTipoProducto=TP.idTipoProducto " +
                            " LEFT OUTer join dbo.RestaurantZonasImpresion RZI  with (NOLOCK) On TP.idZonaImpresion=RZI.idZonaImpresion " +
                            " where TP.Comandero = 1 and P.Estatus = 'A'";
                }

            }

            if (!autoFamilia.getText().toString().equals("") && !autoFamilia.getText().toString().equals("|Todas|") && !etidProducto.getText().toString().equals("")) {
                identificadordelspinnerListaFamilias();

                // Family and product both set: the family id is appended as a number (5 becomes
                // "5.0") and the product id is bound to '?'.
                query += "where TP.Comandero = 1 and P.idtipoproducto= " + idTipoProducto + " and P.idProducto= ? and  P.Estatus ='A' order by Producto ";
                idProductoFiltro = etidProducto.getText().toString();

            } else if ((!autoFamilia.getText().toString().equals("") && !autoFamilia.getText().toString().equals("|Todas|")) || !etidProducto.getText().toString().equals("")) {

                // Only a family: filter by its id. Otherwise only a product id is set, and it is
                // bound as the parameter.
                if (!autoFamilia.getText().toString().equals("") && !autoFamilia.getText().toString().equals("|Todas|")) {
                    identificadordelspinnerListaFamilias();

                    query += "where TP.Comandero = 1 and P.idtipoproducto= " + idTipoProducto + " and  P.Estatus ='A' order by Producto ";
                } else if (!etidProducto.getText().toString().equals("")) {
                    query += "where TP.Comandero = 1 and P.idProducto= ? and  P.Estatus ='A' order by Producto ";
                    idProductoFiltro = etidProducto.getText().toString();
                }
            }


            // When no branch above adds a placeholder, idProductoFiltro stays null and nothing is
            // bound.
            PreparedStatement st = this.connection.prepareStatement(query);
            if (idProductoFiltro != null) {
                st.setString(1, idProductoFiltro);
            }
            ResultSet rs = st.executeQuery();

            while (rs.next()) {
                // Obtengo la imagen bytes
                byte[] imgByte = rs.getBytes("Imagen");
                // Los combierto en un Bitmap
                Bitmap imgMapa = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                // Agrego los valores recibidos a la lista
                dataArrayListProducto.add(new MainDataProducto(
                        rs.getInt("idProducto"), rs.getString("Identificador"), rs.getString("Producto"),
                        rs.getDouble("PrecioConIva"), imgMapa, rs.getString("Ruta"), rs.getInt("TienePresentacion")));
            }


            // A new adapter and listener are built on every call; both hold the
            // dataArrayListProducto list refilled above.
            adapterProducto = new MainAdapterProducto(this, dataArrayListProducto);
            adapterProducto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The adapter position of the tapped view indexes dataArrayListProducto, the
                    // list this adapter was built on.
                    int pos = recycle_view_productos.getChildAdapterPosition(view);

                    final int idProducto = dataArrayListProducto.get(pos).getIdProducto();
                    final String nombreProducto = dataArrayListProducto.get(pos).getProducto();

                    final String rutacocina = dataArrayListProducto.get(pos).getRuta();

                    // Empty text becomes 0, which Agregar_Click rejects; non-numeric text makes
                    // parseDouble throw.
                    final double cantidad = etCantidad.getText().toString().equals("") ? 0 : Double.parseDouble(etCantidad.getText().toString());
                    final double precioProducto = dataArrayListProducto.get(pos).getPrecioConIva();
                    // For example, a quantity of 2 at a price of 35.5 gives a total of 71.0. The
                    // discount is 0, so the discounted total equals the total.
                    final double total = (cantidad * precioProducto);
                    final double totalConDescuento = (cantidad * precioProducto);// de momento igual
                    final double descuento = 0;

                    Agregar_Click(idProducto, nombreProducto, rutacocina, cantidad, precioProducto, total,totalConDescuento, descuento);

                }
            });
            recycle_view_productos.setAdapter(adapterProducto);

        } catch (Exception ex) {
            String exc = ex.getMessage();
        }


    }

    /**
     * Scans every family and keeps the id of the last one whose description equals the field text
     * exactly. With no match, idTipoProducto is left unchanged.
     */
    public void identificadordelspinnerListaFamilias() {
        String seleccionado = String.valueOf(autoFamilia.getText());

        for (ObjetoFamilias familia : ListaFamilias) {
            if (seleccionado.equals(familia.Descripcion)) {
                this.idTipoProducto = familia.idTipoProducto;
            }
        }
    }

    // metod para agregar la produtos a la lista despues de selecconarlos
    public void Agregar_Click(final int idProducto, final String nombreProducto, final String rutacocina,
                              final double cantidad, final double precioProducto, final double total, final double totalConDescuento,
                              final double descuento) {


        // A zero or empty quantity is rejected.
        if (cantidad == 0) {
            Toast.makeText(Comandero.this, "Cantidad no puede ser cero.", Toast.LENGTH_SHORT).show();
        } else {

            // The detail note typed at this moment is stored with the line.
            ListaProductos.add(new Productos(idProducto, nombreProducto, rutacocina,
                    cantidad, precioProducto, total, totalConDescuento, descuento, etObservacionDetalle.getText().toString()));

            // quito las observaciones detalle despues de agregarlo a la lista
            if (!etObservacionDetalle.getText().toString().equals("")) {
                // Clearing the note stops it from being attached to the next product added.
                etObservacionDetalle.setText("");
            }

            // Counts accepted additions. Removing a line does not change it.
            contCP += 1;

            // Only exactly zero is rejected above; any other value, including a negative number
            // typed into the field, is added and counted in the totals.
            RecalculaFactura(ListaProductos);

            Toast.makeText(Comandero.this, "Agregado con éxito", Toast.LENGTH_SHORT).show();


        }

    }

    public void RecalculaFactura(List<Productos> ListaProductos) {
        double subTotal = 0, descuento = 0, Total = 0;
        // Reset here so that the loop rebuilds the count from the current lines only.
        this.Cantidad = 0;

        for (int i = 0; i < ListaProductos.size(); i++) {
            subTotal += ListaProductos.get(i).total;
            descuento += ListaProductos.get(i).descuento;
            Total += ListaProductos.get(i).total;// se vuelve a recalcular el valor del total a cobrar para decimales desalineados
            Cantidad += ListaProductos.get(i).cantidad;
        }


        // Formatting with Locale.ROOT always uses '.', which parseDouble accepts. For example, 0.1
        // + 0.2 = 0.30000000000000004 becomes "0.30", then 0.3.
        subTotal = Double.parseDouble(String.format(Locale.ROOT, "%.2f", subTotal));
        descuento = Double.parseDouble(String.format(Locale.ROOT, "%.2f", descuento));
        total_Comanda = Double.parseDouble(String.format(Locale.ROOT, "%.2f", Total));

        TotalesProdValor.setText("Cantidad de productos: " + Cantidad);
        // The double is printed with Java's default text, so 0.3 shows as "$0.3" rather than with
        // two decimals.
        totalTotalValor.setText("$" + total_Comanda);


    }

    public void GuardarComanda(final int FKMesa, final int FKMesero, final String pfechaFactura, final double ptotal_Comanda, final int CantPersonas, final String FolioInterno) {

        try {
            // The header, its lines and the print row are saved together or not at all.
            this.connection.setAutoCommit(false);

            // The twelve markers are filled by name: eleven inputs and the @idComanda output.
            String query = "{call dbo.SPInsertComanda(?,?,?,?,?,?,?,?,?,?,?,?)}";

            CallableStatement st = this.connection.prepareCall(query);

            st.setInt("@idEmpresa", 2);
            st.setInt("@idMesa", FKMesa);
            st.setInt("@idMesero", FKMesero);
            // The caller has already converted the date. The converted form is 23 characters long
            // with a space at index 10, so converting it again returns the same text.
            st.setString("@Fecha", FechaISOconHora(pfechaFactura));
            st.setDouble("@TotalSinDescuento", ptotal_Comanda);
            st.setDouble("@Descuento", 0);
            st.setDouble("@TotalConDescuento", ptotal_Comanda);// este es el total sumado con los descuentos
            st.setString("@Observaciones", etObservacion.getText().toString());
            st.setString("@Estatus", ("A"));
            // The whole number of guests is passed through setDouble.
            st.setDouble("@CantidadPersonas", CantPersonas);
            st.setString("@FolioInterno", FolioInterno);

            st.registerOutParameter("@idComanda", java.sql.Types.INTEGER);

            st.execute();

            st.getMoreResults();

            // The new order id. It is written into each detail row and into the print row.
            final Integer UltimaComanda = st.getInt("@idComanda");

            st.close();


            // Aqui voy a llenar ya el detalle; si falla una linea se detiene el guardado
            for (int i = 0; i < ListaProductos.size(); i++) {

                int FKProducto = ListaProductos.get(i).getIdProducto();
                // Numeric values are turned into text with String.valueOf and placed straight into
                // the SQL. For example, 2.0 and 35.5 appear as 2.0 and 35.5.
                String Cantidad = String.valueOf(ListaProductos.get(i).getCantidad());
                String PrecioUnitario = String.valueOf(ListaProductos.get(i).getPrecioProducto());
                String TotalDetalle = String.valueOf(ListaProductos.get(i).getTotal());
                String Descuento = String.valueOf(ListaProductos.get(i).getDescuento());
                String TotalConDescuento = String.valueOf(ListaProductos.get(i).getTotal());
                String Observaciones = String.valueOf(ListaProductos.get(i).getObservacionDetalle());
                String RutaImpresion = String.valueOf(ListaProductos.get(i).getRuta());
                String NomProducto = String.valueOf(ListaProductos.get(i).getNombreProducto());

                // The three '?' markers take, in order, the product name, the detail note and the
                // print route; the remaining columns get literal 0s and a 1.
                String queryDetalle = " INSERT INTO dbo.RestaurantComandaDetalle (idComanda " +
                        ",idProducto ,Producto, Cantidad  ,Precio  ,TotalDetalleSinDescuento, PorcientoDescuentoDetalle " +
                        "  ,DescuentoDetalle ,TotalDetalleConDescuento  ,Observaciones, RutaImpresion, esComplementoDe, " +
                        " esModificadorDe, FactorExistencia) VALUES(" +
                        UltimaComanda + ", " + FKProducto + "," +
                        " ?, " + Cantidad + ", " + PrecioUnitario + ", " + TotalDetalle + ", " +
                        0 + ", " + Descuento + ", " + TotalConDescuento + ", ?, ?" +
                        ", 0, 0, 1);"; // cuando False = 0


                PreparedStatement st2 = this.connection.prepareStatement(queryDetalle);
                st2.setString(1, NomProducto);
                st2.setString(2, Observaciones);
                st2.setString(3, RutaImpresion);
                // An exception from any row jumps to the catch block, where the rollback also
                // removes the header and the rows already inserted.
                st2.execute();

            }


            // One print row per order, with Imprimir set to 1, written in the same transaction.
            String queryImprimir = "INSERT INTO dbo.RestaurantImprimirAPP (idComanda ,Imprimir ) VALUES(" +
                    UltimaComanda + ", " + 1 + "" + ");";


            Statement st3 = this.connection.createStatement();
            st3.execute(queryImprimir);
            // The commit happens only after the header, every detail row and the print row have
            // succeeded.
            this.connection.commit();
            Toast.makeText(Comandero.this, "Comanda levantada correctamente.", Toast.LENGTH_SHORT).show();
            // Closes this activity and the ones below it in the task, then opens the login screen.
            finishAffinity();
            startActivity(new Intent(this, login.class));

        } catch (Exception ex) {
            String exc = ex.getMessage();
            try {
                // Undoes every insert made since autocommit was turned off, then restores
                // autocommit for later statements.
                this.connection.rollback();
                this.connection.setAutoCommit(true);
            } catch (Exception e) {
                exc = e.getMessage();
            }
            // ListaProductos is left as it was, so the same order can be saved again.
            Toast.makeText(Comandero.this, "Error al guardar la comanda.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes fecha_var (yyyy-MM-ddTHH:mm:ss.SSS) and keeps its first 23 characters, putting a space in
     * place of the 'T' at index 10. The result is the date, a space, then the time down to
     * milliseconds.
     */
    public String FechaISOconHora(String fecha) {

        // Input shorter than 23 characters throws StringIndexOutOfBoundsException, and anything
        // past index 22 is dropped.
        return (fecha.substring(0, 10) + " " + fecha.substring(11, 23));

    }


}
