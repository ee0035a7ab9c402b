/*
 * STAND-IN for the web image search service that ImageFromWeb asks: the original service can't be
 * had. An HTTP server on this machine over one folder of image files:
 *   GET /search?q=words  {"results":[{"url":…,"thumbUrl":…,"title":…}]}, one result for each file
 *                        whose name contains every word (case ignored), in name order
 *   GET /images/<file>   the file itself
 *   GET /thumb/<file>    the file scaled to at most 100 pixels a side, as PNG
 * Start it with: java stubs/ImageSearchStub.java <folder> [port]
 * The port is 8080 unless given, the one of ImageFromWeb.searchUrl. The tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;
import javax.imageio.ImageIO;

/**
 * Serves one folder of image files over HTTP on the loopback address: /search answers JSON
 * results, in name order, for the file names that contain every query word, /images/ answers a
 * file's bytes, and /thumb/ answers the file scaled to fit 100 pixels a side as PNG. start binds
 * the three handlers and returns the running server, and main takes the folder and an optional
 * port (8080 otherwise) from its arguments. Result addresses are built from the request's Host
 * header, so they point back at whatever address the client used.
 */
public class ImageSearchStub {

    private static final int THUMB_SIZE = 100;

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/search", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String words = "";
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("q=")) {
                        words = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                    }
                }
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                StringBuilder json = new StringBuilder("{\"results\":[");
                String[] names = folder.list();
                Arrays.sort(names);
                for (String name : names) {
                    if (!matches(name, words)) {
                        continue;
                    }
                    String path = URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
                    int dot = name.lastIndexOf('.');
                    if (json.charAt(json.length() - 1) == '}') {
                        json.append(',');
                    }
                    json.append("{\"url\":").append(quote(base + "/images/" + path))
                            .append(",\"thumbUrl\":").append(quote(base + "/thumb/" + path))
                            .append(",\"title\":").append(quote(dot > 0 ? name.substring(0, dot) : name))
                            .append('}');
                }
                json.append("]}");
                send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/images/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = requestedFile(folder, exchange, "/images/");
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, Files.probeContentType(file.toPath()), Files.readAllBytes(file.toPath()));
                }
            }
        });
        server.createContext("/thumb/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                File file = requestedFile(folder, exchange, "/thumb/");
                BufferedImage image = file == null ? null : ImageIO.read(file);
                if (image == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                double scale = Math.min(1.0, (double) THUMB_SIZE / Math.max(image.getWidth(), image.getHeight()));
                int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
                int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
                BufferedImage thumb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = thumb.createGraphics();
                g.drawImage(image, 0, 0, width, height, null);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(thumb, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
            }
        });
        server.start();
        return server;
    }

    /** True when the file name holds every word of the search, case ignored. */
    static boolean matches(String name, String words) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String word : words.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The file of the folder named after the prefix, or null when there is none. */
    private static File requestedFile(File folder, HttpExchange exchange, String prefix) {
        String name = exchange.getRequestURI().getPath().substring(prefix.length());
        File file = new File(folder, name);
        boolean inFolder = !name.contains("/") && !name.contains("\\") && !name.startsWith(".");
        return inFolder && file.isFile() ? file : null;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/ImageSearchStub.java <image folder> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        start(new File(args[0]), port);
        System.out.println("Image search stand-in on http://localhost:" + port + "/search over " + args[0]);
    }
}
