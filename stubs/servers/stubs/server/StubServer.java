/*
 * Stand-in for a backend that can't be had here: a small in-memory HTTP server on 127.0.0.1,
 * written from the app's Retrofit interfaces and models. Each area of the app adds its endpoints in a
 * Routes class of its own (see LoyaltyServer / OrderingServer).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Held while a route runs, so that a test reading the servers' data sees no half-made change. */
    public static final Object LOCK = new Object();

    /** One area's endpoints. */
    public interface Routes {
        void register(StubServer server);
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query = new LinkedHashMap<>();
        public final Map<String, List<String>> form = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;

        Request(String method, String path, String rawQuery, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.headers.putAll(headers);
            this.body = body;
            parse(rawQuery, query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, form);
            }
        }

        private static void parse(String raw, Map<String, List<String>> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        public String header(String name) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        /** A query, form or path parameter, in that order; null when absent. */
        public String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name).get(0);
            }
            if (form.containsKey(name)) {
                return form.get(name).get(0);
            }
            return pathParams.get(name);
        }

        /** The bearer token of the Authorization header, or the access_token parameter. */
        public String bearer() {
            String auth = header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                return auth.substring(7).trim();
            }
            return param("access_token");
        }

        public JsonObject json() {
            if (body == null || body.isEmpty()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    public static class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, value instanceof String ? (String) value : GSON.toJson(value));
        }

        public static Reply ok(Object value) {
            return json(200, value);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    /** Every request served, "METHOD /path", for tests. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /**
     * Adds an endpoint. The pattern is the path as the Retrofit interface writes it, with or
     * without a leading slash, e.g. "api/offers/{offer_id}/clip". The first route that matches a
     * request serves it; fixed paths are tried before patterns.
     */
    public void route(String method, String pattern, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([^}]+)}").matcher(pattern);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        String path = regex.toString().replaceFirst("^/", "");
        Route route = new Route(method, Pattern.compile("/?" + path + "/?"), names, handler);
        // a literal path wins over a pattern that would also match it (restaurants/near over
        // restaurants/{restaurant_id}), whatever Routes class registered first
        int at = names.isEmpty() ? 0 : routes.size();
        while (at < routes.size() && routes.get(at).names.isEmpty()) {
            at++;
        }
        routes.add(at, route);
    }

    /** Registers the Routes classes of the given names that exist. */
    protected void registerAll(String... classNames) {
        for (String name : classNames) {
            try {
                Routes r = (Routes) Class.forName(name).getDeclaredConstructor().newInstance();
                r.register(this);
            } catch (ClassNotFoundException ignored) {
                // no such Routes class
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(), headers, body);
        log.add(method + " " + path);
        Reply reply = Reply.json(404, error("not_found", "No route for " + method + " " + path));
        // a route without path parameters is served before one whose parameter would take its
        // segment (restaurants/near before restaurants/{restaurant_id}); else the first registered
        List<Route> ordered = new ArrayList<>(routes);
        ordered.sort(Comparator.comparing(r -> !r.names.isEmpty()));
        for (Route route : ordered) {
            Matcher m = route.pattern.matcher(path);
            if (route.method.equalsIgnoreCase(method) && m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), Request.decode(m.group(i + 1)));
                }
                try {
                    synchronized (LOCK) {
                        reply = route.handler.handle(request);
                    }
                } catch (Exception e) {
                    reply = Reply.json(500, error("server_error", String.valueOf(e)));
                }
                break;
            }
        }
        byte[] out = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static Map<String, Object> error(String code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", code);
        m.put("message", message);
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The object of the list whose "id" is the given one, or null. */
    public static JsonObject byId(JsonArray items, String id) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** A value as text (whole numbers without ".0", objects and arrays as JSON), or null when absent. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            BigDecimal d = e.getAsBigDecimal();
            return d.stripTrailingZeros().scale() <= 0 ? d.toBigInteger().toString() : d.toPlainString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Reads a seed data file from stubs/servers/data/. */
    public static JsonObject loadData(String name) {
        Path file = Paths.get("stubs", "servers", "data", name);
        try (Reader r = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + file, e);
        }
    }
}
