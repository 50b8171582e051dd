package com.fendatro.stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (the sign-in, account, ad and report services) in tests and in
 * the start: an in-process JDK HttpServer on 127.0.0.1 and a free port. Point the app at it with
 * BaseService.setDomain(start()).
 *
 * A request's parameters are its query string plus its form body (many requests send k=v&... without
 * URL-encoding, so only %XX sequences are decoded and '+' stays '+'). It goes to the action
 * registered under its "do" parameter or, without one, under its path; an action's answer is
 * sent as JSON (a String or byte[] as it is). Other paths are served from the static files
 * registered under the longest matching path prefix. Every request is recorded.
 */
public class StubServer {

    /** One server action. Return ok(..)/fail(..), any object for gson, or a String/byte[] body. */
    public interface Action {
        Object handle(Map<String, String> params, StubServer server);
    }

    /** A recorded request: its path, its action name (the "do" value, else the path) and params. */
    public static class Request {
        public final String path;
        public final String action;
        public final Map<String, String> params;

        Request(String path, String action, Map<String, String> params) {
            this.path = path;
            this.action = action;
            this.params = params;
        }

        @Override
        public String toString() {
            return action + " " + params;
        }
    }

    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer server;
    private ExecutorService executor;

    /** Registers an action under a "do" name, or under a path for requests without "do". */
    public StubServer register(String name, Action action) {
        actions.put(name, action);
        return this;
    }

    /** Serves these bytes for every GET/POST whose path starts with pathPrefix. */
    public StubServer register(String pathPrefix, byte[] body) {
        files.put(pathPrefix, body);
        return this;
    }

    /** Starts on 127.0.0.1 and a free port; returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests recorded under one action name. */
    public List<Request> requests(String action) {
        List<Request> result = new ArrayList<>();
        for (Request request : requests) {
            if (action.equals(request.action)) {
                result.add(request);
            }
        }
        return result;
    }

    public static Map<String, Object> ok(Object info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", 1);
        answer.put("msg", "ok");
        answer.put("info", info);
        return answer;
    }

    public static Map<String, Object> fail(int ret, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("ret", ret);
        answer.put("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            String name = params.containsKey("do") ? params.get("do") : path;
            requests.add(new Request(path, name, Collections.unmodifiableMap(params)));
            System.out.println("[stub] " + name);

            Action action = actions.get(name);
            if (action != null) {
                Object answer = action.handle(params, this);
                if (answer instanceof byte[]) {
                    send(exchange, 200, "application/octet-stream", (byte[]) answer);
                } else {
                    String text = answer instanceof String ? (String) answer : gson.toJson(answer);
                    send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            String prefix = null;
            for (String candidate : files.keySet()) {
                if (path.startsWith(candidate) && (prefix == null || candidate.length() > prefix.length())) {
                    prefix = candidate;
                }
            }
            if (prefix != null) {
                send(exchange, 200, contentType(prefix), files.get(prefix));
            } else if (params.containsKey("do")) {
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(fail(0, "stub server: no action " + name)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "text/html; charset=utf-8";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(percentDecode(key), percentDecode(value));
        }
    }

    // Decodes %XX (as UTF-8) and leaves everything else, '+' included, as it is.
    private static String percentDecode(String text) {
        if (text.indexOf('%') < 0) {
            return text;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            if (raw[i] == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
                bytes.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
                i += 2;
            } else {
                bytes.write(raw[i]);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
