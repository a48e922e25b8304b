/*
 * Stand-in for the daily readings web service that Read asks through WebServiceMethod, which
 * can't be had here: a small HTTP server on this machine. A request (POST, as the app sends it)
 * for /lecturas/<yyyy-MM-dd> is answered with that day's readings, a JSON array of ReadItem, taken
 * from the data file lecturas.tsv beside this file; a day the file holds none of gets [].
 * Each line of the data file is a date, a tab, and one reading as a JSON object.
 *
 * Start it from the project's root with: java stubs/lecturas/LecturasServer.java
 */
package lecturas;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LecturasServer {

    /** The port that R.string.url_lectura names. */
    public static final int PORT = 8086;

    public static HttpServer start(int port, Path data) throws IOException {
        final Map<String, List<String>> porDia = new HashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            int tab = line.indexOf('\t');
            if (tab > 0)
                porDia.computeIfAbsent(line.substring(0, tab), k -> new ArrayList<>()).add(line.substring(tab + 1));
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lecturas/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String dia = exchange.getRequestURI().getPath().substring("/lecturas/".length());
            byte[] body = ("[" + String.join(",", porDia.getOrDefault(dia, List.of())) + "]").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(PORT, Paths.get("stubs", "lecturas", "lecturas.tsv"));
        System.out.println("Lecturas en http://localhost:" + PORT + "/lecturas/<yyyy-MM-dd>");
    }
}
