/*
 * Stand-in for the ordering REST API (R.string.olo_base_url): in memory, seeded from
 * stubs/servers/data/ordering.json. Every request must carry "Authorization: OloKey <key>" with
 * the app's key; each area of the app adds its endpoints in a stubs.server.ordering.Routes* class.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class OrderingServer extends StubServer {

    public static final int PORT = 18081;
    public static final String[] ROUTES = {"RoutesSignIn", "RoutesActivities", "RoutesOrder", "RoutesLocations"};

    public final JsonObject data = loadData("ordering.json");

    public OrderingServer() {
        for (String routes : ROUTES) {
            registerAll("stubs.server.ordering." + routes);
        }
    }

    public static OrderingServer startDefault() throws Exception {
        OrderingServer server = new OrderingServer();
        server.start(PORT);
        return server;
    }

    /** True when the request carries the app's API key. */
    public boolean hasApiKey(Request request) {
        String auth = request.header("Authorization");
        return auth != null && auth.equals("OloKey " + data.get("api_key").getAsString());
    }

    /** The ordering user whose auth token is given, or null. */
    public JsonObject userByToken(String authToken) {
        if (authToken == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("authtoken") && authToken.equals(u.get("authtoken").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** An ordering error body: {"num": code, "message": "..."} with the given HTTP status. */
    public static Reply error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("num", code);
        body.addProperty("message", message);
        return Reply.json(status, body);
    }
}
