// Stand-in for the app's web service, started by the tests and the start example on 127.0.0.1.
// Used by tests and the start example under Robolectric.
package com.belrilor.echame.servidor;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

/**
 * Answers requests under /ws_estaciones/Echame/ from in-memory data: a gzipped copy of a local
 * stations file, a fixed fuel price list, and per-station comments seeded with two entries. Posted
 * comments and suggestions are kept only in memory. iniciar points the JVM's HTTP proxy properties
 * at this server, so plain http URLs reach it.
 */
public class ServidorEchame {
    public boolean servirEstaciones = true;
    public final List<Map<String, String>> sugerencias = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final Gson gson = new Gson();
    // nombre, precio actual, precio anterior
    private final List<Object[]> combustibles = new CopyOnWriteArrayList<>(List.of(
            new Object[] {"Gasolina Premium", 290.10, 293.60},
            new Object[] {"Gasolina Regular", 272.50, 272.50},
            new Object[] {"Gasoil Optimo", 243.20, 241.10},
            new Object[] {"Gas Licuado de Petroleo GLP", 137.20, 139.60},
            new Object[] {"Gas Natural GNV", 43.97, 43.97}));
    private final Map<Integer, List<Comentario>> comentarios = new HashMap<>();

    private ServidorEchame() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::atender);
        comentar(1, "Maria Perez", "maria@example.com", "Buen servicio y atencion rapida.", 4, "2015-03-10");
        comentar(1, "Juan Rodriguez", "juan@example.com", "La mejor estacion de la zona.", 5, "2015-03-12");
    }

    public static ServidorEchame iniciar() throws IOException {
        ServidorEchame s = new ServidorEchame();
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        return s;
    }

    public void detener() {
        server.stop(0);
    }

    public void sinCombustibles() {
        combustibles.clear();
    }

    private synchronized void comentar(int id, String nombre, String email, String texto, int puntos, String fecha) {
        comentarios.computeIfAbsent(id, k -> new ArrayList<>()).add(new Comentario(nombre, email, texto, puntos, fecha));
    }

    private static class Comentario {
        final String nombre, comentario, fecha;
        final int puntuacion;
        final transient String email; // stored, not listed

        Comentario(String nombre, String email, String comentario, int puntuacion, String fecha) {
            this.nombre = nombre;
            this.email = email;
            this.comentario = comentario;
            this.puntuacion = puntuacion;
            this.fecha = fecha;
        }
    }

    private void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath(), base = "/ws_estaciones/Echame/";
        // Keeps the slash before the service path, so /ws_estaciones/Echame/combustibles becomes
        // /combustibles; other paths become empty and fall through to 404.
        ruta = ruta.startsWith(base) ? ruta.substring(base.length() - 1) : "";
        boolean get = ex.getRequestMethod().equals("GET");
        boolean post = ex.getRequestMethod().equals("POST");
        if (get && ruta.equals("/assets/stations_1.gz") && servirEstaciones) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                gz.write(Files.readAllBytes(Paths.get("stubs/servidor/estaciones.json")));
            }
            responder(ex, 200, "application/octet-stream", bytes.toByteArray());
        } else if (get && ruta.equals("/combustibles")) {
            List<Map<String, Object>> lista = new ArrayList<>();
            for (Object[] f : combustibles) {
                // Gasolina Premium gives 290.10 - 293.60 = -3.50, so DOWN; equal prices give 0 and
                // IGUAL.
                double variacion = Math.round(((Double) f[1] - (Double) f[2]) * 100) / 100.0;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("nombre", f[0]);
                m.put("precio", f[1]);
                m.put("variacion", variacion);
                m.put("fluctuacion", variacion > 0 ? "UP" : variacion < 0 ? "DOWN" : "IGUAL");
                lista.add(m);
            }
            json(ex, lista);
        } else if (get && ruta.matches("/comentarios/\\d{1,9}")) {
            synchronized (this) {
                json(ex, comentarios.getOrDefault(Integer.parseInt(ruta.substring(13)), List.of()));
            }
        } else if (post && ruta.equals("/comentarios")) {
            Map<String, String> f = formulario(ex, "id_estacion", "nombre", "email", "comentario", "puntuacion");
            int id = -1, puntos = 0;
            try {
                id = Integer.parseInt(f.get("id_estacion").trim());
                puntos = Integer.parseInt(f.get("puntuacion").trim());
            } catch (RuntimeException e) {
                f = null;
            }
            boolean ok = f != null && puntos >= 1 && puntos <= 5;
            if (ok) {
                comentar(id, f.get("nombre"), f.get("email"), f.get("comentario"), puntos, LocalDate.now().toString());
            }
            json(ex, Map.of("status", ok ? "SUCCESS" : "ERROR"));
        } else if (post && ruta.equals("/sugerencias")) {
            Map<String, String> f = formulario(ex, "nombre", "referencia", "direccion", "latlng", "tipo");
            if (f != null) {
                sugerencias.add(f);
            }
            json(ex, Map.of("status", f != null ? "SUCCESS" : "ERROR"));
        } else {
            responder(ex, 404, "application/json; charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    // The form's fields, or null when one of them is missing or blank.
    private static Map<String, String> formulario(HttpExchange ex, String... campos) throws IOException {
        Map<String, String> todos = new HashMap<>();
        for (String par : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = par.split("=", 2);
            if (kv.length == 2) {
                todos.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        Map<String, String> f = new LinkedHashMap<>();
        for (String campo : campos) {
            String valor = todos.get(campo);
            if (valor == null || valor.isBlank()) {
                return null;
            }
            f.put(campo, valor);
        }
        return f;
    }

    private void json(HttpExchange ex, Object datos) throws IOException {
        responder(ex, 200, "application/json; charset=utf-8", gson.toJson(datos).getBytes(StandardCharsets.UTF_8));
    }

    private static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
