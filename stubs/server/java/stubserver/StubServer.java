package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the endpoints the app's client code calls, from state kept in memory and seeded from
 * stubs/server/seed.json. Each area of the app adds its endpoints with {@link #route}.
 */
public class StubServer {

    public static final int PORT = 18080;
    public static final String SEED = "stubs/server/seed.json";

    /** One endpoint: the request in, the reply body out. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public byte[] body = new byte[0];

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static class Reply {
        public final int status;
        public final String type;
        public final String body;
        /** A binary body, sent instead of the text when set. */
        public byte[] bytes;

        public Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply bytes(String type, byte[] bytes) {
            Reply reply = new Reply(200, type, "");
            reply.bytes = bytes;
            return reply;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", json.toString());
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html);
        }

        /** The status part of the app's replies: {"status", "msg"}. */
        public static JSONObject statusObject(int status, String msg) throws Exception {
            return new JSONObject().put("status", status).put("msg", msg);
        }

        /** A reply with no data: [{"status", "msg"}]. */
        public static Reply status(int status, String msg) throws Exception {
            return json(new JSONArray().put(statusObject(status, msg)));
        }

        /** A failure with no data: [{"status": 1, "msg"}]. */
        public static Reply fail(String msg) throws Exception {
            return status(1, msg);
        }

        /** The app's usual answer: [{"status": 0, "msg": ""}, data]. */
        public static Reply ok(Object data) throws Exception {
            return json(new JSONArray().put(statusObject(0, "")).put(data));
        }
    }

    private static StubServer running;

    public final JSONObject state;
    private final HttpServer server;
    private final Map<String, Endpoint> routes = new LinkedHashMap<String, Endpoint>();

    public StubServer(int port, JSONObject seed) throws IOException {
        this.state = seed;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        Endpoints.register(this);
    }

    /** Starts the server on the app's port, once per JVM, seeded from the data file. */
    public static synchronized StubServer start() throws Exception {
        if (running == null) {
            String seed = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
            running = new StubServer(PORT, new JSONObject(seed));
            running.server.start();
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("server stand-in on http://127.0.0.1:" + PORT);
    }

    /** Adds an endpoint: "GET /help/" matches that path; a trailing "*" matches a prefix. */
    public void route(String methodAndPath, Endpoint endpoint) {
        routes.put(methodAndPath, endpoint);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        request.body = readAll(exchange.getRequestBody());
        String contentType = request.headers.get("content-type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
        Reply reply;
        try {
            Endpoint endpoint = find(request.method + " " + request.path);
            reply = endpoint == null ? new Reply(404, "text/plain", "no such endpoint") : endpoint.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", e.toString());
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized Endpoint find(String key) {
        Endpoint exact = routes.get(key);
        if (exact != null) {
            return exact;
        }
        for (Map.Entry<String, Endpoint> route : routes.entrySet()) {
            String pattern = route.getKey();
            if (pattern.endsWith("*") && key.startsWith(pattern.substring(0, pattern.length() - 1))) {
                return route.getValue();
            }
        }
        return null;
    }

    static void parseQuery(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
