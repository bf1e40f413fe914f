-- Rows for the SQL Server stand-in, used by the tests and by the README's example.
INSERT INTO RestaurantMeseros (idMesero, Nombre, Usuario, Contrasea, PuedeCobrar, PuedeImprimirCuenta) VALUES (5, 'Ana', 'ana', '1234', 1, 1);
INSERT INTO RestaurantMeseros (idMesero, Nombre, Usuario, Contrasea, Administrador) VALUES (6, 'Beto', 'beto', '5678', 1);
INSERT INTO RestaurantMeseros (idMesero, Nombre, Usuario, Contrasea) VALUES (7, 'Caro', 'caro', '4321');
INSERT INTO RestaurantMeseros (idMesero, Nombre, Usuario, Contrasea, Estatus) VALUES (8, 'Dani', 'dani', '1111', 'I');
INSERT INTO RestaurantZonaMesas (idZona, Nombre, Estatus) VALUES (1, 'Terraza', 'A'), (2, 'Salon', 'A'), (3, 'Cerrada', 'I');
INSERT INTO RestaurantMesas (idMesa, Nombre, idZona, Estatus, CantidadPersonas) VALUES
    (10, 'Mesa 1', 1, 'A', 4), (11, 'Mesa 2', 1, 'A', 2), (12, 'Mesa 3', 1, 'A', 6), (13, 'Mesa 4', 1, 'I', 2), (20, 'Barra', 2, 'A', NULL);
-- Mesa 2 is held by Caro; the account of Mesa 3 is closing.
INSERT INTO RestaurantComanda (idMesa, idMesero, Estatus, CantidadPersonas) VALUES (11, 7, 'A', 2);
INSERT INTO RestaurantCuenta (idMesa, Estatus) VALUES (12, 'P');
INSERT INTO RestaurantZonasImpresion (idZonaImpresion, Nombre) VALUES (1, 'Barra'), (2, 'Cocina');
INSERT INTO TipoProducto (idTipoProducto, Descripcion, Comandero, idZonaImpresion) VALUES (3, 'Bebidas', 1, 1), (4, 'Postres', 1, 2), (5, 'Insumos', 0, 0);
INSERT INTO Productos (idProducto, Identificador, Producto, PrecioConIva, idTipoProducto, Estatus) VALUES
    (7, 'B1', 'Limonada', 35.5, 3, 'A'), (8, 'B2', 'Naranjada', 20, 3, 'A'), (9, 'P1', 'Pastel', 50.25, 4, 'A'),
    (10, 'I1', 'Hielo', 5, 5, 'A'), (11, 'B3', 'Limonada rosa', 40, 3, 'I');
INSERT INTO ProductosPresentaciones (idProducto, Presentacion) VALUES (7, 'Jarra');
