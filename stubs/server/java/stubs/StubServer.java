// Stand-in for the launcher's servers (update, home settings, IP lookup, repair, ads, files): one server on 127.0.0.1, HTTP on 80 and HTTPS on 443.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every host name of the launcher (all pointed at 127.0.0.1 by stubs/hosts) from the data in
 * {stubs.dir}/server/data, dispatching by path. The running server is kept in the System properties so that
 * start() and stop() work from any classloader (Robolectric's sandboxes).
 */
public final class StubServer {

    private static final String KEY = "stubs.server";
    private static final Path REPORTS = Paths.get("target", "repair-reports.log");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private StubServer() {
    }

    /** Starts the server unless it runs already (in this JVM, or another process holds the ports). */
    public static synchronized void start() {
        if (System.getProperties().get(KEY) != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            tls.createContext("/", StubServer::handle);
            tls.setExecutor(server.getExecutor());
            tls.start();
            System.getProperties().put(KEY, server);
            System.getProperties().put(KEY + ".tls", tls);
        } catch (BindException e) {
            System.getProperties().put(KEY, "elsewhere"); // already listening: another classloader or process
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The servers' certificate (data/stubs.p12, which the tests' JVM also trusts: javax.net.ssl.trustStore). */
    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        char[] pass = "stubsstubs".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(data("stubs.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Stops the server this JVM started. */
    public static synchronized void stop() {
        Object server = System.getProperties().remove(KEY);
        if (server instanceof HttpServer) {
            ((HttpServer) server).stop(0);
            ((HttpServer) System.getProperties().remove(KEY + ".tls")).stop(0);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = params(ex);
            switch (ex.getRequestURI().getPath()) {
                case "/api/appnewest": send(ex, 200, "application/json", appnewest(q)); break;
                case "/api/homeset": send(ex, 200, "application/json", homeset()); break;
                case "/json": send(ex, 200, "application/json", ipLookup(ex)); break;
                case "/index.php/Secret/AppCount/getModelUp": send(ex, 200, "application/json", repairConfig(q)); break;
                case "/api/userrepair": send(ex, 200, "application/json", repairReport(q, ex)); break;
                case "/api/adlist": send(ex, 200, "text/plain", adlist(q)); break;
                default: file(ex);
            }
        } catch (IOException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The update record kept for the asked package; isupdate when it is newer than the asked version. */
    private static byte[] appnewest(Map<String, String> q) throws IOException {
        JsonObject answer = new JsonObject();
        JsonElement record = json("update.json").getAsJsonObject().get(String.valueOf(q.get("pkg")));
        if (record == null) {
            answer.addProperty("code", 1);
            answer.add("data", null);
        } else {
            JsonObject data = record.getAsJsonObject().deepCopy();
            data.addProperty("isupdate", data.get("version").getAsInt() > number(q.get("version")));
            answer.addProperty("code", 0);
            answer.add("data", data);
        }
        return utf8(answer);
    }

    private static byte[] homeset() throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", json("homeset.json"));
        return utf8(answer);
    }

    /** The caller's own address, as an IP-lookup service sees it. */
    private static byte[] ipLookup(HttpExchange ex) {
        JsonObject answer = new JsonObject();
        answer.addProperty("query", ex.getRemoteAddress().getAddress().getHostAddress());
        // The city is a fixed value here, while a real IP-lookup service answers with the place it
        // finds for the caller's address.
        answer.addProperty("city", "Loopback");
        return utf8(answer);
    }

    /** The repair config kept for the asked model, else the "default" one. */
    private static byte[] repairConfig(Map<String, String> q) throws IOException {
        JsonObject all = json("repair.json").getAsJsonObject();
        String model = q.get("model");
        return utf8(model != null && all.has(model) ? all.get(model) : all.get("default"));
    }

    /** Appends the report, and whether it came over TLS ("via"), as one JSON line to target/repair-reports.log. */
    private static synchronized byte[] repairReport(Map<String, String> q, HttpExchange ex) throws IOException {
        q.put("via", ex instanceof HttpsExchange ? "https" : "http");
        Files.createDirectories(REPORTS.getParent());
        Files.write(REPORTS, (GSON.toJson(q) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
    }

    /** The ads of the asked scene, in EncryptRule's form (Base64 of the UTF-8 JSON). */
    private static byte[] adlist(Map<String, String> q) throws IOException {
        int scene = number(q.get("scene"));
        JsonArray ads = new JsonArray();
        for (JsonElement ad : json("ads.json").getAsJsonArray()) {
            if (ad.getAsJsonObject().get("adid").getAsInt() == scene) {
                ads.add(ad);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", ads);
        return Base64.getEncoder().encode(utf8(answer));
    }

    /** A file from data/files, 404 when missing. */
    private static void file(HttpExchange ex) throws IOException {
        Path root = data("files").toAbsolutePath().normalize();
        Path f = root.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f));
    }

    /** Query and url-encoded form body, decoded. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String s : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!s.isEmpty()) {
                int i = s.indexOf('=');
                map.put(URLDecoder.decode(i < 0 ? s : s.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(s.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Path data(String name) {
        return Paths.get(System.getProperty("stubs.dir", "stubs"), "server", "data", name);
    }

    private static JsonElement json(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8));
    }

    private static byte[] utf8(JsonElement e) {
        return GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
