package com.ralralio.gesemcomandero;

    public final class R {
        private R() {
        }

        public static final class color {
            public static final int amarillo = 2131034139;
            public static final int black = 2131034146;
            public static final int purple_200 = 2131034303;
            public static final int purple_500 = 2131034304;
            public static final int purple_700 = 2131034305;
            public static final int teal_200 = 2131034319;
            public static final int teal_700 = 2131034320;
            public static final int white = 2131034325;

            private color() {
            }
        }

        public static final class drawable {
            public static final int btnproducto = 2131165280;
            public static final int carrito = 2131165281;
            public static final int carrito2 = 2131165282;
            public static final int configuracion = 2131165283;
            public static final int configuracion_black = 2131165284;
            public static final int eliminar = 2131165290;
            public static final int familias = 2131165291;
            public static final int guardar_white = 2131165292;
            public static final int ic_launcher_background = 2131165295;
            public static final int ic_launcher_foreground = 2131165296;
            public static final int limpiar = 2131165301;
            public static final int loading = 2131165302;
            public static final int lock = 2131165303;
            public static final int mas = 2131165304;
            public static final int menos = 2131165315;
            public static final int menu = 2131165316;
            public static final int mesas = 2131165317;
            public static final int producto = 2131165341;
            public static final int side_nav_bar = 2131165342;
            public static final int ver = 2131165346;
            public static final int zona_mesas = 2131165347;

            private drawable() {
            }
        }

        public static final class id {
            public static final int Mesa = 2131230726;
            public static final int NombreMesero = 2131230728;
            public static final int Personas = 2131230729;
            public static final int Subtotal = 2131230735;
            public static final int TotalesProdValor = 2131230738;
            public static final int Zona = 2131230739;
            public static final int autoFamilia = 2131230807;
            public static final int bot = 2131230813;
            public static final int botConfiguracion = 2131230814;
            public static final int btnAccesoConfiguracion = 2131230817;
            public static final int btnCGuardar = 2131230818;
            public static final int btnCGuardarCantidadColumnas = 2131230819;
            public static final int btnCerrarComanda = 2131230820;
            public static final int btnCrearComanda = 2131230821;
            public static final int btnGuardar = 2131230822;
            public static final int btnLimpiarProducto = 2131230823;
            public static final int btnListado = 2131230824;
            public static final int btnMas = 2131230825;
            public static final int btnMenos = 2131230826;
            public static final int btnOcultarFiltros = 2131230827;
            public static final int btnOtrasOpcionesrComanda = 2131230828;
            public static final int btnProductos = 2131230829;
            public static final int btnVerContraseña = 2131230830;
            public static final int cuerpoFamilia = 2131230861;
            public static final int cuerpoNombreBaseDatos = 2131230862;
            public static final int cuerpoNombreEquipoServidor = 2131230863;
            public static final int cuerpoNombreUsuario = 2131230864;
            public static final int cuerpoObservacion = 2131230865;
            public static final int cuerpoObservacionDetalle = 2131230866;
            public static final int cuerpoProducto = 2131230867;
            public static final int cuerpoPuerto = 2131230868;
            public static final int descuento = 2131230879;
            public static final int encCantidad = 2131230904;
            public static final int encPrecio = 2131230905;
            public static final int encProducto = 2131230906;
            public static final int encabezado = 2131230907;
            public static final int encabezadoColor = 2131230908;
            public static final int encabezadoDatosCLienteColor = 2131230909;
            public static final int encabezadoDatostotalesColor = 2131230910;
            public static final int etAccesoContraseña = 2131230915;
            public static final int etCCantidadColumnas = 2131230916;
            public static final int etCContraseñaBaseDatos = 2131230917;
            public static final int etCNombreBaseDatos = 2131230918;
            public static final int etCNombreEquipoServidor = 2131230919;
            public static final int etCNombreUsuario = 2131230920;
            public static final int etCPuerto = 2131230921;
            public static final int etCantidad = 2131230922;
            public static final int etCantidadPersonas = 2131230923;
            public static final int etFolioInterno = 2131230924;
            public static final int etLogContraseña = 2131230925;
            public static final int etNombreMesa = 2131230926;
            public static final int etNombreMesero = 2131230927;
            public static final int etNombreZonaMesas = 2131230928;
            public static final int etObservacion = 2131230929;
            public static final int etObservacionDetalle = 2131230930;
            public static final int etPrecio = 2131230931;
            public static final int etidMesa = 2131230932;
            public static final int etidMesero = 2131230933;
            public static final int etidProducto = 2131230934;
            public static final int etidZonaMesas = 2131230935;
            public static final int fecha = 2131230940;
            public static final int image_view = 2131230971;
            public static final int inftxtTotal = 2131230973;
            public static final int listViewProductos = 2131230988;
            public static final int llProductos = 2131230990;
            public static final int logodirectivo = 2131230991;
            public static final int multiautoProducto = 2131231045;
            public static final int progress_bar3 = 2131231077;
            public static final int recycle_view = 2131231083;
            public static final int recycle_view_productos = 2131231084;
            public static final int rl = 2131231090;
            public static final int rlAccesoConfiguracion = 2131231091;
            public static final int rlBaseDatos = 2131231092;
            public static final int rlCMenu = 2131231093;
            public static final int rlCProductos = 2131231094;
            public static final int rlCantidad = 2131231095;
            public static final int rlContraseña = 2131231096;
            public static final int rlProductos = 2131231097;
            public static final int text_view = 2131231183;
            public static final int text_view_Precio_producto = 2131231184;
            public static final int text_view_estatus = 2131231185;
            public static final int text_view_idFamilia = 2131231186;
            public static final int text_view_idMesero = 2131231187;
            public static final int text_view_idProducto = 2131231188;
            public static final int text_view_nombre_familia = 2131231189;
            public static final int text_view_nombre_producto = 2131231190;
            public static final int totalTotal = 2131231204;
            public static final int totalTotalValor = 2131231205;
            public static final int tvMesasZonas = 2131231215;
            public static final int txtDescuento = 2131231216;
            public static final int txtEncabezado = 2131231217;
            public static final int txtMesa = 2131231218;
            public static final int txtNombreMesero = 2131231219;
            public static final int txtObservacionDetalle = 2131231220;
            public static final int txtPersonas = 2131231221;
            public static final int txtProductos = 2131231222;
            public static final int txtSubtotal = 2131231223;
            public static final int txtTotal = 2131231224;
            public static final int txtZona = 2131231225;

            private id() {
            }
        }

        public static final class layout {
            public static final int activity_comandero = 2131427356;
            public static final int activity_configuracion_inicial = 2131427357;
            public static final int activity_folio_interno_cant_personas = 2131427358;
            public static final int activity_login = 2131427359;
            public static final int activity_main = 2131427360;
            public static final int activity_mesas = 2131427361;
            public static final int activity_opciones_comandero = 2131427362;
            public static final int activity_splash_screen = 2131427363;
            public static final int list_row_main = 2131427380;
            public static final int list_row_main_comandero_familias = 2131427381;
            public static final int list_row_main_comandero_producto = 2131427382;
            public static final int list_row_main_mesas = 2131427383;
            public static final int listview_productos = 2131427384;

            private layout() {
            }
        }

        public static final class mipmap {
            public static final int comandero_inicio = 2131492864;
            public static final int ic_launcher = 2131492865;
            public static final int ic_launcher_round = 2131492866;
            public static final int img = 2131492867;
            public static final int logo_comandero = 2131492868;
            public static final int mesero_comandero = 2131492869;

            private mipmap() {
            }
        }

        public static final class string {
            public static final int app_name = 2131623963;

            private string() {
            }
        }

        public static final class style {
            public static final int Theme_RalralioComandero = 2131689889;

            private style() {
            }
        }

        public static final class xml {
            public static final int backup_rules = 2131820544;
            public static final int data_extraction_rules = 2131820545;

            private xml() {
            }
        }
    }
