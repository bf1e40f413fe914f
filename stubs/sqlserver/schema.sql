-- Stand-in for the restaurant's SQL Server database (see SqlServerStandIn): the tables and columns
-- that the app's SQL names, in H2's MSSQLServer mode, plus what the stand-in's procedures keep.
CREATE SCHEMA IF NOT EXISTS DBO;
SET SCHEMA DBO;

CREATE TABLE RestaurantZonaMesas (idZona INT PRIMARY KEY, Nombre VARCHAR(100) NOT NULL,
    idApp INT, Estatus CHAR(1) NOT NULL DEFAULT 'A');

CREATE TABLE RestaurantMesas (idMesa INT PRIMARY KEY, Nombre VARCHAR(100) NOT NULL,
    idZona INT NOT NULL, Estatus CHAR(1) NOT NULL DEFAULT 'A', CantidadPersonas INT);

CREATE TABLE RestaurantCuenta (idCuenta INT IDENTITY PRIMARY KEY, idMesa INT NOT NULL,
    Estatus CHAR(1) NOT NULL);

-- A waiter's 4-digit password (Contrasea) and permissions, for SPMeseroLogin and SPRestaurantMeseroPermiso.
CREATE TABLE RestaurantMeseros (idMesero INT PRIMARY KEY, Nombre VARCHAR(100) NOT NULL,
    Usuario VARCHAR(50) NOT NULL, Contrasea VARCHAR(4) NOT NULL, Estatus CHAR(1) NOT NULL DEFAULT 'A',
    PuedeCobrar INT NOT NULL DEFAULT 0, EditarArticulo INT NOT NULL DEFAULT 0,
    EliminarArticulo INT NOT NULL DEFAULT 0, Administrador INT NOT NULL DEFAULT 0,
    PuedeImprimirCuenta INT NOT NULL DEFAULT 0);

CREATE TABLE RestaurantComanda (idComanda INT IDENTITY PRIMARY KEY, idEmpresa INT, idMesa INT NOT NULL,
    idMesero INT NOT NULL, Fecha DATETIME, TotalSinDescuento DECIMAL(18, 2), Descuento DECIMAL(18, 2),
    TotalConDescuento DECIMAL(18, 2), Observaciones VARCHAR(500), Estatus CHAR(1) NOT NULL,
    CantidadPersonas INT, FolioInterno VARCHAR(50));

CREATE TABLE RestaurantComandaDetalle (idComandaDetalle INT IDENTITY PRIMARY KEY, idComanda INT NOT NULL,
    idProducto INT NOT NULL, Producto VARCHAR(200), Cantidad DECIMAL(18, 4), Precio DECIMAL(18, 4),
    TotalDetalleSinDescuento DECIMAL(18, 4), PorcientoDescuentoDetalle DECIMAL(18, 4),
    DescuentoDetalle DECIMAL(18, 4), TotalDetalleConDescuento DECIMAL(18, 4), Observaciones VARCHAR(500),
    RutaImpresion VARCHAR(50), esComplementoDe INT, esModificadorDe INT, FactorExistencia DECIMAL(18, 4));

CREATE TABLE RestaurantImprimirAPP (idImprimir INT IDENTITY PRIMARY KEY, idComanda INT NOT NULL,
    Imprimir INT NOT NULL);

CREATE TABLE RestaurantZonasImpresion (idZonaImpresion INT PRIMARY KEY, Nombre VARCHAR(100));

-- idZonaImpresion is NOT NULL DEFAULT 0 so that isNull(TP.idZonaImpresion,'') gives 0, as SQL Server does.
CREATE TABLE TipoProducto (idTipoProducto INT PRIMARY KEY, idEmpresa INT NOT NULL DEFAULT 1,
    Descripcion VARCHAR(100) NOT NULL, imagenTipoProducto VARBINARY, Comandero INT,
    idZonaImpresion INT NOT NULL DEFAULT 0);

CREATE TABLE Productos (idProducto INT PRIMARY KEY, idEmpresa INT NOT NULL DEFAULT 1,
    Identificador VARCHAR(50), Producto VARCHAR(200) NOT NULL, PrecioConIva DECIMAL(18, 2) NOT NULL,
    Imagen VARBINARY, idTipoProducto INT NOT NULL, Estatus CHAR(1) NOT NULL DEFAULT 'A');

-- A product's presentations, for dbo.fnProductoTienePresentacion.
CREATE TABLE ProductosPresentaciones (idProducto INT NOT NULL, Presentacion VARCHAR(100) NOT NULL);

CREATE ALIAS fnRestaurantMesaOcupada FOR 'sqlserver.SqlServerStandIn.fnRestaurantMesaOcupada';
CREATE ALIAS fnProductoTienePresentacion FOR 'sqlserver.SqlServerStandIn.fnProductoTienePresentacion';
