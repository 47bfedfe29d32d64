// Stand-in backend for the app's tests and start command: the real servers can't be had here.
// HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (certificate from make-certs.sh), answering the
// endpoints of Endpoints from an in-memory Store seeded by the files of data/. The hosts file beside it
// points every host that the app names at 127.0.0.1 (-Djdk.net.hosts.file).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: answers a request with a body (a String is sent as it is, as a page if it is one, a URI as a redirect, anything else as JSON). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** What an endpoint reads of a request: query and form parameters merged, and the raw body. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        final Map<String, String> cookies = new LinkedHashMap<>();
        final Map<String, String> setCookies = new LinkedHashMap<>();

        Request(HttpExchange exchange) throws Exception {
            method = exchange.getRequestMethod();
            String h = exchange.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "");
            path = exchange.getRequestURI().getRawPath();
            parse(exchange.getRequestURI().getRawQuery());
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new java.util.ArrayList<>())) {
                for (String pair : header.split(";\\s*")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        /** Sent back as Set-Cookie on the answer's host. */
        public void setCookie(String name, String value) {
            setCookies.put(name, value);
        }

        public int intParam(String name, int fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
        }

        private void parse(String query) throws Exception {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(String boundary) {
            for (String part : body.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4);
                params.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
    }

    private static final Map<String, Endpoint> routes = new LinkedHashMap<>();
    private static Store store;
    private static boolean started;

    private StubServer() {
    }

    /** Adds an endpoint for a path on any of the app's hosts. */
    public static void on(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    public static synchronized Store store() {
        return store;
    }

    /** Starts the server once per JVM; later calls only give it a fresh store. */
    public static synchronized void start(String serverDir, String keyStore) throws Exception {
        reset(serverDir);
        if (started) {
            return;
        }
        Endpoints.register();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        byte[] image = Files.readAllBytes(Paths.get(serverDir, "placeholder.png"));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", exchange -> serve(exchange, image));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        started = true;
    }

    /** A clean store, as the files of data/ seed it (one or more tables each). */
    public static synchronized void reset(String serverDir) throws Exception {
        store = new Store();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.list(Paths.get(serverDir, "data"))) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.sorted()::iterator) {
                store.load(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
    }

    private static void serve(HttpExchange exchange, byte[] image) {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            if (endpoint == null && path.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
                send(exchange, 200, "image/png", image);
                return;
            }
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            Request request = new Request(exchange);
            synchronized (StubServer.class) {
                answer = endpoint.handle(request);
            }
            for (Map.Entry<String, String> c : request.setCookies.entrySet()) {
                exchange.getResponseHeaders().add("Set-Cookie", c.getKey() + "=" + c.getValue() + "; Path=/");
            }
            if (answer instanceof java.net.URI) {
                exchange.getResponseHeaders().set("Location", answer.toString());
                send(exchange, 302, "text/plain", new byte[0]);
                return;
            }
            String text = answer instanceof String ? (String) answer : Store.GSON.toJson(answer);
            send(exchange, 200, text.startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                exchange.close();
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
