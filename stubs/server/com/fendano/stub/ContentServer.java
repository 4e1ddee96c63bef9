// Stand-in for the app's content server (not part of the app): serves the JSON feeds computed from a plain-text catalog.
package com.fendano.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Minimal HTTP server answering the feeds the app reads, computed from a tab-separated catalog:
 * section, category, name, poster, deremel (tv) or sinopsis (movies/series), stream_url.
 * Run: java stubs/server/com/fendano/stub/ContentServer.java [port] [catalog]
 */
public final class ContentServer {

    private record Item(String section, String category, String name, String poster, String text, String stream) {}

    private static final Pattern SECTION = Pattern.compile("/(tv|movies|series)\\.json");
    private static final Pattern PLAYLIST = Pattern.compile("/(tv|movies|series)/playlist\\.json");
    private static final Pattern CATEGORY = Pattern.compile("/(tv|movies|series)/([a-z_]+)\\.json");

    private final HttpServer server;
    private final List<Item> items;
    private final String base;
    private final byte[] png;
    private final List<String> requests = new ArrayList<>();

    private ContentServer(HttpServer server, List<Item> items) throws IOException {
        this.server = server;
        this.items = items;
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
        this.png = placeholderPng();
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) serving feeds from the catalog. */
    public static ContentServer start(int port, Path catalog) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ContentServer cs = new ContentServer(http, readCatalog(catalog));
        http.start();
        return cs;
    }

    public void stop() {
        server.stop(0);
    }

    /** Request lines received so far, e.g. "GET /tv/anak.json", in arrival order. */
    public List<String> requests() {
        synchronized (requests) {
            return List.copyOf(requests);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path catalog = Path.of(args.length > 1 ? args[1] : "stubs/catalog.tsv");
        ContentServer cs = start(port, catalog);
        System.out.println("ContentServer listening on " + cs.base + " (catalog " + catalog + ")");
    }

    private static List<Item> readCatalog(Path catalog) throws IOException {
        List<Item> list = new ArrayList<>();
        for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] c = line.split("\t", -1);
            if (c.length < 5) throw new IOException("catalog row needs at least 5 columns: " + line);
            list.add(new Item(c[0].trim(), c[1].trim(), c[2], c[3], c[4], c.length > 5 ? c[5] : ""));
        }
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String line = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                + (ex.getRequestURI().getRawQuery() != null ? "?" + ex.getRequestURI().getRawQuery() : "");
        System.out.println(line);
        synchronized (requests) {
            requests.add(line);
        }
        try (ex) {
            ex.getRequestBody().readAllBytes();
            Matcher m;
            if ((m = SECTION.matcher(path)).matches()) {
                json(ex, "{\"channels\":" + channels(m.group(1), null, null) + "}");
            } else if ((m = PLAYLIST.matcher(path)).matches()) {
                json(ex, playlist(m.group(1)));
            } else if ((m = CATEGORY.matcher(path)).matches()) {
                json(ex, "{\"channels\":" + channels(m.group(1), m.group(2), null) + "}");
            } else if (path.startsWith("/poster/")) {
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/stream/")) {
                send(ex, 200, "application/octet-stream", new byte[] {0, 1, 2, 3});
            } else if (path.startsWith("/licence/")) {
                send(ex, 200, null, new byte[0]);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private String playlist(String section) {
        List<String> cats = new ArrayList<>();
        for (Item it : items) {
            if (it.section.equals(section) && !cats.contains(it.category)) cats.add(it.category);
        }
        StringBuilder sb = new StringBuilder("{\"categories\":[");
        for (int i = 0; i < cats.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"id\":").append(i + 1).append(",\"name\":").append(quote(cats.get(i))).append('}');
        }
        return sb.append("],\"channels\":").append(channels(section, null, cats)).append('}').toString();
    }

    /** Items of the section (optionally one category) as a JSON array; with cats, each item gets its "cid". */
    private String channels(String section, String category, List<String> cats) {
        StringBuilder sb = new StringBuilder("[");
        for (Item it : items) {
            if (!it.section.equals(section) || (category != null && !it.category.equals(category))) continue;
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"name\":").append(quote(it.name)).append(",\"poster\":").append(quote(abs(it.poster)));
            if (section.equals("tv")) {
                sb.append(",\"deremel\":").append(quote(abs(it.text)))
                  .append(",\"stream_url\":").append(quote(abs(it.stream)));
            } else {
                sb.append(",\"sinopsis\":").append(quote(it.text));
            }
            if (cats != null) sb.append(",\"cid\":").append(cats.indexOf(it.category) + 1);
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    private String abs(String value) {
        return value.startsWith("/") ? base + value : value;
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> {
                    if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                    else sb.append(ch);
                }
            }
        }
        return sb.append('"').toString();
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, body.length == 0 || head ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(32, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3F51B5));
        g.fillRect(0, 0, 32, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
