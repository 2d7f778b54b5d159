/*
 * Stand-in endpoints of the ordering API for locations and profile, written from the
 * app's Retrofit interfaces (RestaurantService, AuthenticationService): restaurants/near (the
 * seed restaurants within the radius, nearest first, up to the limit) and DELETE users/{auth_token}
 * (ordering sign-out). The restaurants are seeded from stubs/servers/data/profile_and_locations.json (same ids,
 * names and places as the loyalty places of core_kit.json), turned into the ordering API's shape and
 * added to the ordering data, where RoutesOrder's restaurants/{id}, calendars and menu find them.
 */
package stubs.server.ordering;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubs.server.OrderingServer;
import stubs.server.StubServer;

public class RoutesLocations implements StubServer.Routes {

    private OrderingServer server;
    private final List<JsonObject> restaurants = new ArrayList<>();

    @Override
    public void register(StubServer s) {
        server = (OrderingServer) s;
        for (JsonElement e : StubServer.loadData("profile_and_locations.json").getAsJsonArray("restaurants")) {
            restaurants.add(restaurant(e.getAsJsonObject()));
        }
        // the ordering flow's routes (baskets, menus) look restaurants up in the shared data
        if (!server.data.has("restaurants")) {
            server.data.add("restaurants", new JsonArray());
        }
        for (JsonObject r : restaurants) {
            boolean present = false;
            for (JsonElement have : server.data.getAsJsonArray("restaurants")) {
                present |= have.getAsJsonObject().get("id").getAsString().equals(r.get("id").getAsString());
            }
            if (!present) {
                server.data.getAsJsonArray("restaurants").add(r);
            }
        }
        server.route("GET", "restaurants/near", this::near);
        server.route("DELETE", "users/{auth_token}", this::signOut);
    }

    private static JsonObject restaurant(JsonObject place) {
        JsonObject r = new JsonObject();
        r.add("id", place.get("id"));
        r.add("name", place.get("name"));
        r.add("storename", place.get("name"));
        r.add("streetaddress", place.get("address"));
        r.add("city", place.get("city"));
        r.add("state", place.get("state"));
        r.add("zip", place.get("zip_code"));
        r.add("country", place.get("country"));
        r.add("telephone", place.get("phone"));
        r.add("latitude", place.get("latitude"));
        r.add("longitude", place.get("longitude"));
        // no distance outside a search near a place
        r.addProperty("distance", 0.0);
        r.addProperty("extref", place.get("id").getAsString());
        r.addProperty("isavailable", true);
        r.addProperty("iscurrentlyopen", true);
        r.addProperty("canpickup", true);
        r.addProperty("candeliver", false);
        r.addProperty("supportsonlineordering", true);
        r.addProperty("supportsbaskettransfers", true);
        r.addProperty("supportscurbside", true);
        r.addProperty("supportsdinein", false);
        r.addProperty("supportsdrivethru", false);
        r.addProperty("supportsmanualfire", true);
        r.addProperty("allowhandoffchoiceatmanualfire", false);
        r.addProperty("showcalories", true);
        r.addProperty("supportssplitpayments", true);
        r.addProperty("supportsspecialinstructions", true);
        r.addProperty("specialinstructionsmaxlength", 128);
        r.addProperty("supportsdispatch", false);
        r.addProperty("supportsguestordering", true);
        r.addProperty("supportscoupons", true);
        r.addProperty("supportstip", true);
        r.addProperty("utcoffset", -6);
        return r;
    }

    /** Great-circle distance in miles. */
    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** GET restaurants/near?lat&long&radius&limit: within radius (miles, to two decimals), nearest first. */
    private StubServer.Reply near(StubServer.Request request) {
        if (!server.hasApiKey(request)) {
            return OrderingServer.error(401, 401, "Invalid API key");
        }
        if (request.param("lat") == null || request.param("long") == null) {
            return OrderingServer.error(400, 100, "lat and long are required");
        }
        double lat = Double.parseDouble(request.param("lat"));
        double lon = Double.parseDouble(request.param("long"));
        double radius = request.param("radius") == null ? 25 : Double.parseDouble(request.param("radius"));
        int limit = request.param("limit") == null ? 20 : Integer.parseInt(request.param("limit"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : restaurants) {
            double d = miles(lat, lon, r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble());
            if (d <= radius) {
                JsonObject copy = r.deepCopy();
                copy.addProperty("distance", Math.round(d * 100) / 100.0);
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
        JsonArray array = new JsonArray();
        found.stream().limit(limit).forEach(array::add);
        JsonObject body = new JsonObject();
        body.add("restaurants", array);
        return StubServer.Reply.ok(body);
    }

    /** DELETE users/{auth_token}: the token stops working. */
    private StubServer.Reply signOut(StubServer.Request request) {
        JsonObject user = server.userByToken(request.param("auth_token"));
        if (user == null) {
            return OrderingServer.error(401, 401, "Invalid auth token");
        }
        user.remove("authtoken");
        return StubServer.Reply.ok(user);
    }
}
