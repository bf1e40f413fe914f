/*
 * Answers SQL Server's TDS protocol on the loopback address and runs what it receives against an
 * in-memory H2 database, one per instance, which tests also query directly through connection().
 * Each accepted socket gets a daemon thread and its own H2 connection. Messages are read whole,
 * dispatched by packet type to login, SQL batch or RPC handling, and answered with one reply built
 * in a Tds buffer. Procedure calls become the fixed SQL in PROCEDIMIENTOS.
 */
package sqlserver;

import org.h2.tools.RunScript;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the restaurant's Microsoft SQL Server, for tests and tries: no SQL Server can be had
 * here. It listens on 127.0.0.1, speaks the part of TDS 7.1 that jTDS 1.3.1 sends for this app's
 * calls (login, SQL batches, sp_prepare/sp_execute and procedure RPCs), and hands the SQL to an
 * embedded H2 database in MSSQLServer mode, loaded with schema.sql. The app's stored procedures and
 * functions are written below from their callers.
 */
public class SqlServerStandIn {

    /** The app's procedures: each @name is bound from the parameter of that name. */
    private static final Map<String, String> PROCEDIMIENTOS = Map.of(
            "SPMESEROLOGIN", "SELECT idMesero, Nombre, Usuario, Contrasea, Estatus FROM RestaurantMeseros"
                    + " WHERE Contrasea = @Pass AND Estatus = 'A'",
            "SPRESTAURANTMESEROPERMISO", "SELECT idMesero, PuedeCobrar, EditarArticulo, EliminarArticulo,"
                    + " Administrador, PuedeImprimirCuenta FROM RestaurantMeseros WHERE idMesero = @idMesero",
            // Its output @idComanda is the id of the new row.
            "SPINSERTCOMANDA", "INSERT INTO RestaurantComanda (idEmpresa, idMesa, idMesero, Fecha,"
                    + " TotalSinDescuento, Descuento, TotalConDescuento, Observaciones, Estatus, CantidadPersonas,"
                    + " FolioInterno) VALUES (@idEmpresa, @idMesa, @idMesero, @Fecha, @TotalSinDescuento,"
                    + " @Descuento, @TotalConDescuento, @Observaciones, @Estatus, @CantidadPersonas, @FolioInterno)");

    private static final Pattern PARAMETRO = Pattern.compile("@(\\w+)");
    private static final Pattern EXECUTE = Pattern.compile("(?is)\\s*EXEC(?:UTE)?\\s+([\\w.]+)\\s*(.*)");
    private static final Pattern ARGUMENTO = Pattern.compile("@(\\w+)\\s*=\\s*(?:'((?:[^']|'')*)'|([^,\\s]+))");
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    private static final int PACKET = 4096;
    private static final AtomicInteger BASES = new AtomicInteger();

    private final ServerSocket server;
    private final String url, database, user, password;
    private final Connection datos;

