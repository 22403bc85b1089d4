// Stands in for the app's back end (mobile services, school APIs, classroom APIs, sign-in service,
// content files and web pages): one local HTTP server on 127.0.0.1 that answers every call the app
// makes from its own data, and over TLS on 127.0.0.1:443 the calls the app makes to https:// hosts.
package com.ef.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The back-end stand-in. Start it with {@link #start(int)} (or {@code main}), stop it with
 * {@link #stop()}. It listens on 127.0.0.1 only; the port defaults to 80 and can be changed with
 * the system property {@code backend.port}. The same calls are served over TLS on 127.0.0.1:443 (the
 * classroom puts https:// before the hosts its bootstrap names), with the self-signed key for 127.0.0.1 that
 * the build makes with the JDK's keytool into the file named by {@code javax.net.ssl.trustStore}
 * (target/backend-tls.p12 when unset; password {@code javax.net.ssl.trustStorePassword}, or changeit), the
 * trust store the start and the tests use.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 80;

    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ExecutorService executor;
    private final BackendData data;
    private final EngageApi engageApi;
    private final ClassroomApi classroomApi;
    private final OAuthApi oauthApi;
    private final WebPages webPages;
    private final MediaFiles mediaFiles;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String baseUrl = "http://127.0.0.1" + (server.getAddress().getPort() == 80 ? "" : ":" + server.getAddress().getPort());
        mediaFiles = new MediaFiles(baseUrl);
        data = new BackendData(baseUrl, mediaFiles);
        engageApi = new EngageApi(data);
        classroomApi = new ClassroomApi(data);
        oauthApi = new OAuthApi(data);
        webPages = new WebPages(data);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        tlsServer.setExecutor(executor);
        tlsServer.createContext("/", this::handle);
    }

    /** The key of 127.0.0.1 from the trust store file, which the build makes with keytool (pom.xml). */
    private static SSLContext tlsContext() throws IOException {
        String file = System.getProperty("javax.net.ssl.trustStore", "target/backend-tls.p12");
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, password.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Starts a server on the given port (0 picks a free one) and returns it. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        backend.tlsServer.start();
        return backend;
    }

    /** Starts a server on the port named by the system property backend.port, or 80. */
    public static BackendServer start() throws IOException {
        return start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return data.baseUrl;
    }

    /** The server's data: accounts, sessions, enrollments, progress, bookings and so on. */
    public BackendData getData() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer backend = start(port);
        System.out.println("Back-end stand-in listening on " + backend.getBaseUrl());
        for (BackendData.Account account : backend.data.accounts()) {
            System.out.println("  account " + account.userName + " / " + account.email + " password " + account.password
                    + " product key " + account.productKey + (account.newHouse ? " (EF ID)" : " (member id)"));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = Request.read(exchange);
            response = route(request);
            if (response == null) {
                response = Response.text(404, "Not found: " + request.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, "Server error: " + e);
        }
        response.send(exchange);
    }

    private Response route(Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/oauth2/")) {
            return oauthApi.handle(request);
        }
        if (path.startsWith("/content/")) {
            return mediaFiles.handle(request);
        }
        Response response = engageApi.handle(request);
        if (response == null) {
            response = classroomApi.handle(request);
        }
        if (response == null) {
            response = webPages.handle(request);
        }
        return response;
    }

    /** One HTTP request, read whole. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String rawQuery;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final String contentType;

        private Request(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.query = parseForm(rawQuery);
            this.headers = headers;
            this.body = body;
            String type = header("Content-Type");
            this.contentType = type == null ? "" : type;
        }

        static Request read(HttpExchange exchange) throws IOException {
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue());
            }
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            // collapse duplicated slashes that clients produce when joining a base and a path
            while (path.contains("//")) {
                path = path.replace("//", "/");
            }
            return new Request(exchange.getRequestMethod().toUpperCase(), path,
                    exchange.getRequestURI().getRawQuery(), headers, body);
        }

        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase());
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when there is none or it is not JSON. */
        public JsonObject json() {
            try {
                JsonElement element = JsonParser.parseString(bodyText());
                return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** Form fields of an application/x-www-form-urlencoded body. */
        public Map<String, String> form() {
            return parseForm(bodyText());
        }

        public String param(String name) {
            String value = query.get(name);
            if (value == null && contentType.startsWith("application/x-www-form-urlencoded")) {
                value = form().get(name);
            }
            return value;
        }
    }

    /** One HTTP response. */
    public static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, JsonElement json) {
            return new Response(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Response json(JsonElement json) {
            return json(200, json);
        }

        public static Response text(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public static Response xml(String xml) {
            return new Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        public static Response empty(int status) {
            return new Response(status, null, new byte[0]);
        }

        public static Response redirect(String location) {
            return empty(302).header("Location", location);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        void send(HttpExchange exchange) throws IOException {
            if (contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            for (Map.Entry<String, String> e : headers.entrySet()) {
                exchange.getResponseHeaders().set(e.getKey(), e.getValue());
            }
            // no client keeps a connection to a back end that a later run may have stopped
            exchange.getResponseHeaders().set("Connection", "close");
            boolean noBody = "HEAD".equals(exchange.getRequestMethod()) || status == 204 || status == 304 || body.length == 0;
            exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
            if (!noBody) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart/form-data body into its named parts (values as raw bytes). */
    static Map<String, byte[]> multipart(Request request) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String type = request.contentType;
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] body = request.body;
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, marker, 0); i >= 0; i = indexOf(body, marker, i + marker.length)) {
            starts.add(i);
        }
        for (int k = 0; k + 1 < starts.size(); k++) {
            int from = starts.get(k) + marker.length;
            int to = starts.get(k + 1);
            byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int headerEnd = indexOf(body, crlf2, from);
            if (headerEnd < 0 || headerEnd > to) {
                continue;
            }
            String head = new String(body, from, headerEnd - from, StandardCharsets.ISO_8859_1);
            int n = head.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            int valueStart = headerEnd + 4;
            int valueEnd = to - 2; // the CRLF before the next boundary
            if (valueEnd < valueStart) {
                valueEnd = valueStart;
            }
            byte[] value = new byte[valueEnd - valueStart];
            System.arraycopy(body, valueStart, value, 0, value.length);
            parts.put(name, value);
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
