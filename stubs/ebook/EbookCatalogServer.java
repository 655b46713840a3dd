/*
 * Reads the catalogue file once in the constructor, wrapping JSON errors as IOException, and sorts
 * it by download count, highest first. Each request to /books goes to handle(), which decodes the
 * query and keeps the books that pass both the topic test and the search test, where an empty
 * value lets every book through. It then slices out the asked page, clamped so a page past the end
 * gives empty results, and answers with JSON holding count, next and results. The server only
 * serves between start() and stop().
 */
package ebook;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * REPLACEMENT for the e-book catalogue web service, run on localhost by a test: serves
 * {@code GET /books?topic=&search=&page=} from the books in stubs/ebook/catalog.json, most
 * downloaded first, 32 a page. A topic matches a book's subjects or bookshelves, a search its
 * title or authors (case-insensitive). Point the app at it with prefs "ebook_catalog" /
 * "server_url".
 */
public final class EbookCatalogServer {
    private static final int PAGE_SIZE = 32;
    /** The catalogue file, relative to the project directory (where the tests run). */
    private static final Path CATALOG = Paths.get("stubs", "ebook", "catalog.json");
    private final HttpServer server;
    private final List<JSONObject> books = new ArrayList<>();

    public EbookCatalogServer(int port) throws IOException {
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(CATALOG), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                books.add(all.getJSONObject(i));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        books.sort((a, b) -> Integer.compare(b.optInt("download_count"), a.optInt("download_count")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/books", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to store as the app's "server_url". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        String topic = params.getOrDefault("topic", "").toLowerCase(Locale.ROOT);
        String search = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject book : books) {
            if ((topic.isEmpty() || contains(book.optJSONArray("subjects"), topic) || contains(book.optJSONArray("bookshelves"), topic))
                    && (search.isEmpty() || book.optString("title").toLowerCase(Locale.ROOT).contains(search)
                    || authorsContain(book.optJSONArray("authors"), search))) {
                matches.add(book);
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, matches.size());
        int to = Math.min(from + PAGE_SIZE, matches.size());
        JSONObject answer = new JSONObject();
        try {
            answer.put("count", matches.size());
            answer.put("next", to < matches.size() ? url() + "/books?page=" + (page + 1) : JSONObject.NULL);
            answer.put("results", new JSONArray(matches.subList(from, to)));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean contains(JSONArray values, String needle) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optString(i).toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static boolean authorsContain(JSONArray authors, String needle) {
        for (int i = 0; authors != null && i < authors.length(); i++) {
            JSONObject author = authors.optJSONObject(i);
            if (author != null && author.optString("name").toLowerCase(Locale.ROOT).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