    private SqlServerStandIn(int port, String database, String user, String password) throws Exception {
        this.database = database;
        this.user = user;
        this.password = password;
        url = "jdbc:h2:mem:restaurante" + BASES.incrementAndGet() + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
        datos = conectar();
        RunScript.execute(datos, new InputStreamReader(
                SqlServerStandIn.class.getResourceAsStream("schema.sql"), StandardCharsets.UTF_8));
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread c = new Thread(() -> atender(s));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free one. */
    public static SqlServerStandIn start(int port, String database, String user, String password) throws Exception {
        return new SqlServerStandIn(port, database, user, password);
    }

    public int port() {
        return server.getLocalPort();
    }

    /** A direct connection to the stand-in's data, in schema dbo. */
    public Connection connection() {
        return datos;
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Usage: [port [database [user [password [rows.sql]]]]] */
    public static void main(String[] args) throws Exception {
        String[] a = {"1433", "restaurante", "sa", "clave", null};
        System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
        SqlServerStandIn s = start(Integer.parseInt(a[0]), a[1], a[2], a[3]);
        if (a[4] != null) {
            RunScript.execute(s.datos, new FileReader(a[4], StandardCharsets.UTF_8));
        }
        System.out.println("SQL Server stand-in listening. In the app's settings enter: servidor 127.0.0.1, base de datos "
                + a[1] + ", usuario " + a[2] + ", contraseña " + a[3] + ", puerto " + s.port());
        Thread.currentThread().join();
    }

    /** dbo.fnRestaurantMesaOcupada: the waiter whose comanda on the table is open, else NULL. */
    public static Integer fnRestaurantMesaOcupada(Connection c, int idMesa) throws SQLException {
        return primero(c, "SELECT TOP 1 idMesero FROM RestaurantComanda WHERE idMesa = ? AND Estatus = 'A'", idMesa);
    }

    /** dbo.fnProductoTienePresentacion: 1 when the product has presentations, else 0. */
    public static int fnProductoTienePresentacion(Connection c, int idProducto) throws SQLException {
        return primero(c, "SELECT COUNT(*) FROM ProductosPresentaciones WHERE idProducto = ?", idProducto) > 0 ? 1 : 0;
    }

    private static Integer primero(Connection c, String sql, int id) throws SQLException {
        try (PreparedStatement st = c.prepareStatement(sql)) {
            st.setInt(1, id);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getInt(1) : null;
        }
    }

    private Connection conectar() throws SQLException {
        Connection c = new org.h2.Driver().connect(url, new Properties());
        c.createStatement().execute("CREATE SCHEMA IF NOT EXISTS DBO; SET SCHEMA DBO");
        return c;
    }

    // ---- one client connection ----

    private void atender(Socket s) {
        Map<Integer, String> preparadas = new HashMap<>();
        try (Socket socket = s; Connection h2 = conectar()) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            int[] tipo = new int[1];
            byte[] msg;
            while ((msg = leer(in, tipo)) != null) {
                ByteBuffer b = ByteBuffer.wrap(msg).order(ByteOrder.LITTLE_ENDIAN);
                Tds r = new Tds();
                if (tipo[0] == 0x10) {
                    if (!login(b, r)) {
                        enviar(out, r);
                        return;
                    }
                } else if (tipo[0] == 0x01) {
                    lote(h2, new String(msg, StandardCharsets.UTF_16LE), r);
                } else if (tipo[0] == 0x03) {
                    rpc(h2, b, r, preparadas);
                } else {
                    r.done(0xFD, 0x20, 0);
                }
                enviar(out, r);
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static byte[] leer(InputStream in, int[] tipo) throws IOException {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        int status;
        do {
            byte[] h = in.readNBytes(8);
            if (h.length < 8) {
                return null;
            }
            tipo[0] = h[0];
            status = h[1];
            msg.write(in.readNBytes((((h[2] & 0xFF) << 8) | (h[3] & 0xFF)) - 8));
        } while ((status & 1) == 0);
        return msg.toByteArray();
    }

    private static void enviar(OutputStream out, Tds r) throws IOException {
        byte[] d = r.toByteArray();
        int id = 1;
        for (int i = 0; i == 0 || i < d.length; i += PACKET - 8) {
            int n = Math.min(PACKET - 8, d.length - i);
            boolean ultimo = i + n >= d.length;
            out.write(new byte[]{4, (byte) (ultimo ? 1 : 0), (byte) ((n + 8) >> 8), (byte) (n + 8), 0, 0, (byte) id++, 0});
            out.write(d, i, n);
        }
        out.flush();
    }

    /** LOGIN7: accepts only the user, password and database that the stand-in was started with. */
    private boolean login(ByteBuffer b, Tds r) {
        String usuario = cadena(b, 40), clave = cadena(b, 44), base = cadena(b, 68);
        byte[] c = clave.getBytes(StandardCharsets.UTF_16LE);
        for (int i = 0; i < c.length; i++) {
            int x = (c[i] ^ 0xA5) & 0xFF;
            c[i] = (byte) ((x << 4) | (x >> 4));
        }
        clave = new String(c, StandardCharsets.UTF_16LE);
        if (!usuario.equals(user) || !clave.equals(password) || !base.equalsIgnoreCase(database)) {
            r.error(18456, 14, "Login failed for user '" + usuario + "'.");
            r.done(0xFD, 0x02, 0);
            return false;
        }
        r.token(0xE3, new Tds().b(1).bv(database).bv("master"));
        Tds collation = new Tds().b(7).b(5);
        collation.write(COLLATION, 0, 5);
        r.token(0xE3, collation.b(0));
        r.token(0xE3, new Tds().b(4).bv("" + PACKET).bv("" + PACKET));
        r.token(0xAD, new Tds().b(1).b(0x71).b(0).b(0).b(1).bv("Microsoft SQL Server").b(8).b(0).b(0).b(0));
        r.done(0xFD, 0, 0);
        return true;
    }

    private static String cadena(ByteBuffer b, int at) {
        int offset = b.getShort(at) & 0xFFFF, chars = b.getShort(at + 2) & 0xFFFF;
        return new String(b.array(), offset, chars * 2, StandardCharsets.UTF_16LE);
    }

    /** SQL batch: jTDS's setup or transaction batch, EXECUTE of a procedure, or plain SQL for H2. */
    private void lote(Connection h2, String sql, Tds r) {
        try {
            if (sql.contains("@@MAX_PRECISION")) {
                r.b(0x81).s(1).s(0).s(0).b(0x26).b(4).bv("");
                r.b(0xD1).b(4).i(38);
                r.done(0xFD, 0x10, 1);
                return;
            }
            // Transactions are recognised by text alone: a batch mentioning @@TRANCOUNT or
            // IMPLICIT_TRANSACTIONS is never run as SQL, and it commits or rolls back only when
            // autocommit is off, unlike SQL Server, which would execute the batch.
            if (sql.contains("@@TRANCOUNT") || sql.contains("IMPLICIT_TRANSACTIONS")) {
                // jTDS's commit, rollback and autocommit switch.
                if (!h2.getAutoCommit()) {
                    if (sql.contains("ROLLBACK")) {
                        h2.rollback();
                    } else if (sql.contains("COMMIT")) {
                        h2.commit();
                    }
                }
                if (sql.contains("IMPLICIT_TRANSACTIONS")) {
                    h2.setAutoCommit(sql.contains("IMPLICIT_TRANSACTIONS OFF"));
                }
                r.done(0xFD, 0, 0);
                return;
            }
            Matcher m = EXECUTE.matcher(sql);
            if (m.matches()) {
                Map<String, Object> valores = new HashMap<>();
                Matcher a = ARGUMENTO.matcher(m.group(2));
                while (a.find()) {
                    valores.put(a.group(1).toUpperCase(), a.group(2) != null ? a.group(2).replace("''", "'") : a.group(3));
                }
                ejecutar(h2, procedimiento(m.group(1)), valores, r, 0xFD, false);
            } else {
                ejecutar(h2, sql, Map.of(), r, 0xFD, false);
            }
        } catch (SQLException e) {
            r.falla(e, 0xFD);
        }
    }

    /** RPC: sp_prepare (11), sp_execute (12), or a procedure called by name. */
    private void rpc(Connection h2, ByteBuffer b, Tds r, Map<Integer, String> preparadas) {
        int nombre = b.getShort() & 0xFFFF;
        int id = nombre == 0xFFFF ? b.getShort() : 0;
        String proc = nombre == 0xFFFF ? null : texto(b, nombre * 2);
        b.getShort();
        List<String> nombres = new ArrayList<>();
        List<Boolean> salidas = new ArrayList<>();
        List<Object> valores = new ArrayList<>();
        while (b.hasRemaining()) {
            nombres.add(texto(b, (b.get() & 0xFF) * 2).replace("@", "").toUpperCase());
            salidas.add((b.get() & 1) != 0);
            // Only int, float and nvarchar parameters are read; any other type throws before the
            // try below and ends the client's connection, where SQL Server would accept it.
            valores.add(valor(b));
        }
        try {
            if (id == 11) {
                int handle = preparadas.size() + 1;
                preparadas.put(handle, (String) valores.get(2));
                r.retorno(0, handle);
                r.done(0xFE, 0, 0);
            } else if (id == 12) {
                Map<String, Object> v = new HashMap<>();
                for (int i = 1; i < valores.size(); i++) {
                    v.put("P" + (i - 1), valores.get(i));
                }
                ejecutar(h2, preparadas.get((Integer) valores.get(0)), v, r, 0xFF, false);
                r.done(0xFE, 0, 0);
            } else if (proc == null) {
                r.done(0xFE, 0, 0);
            } else {
                Map<String, Object> v = new HashMap<>();
                int salida = -1;
                for (int i = 0; i < valores.size(); i++) {
                    v.put(nombres.get(i), valores.get(i));
                    if (salidas.get(i)) {
                        salida = i;
                    }
                }
                // Unlike a real procedure, which sets its own output parameters, here the output
                // parameter always receives the statement's generated key, or NULL for a SELECT;
                // with several output parameters only the last one gets a value.
                Integer clave = ejecutar(h2, procedimiento(proc), v, r, 0xFF, salida >= 0);
                if (salida >= 0) {
                    r.retorno(salida, clave);
                }
                r.done(0xFE, 0, 0);
            }
        } catch (SQLException e) {
            r.falla(e, 0xFE);
        }
    }

    private static String procedimiento(String nombre) throws SQLException {
        String sql = PROCEDIMIENTOS.get(nombre.replaceFirst("(?i)^dbo\\.", "").toUpperCase());
        if (sql == null) {
            throw new SQLException("Could not find stored procedure '" + nombre + "'.", "42000", 2812);
        }
        return sql;
    }

    /**
     * Runs sql with each @name bound from valores and writes its result set or row count, then a
     * DONE token of the given kind (with the more bit when more tokens follow). With clave it
     * returns the generated key.
     */
    private static Integer ejecutar(Connection h2, String sql, Map<String, Object> valores, Tds r, int done,
                                    boolean clave) throws SQLException {
        List<Object> orden = new ArrayList<>();
        Matcher m = PARAMETRO.matcher(sql);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            orden.add(valores.get(m.group(1).toUpperCase()));
            m.appendReplacement(sb, "?");
        }
        m.appendTail(sb);
        int more = done == 0xFD ? 0 : 1;
        try (PreparedStatement st = clave ? h2.prepareStatement(sb.toString(), Statement.RETURN_GENERATED_KEYS)
                : h2.prepareStatement(sb.toString())) {
            for (int i = 0; i < orden.size(); i++) {
                st.setObject(i + 1, orden.get(i));
            }
            if (st.execute()) {
                int filas = r.filas(st.getResultSet());
                r.done(done, 0x10 | more, filas);
            } else {
                r.done(done, 0x10 | more, st.getUpdateCount());
                if (clave) {
                    ResultSet k = st.getGeneratedKeys();
                    return k.next() ? k.getInt(1) : null;
                }
            }
        }
        return null;
    }

    private static String texto(ByteBuffer b, int bytes) {
        byte[] d = new byte[bytes];
        b.get(d);
        return new String(d, StandardCharsets.UTF_16LE);
    }

    /** One RPC parameter's TYPE_INFO and value. */
    private static Object valor(ByteBuffer b) {
        int tipo = b.get() & 0xFF;
        switch (tipo) {
            case 0x26: // INTN
            case 0x6D: { // FLTN
                b.get();
                int n = b.get() & 0xFF;
                if (n == 0) {
                    return null;
                }
                if (tipo == 0x6D) {
                    return n == 4 ? (double) b.getFloat() : b.getDouble();
                }
                return n == 8 ? (Object) b.getLong() : n == 4 ? b.getInt() : n == 2 ? b.getShort() : b.get();
            }
            case 0xE7: { // NVARCHAR
                b.position(b.position() + 7);
                int n = b.getShort() & 0xFFFF;
                if (n == 0xFFFF) {
                    return null;
                }
                byte[] d = new byte[n];
                b.get(d);
                return new String(d, StandardCharsets.UTF_16LE);
            }
            default:
                throw new IllegalArgumentException("TDS type " + tipo);
        }
    }

    /** A reply being built, with the TDS tokens this stand-in sends. */
    private static class Tds extends ByteArrayOutputStream {
        Tds b(int v) {
            write(v);
            return this;
        }

        Tds s(int v) {
            return b(v).b(v >> 8);
        }

        Tds i(int v) {
            return s(v).s(v >> 16);
        }

        Tds l(long v) {
            return i((int) v).i((int) (v >> 32));
        }

        Tds u(String v) {
            byte[] d = v.getBytes(StandardCharsets.UTF_16LE);
            write(d, 0, d.length);
            return this;
        }

        Tds bv(String v) {
            return b(v.length()).u(v);
        }

        void done(int token, int status, int count) {
            b(token).s(status).s(0).i(count);
        }

        /** A token with a length: ENVCHANGE, LOGINACK, ERROR. */
        void token(int tipo, Tds cuerpo) {
            b(tipo).s(cuerpo.size()).write(cuerpo.toByteArray(), 0, cuerpo.size());
        }

        void error(int numero, int clase, String texto) {
            token(0xAA, new Tds().i(numero).b(1).b(clase).s(texto.length()).u(texto).bv("STANDIN").bv("").s(1));
        }

        /** Replaces the reply with the SQL Server error that H2's exception stands for. */
        void falla(SQLException e, int done) {
            reset();
            // A failure carries H2's error code, not the number SQL Server would give for it (2812
            // from procedimiento aside), and severity is always 16.
            error(e.getErrorCode() == 0 ? 50000 : e.getErrorCode(), 16, e.getMessage());
            done(done, 0x02, 0);
        }

        /** RETURNVALUE of an int output parameter. */
        void retorno(int ordinal, Integer v) {
            b(0xAC).s(ordinal).bv("").b(1).s(0).s(0).b(0x26).b(4);
            if (v == null) {
                b(0);
            } else {
                b(4).i(v);
            }
        }

        /** COLMETADATA and ROW tokens of a result set; returns the row count. */
        int filas(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            int[] tipos = new int[n];
            b(0x81).s(n);
            for (int c = 1; c <= n; c++) {
                s(0).s(0x01);
                // Unlike SQL Server, which sends each column in its own type, only integers,
                // floats and byte columns keep a numeric or byte form. DECIMAL and NUMERIC arrive
                // as 8-byte floats, and every other type, dates and bits included, goes out as
                // NVARCHAR text.
                switch (md.getColumnType(c)) {
                    case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
                        tipos[c - 1] = 4;
                        b(0x26).b(4);
                        break;
                    case Types.BIGINT:
                        tipos[c - 1] = 8;
                        b(0x26).b(8);
                        break;
                    case Types.DOUBLE: case Types.FLOAT: case Types.REAL: case Types.DECIMAL: case Types.NUMERIC:
                        tipos[c - 1] = 0x6D;
                        b(0x6D).b(8);
                        break;
                    case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                        tipos[c - 1] = 0x22;
                        b(0x22).i(0x7FFFFFFF).s(0);
                        break;
                    default:
                        tipos[c - 1] = 0xE7;
                        b(0xE7).s(8000).write(COLLATION, 0, 5);
                }
                bv(md.getColumnLabel(c));
            }
            int filas = 0;
            while (rs.next()) {
                filas++;
                b(0xD1);
                for (int c = 1; c <= n; c++) {
                    Object v = rs.getObject(c);
                    switch (tipos[c - 1]) {
                        case 4: case 8: case 0x6D:
                            if (v == null) {
                                b(0);
                            } else if (tipos[c - 1] == 4) {
                                b(4).i(rs.getInt(c));
                            } else if (tipos[c - 1] == 8) {
                                b(8).l(rs.getLong(c));
                            } else {
                                b(8).l(Double.doubleToLongBits(rs.getDouble(c)));
                            }
                            break;
                        case 0x22: {
                            byte[] d = rs.getBytes(c);
                            if (d == null) {
                                b(0);
                            } else {
                                b(16).write(new byte[24], 0, 24);
                                i(d.length).write(d, 0, d.length);
                            }
                            break;
                        }
                        default:
                            if (v == null) {
                                s(0xFFFF);
                            } else {
                                String t = rs.getString(c);
                                s(t.length() * 2).u(t);
                            }
                    }
                }
            }
            return filas;
        }
    }
}
