package com.selretec.ebslwvt.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.logging.Logger;

/**
 * Replacement for the app's back end (a stand-in written for this project; the real server can't
 * be reached here). One JDK HTTP server; one handler per path the app calls, under
 * index.php/app/ebslpi/, plus the weather paths v1/current.json and v1/forecast.json. It keeps what
 * the app posts in memory, in tables of rows (field name to value), and answers queries from
 * them. It starts from seed.json beside this file.
 *
 * Run alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.selretec.ebslwvt.stub.StubServer -Dstub.port=8080
 */
public class StubServer {

    /** Answers one call; returns the object to send as JSON (a String is sent as it is). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: its query and form fields (url-encoded or multipart) in one map. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** File parts of a multipart body: field name to file name. */
        public final Map<String, String> files = new LinkedHashMap<>();
        public String body = "";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }

        public String get(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        public int getInt(String name) {
            try {
                return (int) Double.parseDouble(params.get(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        /** A posted date, stored as yyyy-MM-dd as the screens read the server's dates; as posted when it is no date. */
        public String getDate(String name) {
            String v = get(name, "");
            return isoDate(v, v);
        }

        /**
         * A posted time, as the forms write it ("2:30 PM") or as stored (14:30:00), stored as HH:mm:ss
         * as the screens read the server's times; as posted when it is no time.
         */
        public String getTime(String name) {
            String v = get(name, "");
            for (String pattern : new String[]{"h:mm a", "HH:mm:ss"}) {
                try {
                    SimpleDateFormat in = new SimpleDateFormat(pattern, java.util.Locale.US);
                    in.setLenient(false);
                    return new SimpleDateFormat("HH:mm:ss").format(in.parse(v.trim()));
                } catch (ParseException ignored) {
                    // try the next form
                }
            }
            return v;
        }

        public double getDouble(String name) {
            try {
                return Double.parseDouble(params.get(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    public static final Logger LOG = Logger.getLogger("stub-server");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Integer> nextIds = new HashMap<>();

    public StubServer(int port) throws IOException {
        loadSeed();
        AccountHandlers.register(this);
        DashboardHandlers.register(this);
        FarmerHandlers.register(this);
        TradingHandlers.register(this);
        MarketHandlers.register(this);
        EnterpriseHandlers.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app in the ebslwvt.server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080));
        System.out.println("stub server on " + server.baseUrl());
    }

    /** Registers the handler for a path name: "login_new" or "v1/current.json". */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
    }

    // ------------------------------------------------------------------ the store

    /** The rows of a table (created empty on first use). */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row under the next id of its table (unless it brings its own "id"); returns it. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        List<Map<String, Object>> rows = table(table);
        if (!row.containsKey("id")) {
            int id = nextIds.getOrDefault(table, rows.stream().mapToInt(r -> num(r.get("id"))).max().orElse(0) + 1);
            row.put("id", id);
            nextIds.put(table, id + 1);
        }
        rows.add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> select(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) if (where.test(row)) found.add(row);
        return found;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public synchronized Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) if (same(row.get(field), value)) return row;
        return null;
    }

    public static boolean same(Object a, Object b) {
        return a != null && b != null && text(a).equals(text(b));
    }

    /** A value as text; whole numbers without ".0". */
    public static String text(Object v) {
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    /** A date as the forms write it (dd/MM/yyyy) or as stored (yyyy-MM-dd), as yyyy-MM-dd; otherwise when it is neither. */
    public static String isoDate(Object date, String otherwise) {
        String v = date == null ? "" : text(date).trim();
        for (String pattern : new String[]{"dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern);
                in.setLenient(false);
                return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(v));
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return otherwise;
    }

    public static int num(Object v) {
        try {
            return (int) Double.parseDouble(text(v));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A row (a new map) from the request's fields. */
    public static Map<String, Object> rowOf(Req req, String... fields) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String f : fields) row.put(f, req.get(f, ""));
        return row;
    }

    /** The answer the app reads as done ("error": false), with its message. */
    public static Map<String, Object> success(String message) {
        return map("error", false, "error_msg", message);
    }

    /** The answer the app reads as refused ("error": true), with its message. */
    public static Map<String, Object> failure(String message) {
        return map("error", true, "error_msg", message);
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private void loadSeed() throws IOException {
        seed("seed.json");
    }

    /** Adds the rows of a JSON file beside this class ({"table": [row, ...], ...}). */
    public void seed(String resource) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(resource)) {
            if (in == null) return;
            Map<String, List<Map<String, Object>>> seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
            for (Map.Entry<String, List<Map<String, Object>>> t : seed.entrySet()) {
                for (Map<String, Object> row : t.getValue()) {
                    row.replaceAll((k, v) -> v instanceof Double ? (Object) Integer.valueOf(num(v)) : v);
                    insert(t.getKey(), new LinkedHashMap<>(row));
                }
            }
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int at = path.indexOf("/ebslpi/");
        String name = (at >= 0 ? path.substring(at + "/ebslpi/".length()) : path).replaceFirst("^/+", "");
        Req req = new Req(ex.getRequestMethod(), name);
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
        } else {
            req.body = new String(body, StandardCharsets.UTF_8);
        }
        Handler handler = handlers.get(name);
        int status = 200;
        String answer;
        if (handler == null) {
            status = 404;
            answer = "{\"error\":true,\"error_msg\":\"no such path: " + name + "\"}";
        } else {
            try {
                Object out;
                // one call at a time, so each call's reads and writes of the store are one step
                synchronized (this) {
                    out = handler.handle(req);
                }
                answer = out instanceof String ? (String) out : GSON.toJson(out);
            } catch (Exception e) {
                status = 500;
                answer = "{\"error\":true,\"error_msg\":\"" + e + "\"}";
            }
        }
        LOG.info(req.method + " " + name + " " + req.params + " -> " + status);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to params; file parts give their file name in files. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                req.files.put(n.group(1), f.group(1));
            } else {
                req.params.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
