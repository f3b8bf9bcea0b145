/*
 * Stand-in for the app's back-end, written for this project (the real one can't be had).
 * It answers the six web-service scripts the app posts to, with the operation chosen by the form
 * field "task" (see Tasks), and serves the files it holds (pictures, PDFs, videos, chat uploads)
 * to plain GETs. Replies are computed from its records: one JSON file per table in its data
 * folder, loaded into memory at start. HTTPS on 127.0.0.1:443, plain HTTP on 127.0.0.1:80.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ReplacementServer {
    /** Folder holding data/, tls/ and hosts; relative to the working directory unless set. */
    public static final Path HOME = Path.of(System.getProperty("stubs.server.home", "stubs/server"));
    /** Password of tls/server.p12 and tls/truststore.p12. */
    public static final String TLS_PASSWORD = "stubserver";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Columns that carry a row's change time (the app's "lastmodified" cursor reads them). */
    static final List<String> STAMP_KEYS = List.of("lastupdate", "post_modified", "tkh_kemaskini", "last_update");
    private static final Pattern TODAY = Pattern.compile("\\{\\{today([+-]\\d+)?}}");
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "jpg", "image/jpeg",
            "pdf", "application/pdf", "mp4", "video/mp4", "html", "text/html; charset=utf-8",
            "m4a", "audio/mp4", "3gp", "audio/3gpp", "json", "application/json");

    private final Path dataDir;
    private final Map<String, List<Map<String, Object>>> tables = new TreeMap<>();
    private final Tasks tasks = new Tasks(this);
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;

    private ReplacementServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** Loads the tables of dataDir and listens on 127.0.0.1:443 (HTTPS) and :80 (HTTP). */
    public static ReplacementServer start(Path dataDir) throws IOException {
        return start(dataDir, Integer.getInteger("stubs.server.httpsPort", 443),
                Integer.getInteger("stubs.server.httpPort", 80));
    }

    public static ReplacementServer start(Path dataDir, int httpsPort, int httpPort) throws IOException {
        ReplacementServer server = new ReplacementServer(dataDir);
        server.load();
        server.listen(httpsPort, httpPort);
        return server;
    }

    /** Copies the shipped sample (stubs/server/data, uploads left out) into target. */
    public static void copyDefaultData(Path target) throws IOException {
        Path source = HOME.resolve("data");
        try (Stream<Path> walk = Files.walk(source)) {
            for (Path p : (Iterable<Path>) walk::iterator) {
                Path rel = source.relativize(p);
                if (rel.startsWith(Path.of("files", "upload"))) continue;
                Path to = target.resolve(rel.toString());
                if (Files.isDirectory(p)) Files.createDirectories(to);
                else Files.copy(p, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    public void stop() {
        servers.forEach(s -> s.stop(0));
        servers.clear();
        if (pool != null) pool.shutdownNow();
    }

    public Path dataDir() {
        return dataDir;
    }

    /** Folder whose files are served to GETs: URL path /a/b.png is files/a/b.png. */
    public Path filesDir() {
        return dataDir.resolve("files");
    }

    /** The mutable rows of a table (created empty when unknown). Change them between requests. */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /**
     * Sets the row's change-time columns to a time later than every such value in its table
     * (and not before now), so the next incremental sync sends it. Returns the row.
     */
    public synchronized Map<String, Object> touch(Map<String, Object> row) {
        for (List<Map<String, Object>> rows : tables.values()) {
            if (rows.stream().noneMatch(r -> r == row)) continue;
            for (String key : STAMP_KEYS) {
                if (!row.containsKey(key)) continue;
                LocalDateTime t = LocalDateTime.now().withNano(0);
                for (Map<String, Object> r : rows) {
                    try {
                        LocalDateTime seen = LocalDateTime.parse(str(r.get(key)), STAMP);
                        if (!seen.isBefore(t)) t = seen.plusSeconds(1);
                    } catch (RuntimeException notAStamp) {
                        // "0" or empty: nothing to pass
                    }
                }
                row.put(key, t.format(STAMP));
            }
        }
        return row;
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(STAMP);
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return String.valueOf(o);
    }

    private void load() throws IOException {
        try (Stream<Path> files = Files.list(dataDir)) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json")).sorted()::iterator) {
                List<Map<String, Object>> rows = table(f.getFileName().toString().replaceFirst("\\.json$", ""));
                JsonArray array = JsonParser.parseString(Files.readString(f)).getAsJsonArray();
                for (JsonElement e : array) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    e.getAsJsonObject().entrySet().forEach(kv -> row.put(kv.getKey(), value(kv.getValue())));
                    rows.add(row);
                }
            }
        }
    }

    /** Stored values are strings; "{{today+N}}" becomes the date N days from today. */
    private static String value(JsonElement e) {
        String s = e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        Matcher m = TODAY.matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
            m.appendReplacement(out, LocalDate.now().plusDays(days).toString());
        }
        return m.appendTail(out).toString();
    }

    private void listen(int httpsPort, int httpPort) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        for (HttpServer s : List.of(https, http)) {
            s.createContext("/", this::handle);
            s.setExecutor(pool);
            s.start();
            servers.add(s);
        }
    }

    private static SSLContext sslContext() throws IOException {
        try (InputStream in = Files.newInputStream(HOME.resolve("tls/server.p12"))) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, TLS_PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, TLS_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("POST") && Tasks.SCRIPTS.containsValue(path)) {
                Request req = new Request(ex.getRequestHeaders().getFirst("Host"));
                form(ex.getRequestURI().getRawQuery(), req);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, req);
                else form(new String(body, UTF_8), req);
                Map<String, Object> reply;
                synchronized (this) {
                    reply = tasks.answer(path, req);
                }
                if (Boolean.getBoolean("stubs.server.log"))
                    System.err.println("[server] " + req.host + path + " " + req.form + " -> " + GSON.toJson(reply));
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(UTF_8));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                Path file = filesDir().resolve(path.substring(1)).normalize();
                if (!file.startsWith(filesDir()) || !Files.isRegularFile(file)) {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
                    return;
                }
                String name = file.getFileName().toString();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                byte[] data = Files.readAllBytes(file);
                ex.getResponseHeaders().set("Content-Type", TYPES.getOrDefault(ext, "application/octet-stream"));
                if (method.equals("HEAD")) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                    ex.sendResponseHeaders(200, -1);
                } else {
                    ex.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
                    ex.getResponseBody().write(data);
                }
            } else {
                send(ex, 405, "text/plain", "method not allowed".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static void form(String encoded, Request req) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8);
            req.form.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    /** multipart/form-data: text parts go to req.form, file parts to req.files. */
    private static void multipart(byte[] body, String type, Request req) {
        String boundary = type.replaceFirst("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int start = pos + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = header(head, "[;\\s]name=\"([^\"]*)\"");
            String filename = header(head, "filename=\"([^\"]*)\"");
            if (filename == null) req.form.put(name, new String(data, UTF_8));
            else req.files.put(name, new Upload(filename, data));
            pos = next;
        }
    }

    private static String header(String head, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A request's form fields (missing ones read as "") and uploaded files. */
    static final class Request {
        final String host;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        Request(String host) {
            String h = host == null ? "" : host.replaceFirst(":\\d+$", "");
            this.host = h.endsWith(".example") ? h : "service.example";
        }

        String get(String name) {
            return form.getOrDefault(name, "");
        }
    }

    record Upload(String filename, byte[] data) {
    }

    void write(Path file, byte[] data) {
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts the server on the data folder given (default stubs/server/data) and keeps running. */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = start(Path.of(args.length > 0 ? args[0] : HOME.resolve("data").toString()));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Replacement back-end serving " + server.dataDir + " on https://127.0.0.1:"
                + server.servers.get(0).getAddress().getPort() + " and http://127.0.0.1:"
                + server.servers.get(1).getAddress().getPort());
        Thread.currentThread().join();
    }
}
