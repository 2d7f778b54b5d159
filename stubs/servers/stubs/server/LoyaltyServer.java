/*
 * Stand-in for the loyalty REST API (R.string.client_url): in memory, seeded from
 * stubs/servers/data/loyalty.json. OAuth and api/info are here; each area of the app adds its endpoints in
 * a stubs.server.loyalty.Routes* class (e.g. RoutesRewards), registered in the order of ROUTES.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoyaltyServer extends StubServer {

    public static final int PORT = 18080;
    public static final String[] ROUTES = {"RoutesCoreKit", "RoutesCheetahApi", "RoutesSignIn", "RoutesMainScreen", "RoutesRewards",
            "RoutesActivities", "RoutesChallenges", "RoutesProfile"};

    /** The seed data, changed in place by the endpoints. */
    public final JsonObject data = loadData("loyalty.json");
    /** access token -> member email, refresh token -> member email. */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** grant_type -> handler of POST oauth/token; Routes classes add grants (assertion, mfa_otp...). */
    public final Map<String, Handler> grants = new ConcurrentHashMap<>();

    public LoyaltyServer() {
        grants.put("password", this::passwordGrant);
        grants.put("refresh_token", this::refreshGrant);
        route("POST", "oauth/token", this::token);
        route("GET", "api/info", this::info);
        for (String routes : ROUTES) {
            registerAll("stubs.server.loyalty." + routes);
        }
    }

    public static LoyaltyServer startDefault() throws Exception {
        LoyaltyServer server = new LoyaltyServer();
        server.start(PORT);
        return server;
    }

    public JsonObject client() {
        return data.getAsJsonObject("client");
    }

    /** True when the request carries the app's client id and secret (form, query or Bearer id:secret). */
    public boolean hasClientCredentials(Request request) {
        String id = request.param("client_id");
        String secret = request.param("client_secret");
        String bearer = request.bearer();
        if (id == null && bearer != null && bearer.contains(":")) {
            id = bearer.substring(0, bearer.indexOf(':'));
            secret = bearer.substring(bearer.indexOf(':') + 1);
        }
        return client().get("client_id").getAsString().equals(id)
                && client().get("client_secret").getAsString().equals(secret);
    }

    /** The member whose access token the request carries, or null. */
    public JsonObject member(Request request) {
        String token = request.bearer();
        String email = token == null ? null : accessTokens.get(token);
        return email == null ? null : memberByEmail(email);
    }

    public JsonObject memberByEmail(String email) {
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("email").getAsString().equalsIgnoreCase(email)) {
                return m;
            }
        }
        return null;
    }

    public JsonArray members() {
        return data.getAsJsonArray("members");
    }

    /** A corekit error body: {"code": n, "message": "..."} with the given HTTP status. */
    public static Reply error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return Reply.json(status, body);
    }

    /** A corekit answer: {"data": value}. */
    public static Reply data(JsonElement value) {
        JsonObject body = new JsonObject();
        body.add("data", value);
        return Reply.ok(body);
    }

    /** A corekit success answer: {"success": true, "message": message}, without the message when null. */
    public static Reply success(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        if (message != null) {
            body.addProperty("message", message);
        }
        return Reply.ok(body);
    }

    /** Pages a list by the page / per_page query (defaults 1 / 25) into {key: [...], total...}. */
    public static JsonObject page(Request r, String key, JsonArray all) {
        int page = r.param("page") == null ? 1 : Integer.parseInt(r.param("page"));
        int perPage = r.param("per_page") == null ? 25 : Integer.parseInt(r.param("per_page"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            items.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.add(key, items);
        out.addProperty("total", all.size());
        out.addProperty("total_entries", all.size());
        out.addProperty("current_page", page);
        out.addProperty("per_page", perPage);
        out.addProperty("total_pages", (all.size() + perPage - 1) / perPage);
        return out;
    }

    /** Timestamps as the app's corekit Gson writes them (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC). */
    public static String now() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC).format(Instant.now());
    }

    public static String email(JsonObject member) {
        return member.get("email").getAsString();
    }

    public static Reply unauthorized() {
        return error(401, 4002, "Invalid access token");
    }

    /** Issues a new session for the member: the OAuth token response. */
    public JsonObject issueToken(String email) {
        String access = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, email);
        refreshTokens.put(refresh, email);
        JsonObject auth = new JsonObject();
        auth.addProperty("access_token", access);
        auth.addProperty("refresh_token", refresh);
        auth.addProperty("token_type", "bearer");
        auth.addProperty("expires_in", 7200);
        auth.addProperty("created_at", System.currentTimeMillis() / 1000);
        return auth;
    }

    private Reply token(Request request) throws Exception {
        if (!hasClientCredentials(request)) {
            return error(401, 4001, "Invalid client credentials");
        }
        Handler grant = grants.get(String.valueOf(request.param("grant_type")));
        if (grant == null) {
            return error(400, 4000, "Unsupported grant type");
        }
        return grant.handle(request);
    }

    private Reply passwordGrant(Request request) {
        String login = request.param("email") != null ? request.param("email") : request.param("username");
        JsonObject member = login == null ? null : memberByEmail(login);
        if (member == null || !member.get("password").getAsString().equals(request.param("password"))) {
            return error(401, 4005, "Invalid email or password");
        }
        return Reply.ok(issueToken(member.get("email").getAsString()));
    }

    private Reply refreshGrant(Request request) {
        String email = refreshTokens.remove(String.valueOf(request.param("refresh_token")));
        if (email == null) {
            return error(401, 4003, "Invalid refresh token");
        }
        return Reply.ok(issueToken(email));
    }

    /** GET api/info: the remote config, for the app's client or a signed-in member. */
    private Reply info(Request request) {
        if (!hasClientCredentials(request) && member(request) == null) {
            return error(401, 4001, "Invalid client credentials");
        }
        JsonObject body = new JsonObject();
        body.add("data", data.getAsJsonObject("info"));
        return Reply.ok(body);
    }
}
