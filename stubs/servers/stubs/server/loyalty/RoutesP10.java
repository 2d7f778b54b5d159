/*
 * Stand-in endpoints of the loyalty API for part P10 (profile and places), written from the app's
 * Retrofit interfaces (corekit ProfileInterface, PlacesService2): api/profile (get, update checked
 * against the describe rules, avatar upload, delete with password or an OTP code, otp),
 * api/profile/describe, /api/places/nearby (seed places sorted by distance) and /api/places/{id}.
 * In memory; the profile rules and the places are seeded from stubs/servers/data/p10.json.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;

public class RoutesP10 implements StubServer.Routes {

    /** member email -> the code "sent" by api/profile/otp (read by a test as the member reads the SMS). */
    public static final Map<String, String> otpCodes = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    private LoyaltyServer server;
    private JsonArray describe;
    private JsonArray places;

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        otpCodes.clear();
        JsonObject seed = StubServer.loadData("p10.json");
        describe = seed.getAsJsonArray("describe");
        places = seed.getAsJsonArray("places");
        server.route("GET", "api/profile/describe", this::describe);
        server.route("POST", "api/profile/avatar", this::avatar);
        server.route("POST", "api/profile/otp", this::otp);
        server.route("GET", "api/profile", this::profile);
        server.route("PUT", "api/profile", this::updateProfile);
        server.route("DELETE", "api/profile", this::deleteProfile);
        server.route("GET", "/api/places/nearby", this::nearby);
        server.route("GET", "/api/places/{place_id}", this::place);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static StubServer.Reply data(JsonElement value) {
        JsonObject body = new JsonObject();
        body.add("data", value);
        return StubServer.Reply.ok(body);
    }

    private static StubServer.Reply success() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return StubServer.Reply.ok(body);
    }

    /** The member as the profile shows it: every attribute but the password and the stub's own keys. */
    private static JsonObject profileOf(JsonObject member) {
        JsonObject p = member.deepCopy();
        p.remove("password");
        p.remove("mfa_channels");
        p.remove("confirmed");
        return p;
    }

    private StubServer.Reply profile(StubServer.Request request) {
        JsonObject member = server.member(request);
        return member == null ? LoyaltyServer.unauthorized() : data(profileOf(member));
    }

    private StubServer.Reply describe(StubServer.Request request) {
        if (server.member(request) == null && !server.hasClientCredentials(request)) {
            return LoyaltyServer.unauthorized();
        }
        return data(describe.deepCopy());
    }

    private JsonObject rule(String name) {
        for (JsonElement e : describe) {
            if (name.equals(str(e.getAsJsonObject(), "name"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * PUT api/profile: form fields (plain or member[...]). A required field sent blank, a read-only
     * field changed or a value over max_length is refused; the rest is stored.
     */
    private StubServer.Reply updateProfile(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, List<String>> f : request.form.entrySet()) {
            String key = f.getKey();
            if (key.equals("access_token") || key.startsWith("client_")) {
                continue;
            }
            if (key.startsWith("member[") && key.endsWith("]")) {
                key = key.substring(7, key.length() - 1);
            }
            String value = f.getValue().get(0);
            JsonObject rule = rule(key);
            if (rule != null) {
                String label = str(rule, "label");
                if (rule.has("required") && rule.get("required").getAsBoolean() && value.trim().isEmpty()) {
                    return LoyaltyServer.error(422, 4012, label + " can't be blank");
                }
                if (rule.has("read_only") && rule.get("read_only").getAsBoolean() && !value.equals(str(member, key))) {
                    return LoyaltyServer.error(422, 4013, label + " can't be changed");
                }
                if (rule.has("max_length") && value.length() > rule.get("max_length").getAsInt()) {
                    return LoyaltyServer.error(422, 4014, label + " is too long");
                }
            }
            changes.addProperty(key, value);
        }
        for (Map.Entry<String, JsonElement> c : changes.entrySet()) {
            member.add(c.getKey(), c.getValue());
        }
        return data(profileOf(member));
    }

    /** POST api/profile/avatar: multipart part "avatar"; the stored avatar gets a URL on this server. */
    private StubServer.Reply avatar(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String type = request.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || request.body == null
                || !request.body.contains("name=\"avatar\"")) {
            return LoyaltyServer.error(422, 4015, "Avatar is missing");
        }
        String url = "http://127.0.0.1:" + LoyaltyServer.PORT + "/avatars/" + str(member, "id") + "-"
                + System.currentTimeMillis() + ".png";
        member.addProperty("avatar_url", url);
        JsonObject avatar = new JsonObject();
        avatar.addProperty("avatar_url", url);
        avatar.addProperty("thumb_url", url);
        return data(avatar);
    }

    /** POST api/profile/otp: "sends" a code to the member's phone for deleting the account. */
    private StubServer.Reply otp(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        otpCodes.put(str(member, "email").toLowerCase(), String.format("%06d", RANDOM.nextInt(1_000_000)));
        return success();
    }

    /** DELETE api/profile: with the current password, or with the code sent by api/profile/otp. */
    private StubServer.Reply deleteProfile(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String email = str(member, "email").toLowerCase();
        String password = request.param("current_password");
        String code = request.param("code");
        boolean proven = password != null ? password.equals(str(member, "password"))
                : code != null && code.equals(otpCodes.get(email));
        if (!proven) {
            return LoyaltyServer.error(422, password != null ? 4011 : 4016,
                    password != null ? "Current password is invalid" : "The code is not valid");
        }
        otpCodes.remove(email);
        server.members().remove(member);
        server.accessTokens.values().removeIf(e -> e.equalsIgnoreCase(email));
        server.refreshTokens.values().removeIf(e -> e.equalsIgnoreCase(email));
        return success();
    }

    /** Great-circle distance in miles. */
    public static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** GET /api/places/nearby?lat&lon: the seed places, nearest first, with their distance in miles. */
    private StubServer.Reply nearby(StubServer.Request request) {
        if (server.member(request) == null && !server.hasClientCredentials(request)) {
            return LoyaltyServer.unauthorized();
        }
        List<JsonObject> list = new ArrayList<>();
        String lat = request.param("lat");
        String lon = request.param("lon");
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (lat != null && lon != null) {
                p.addProperty("distance", miles(Double.parseDouble(lat), Double.parseDouble(lon),
                        p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
                p.addProperty("distance_unit", "mi");
            }
            list.add(p);
        }
        if (lat != null && lon != null) {
            list.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
        }
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject result = new JsonObject();
        result.add("places", array);
        result.addProperty("unit", "mi");
        result.addProperty("total_entries", array.size());
        if (lat != null && lon != null) {
            JsonArray center = new JsonArray();
            center.add(Double.parseDouble(lat));
            center.add(Double.parseDouble(lon));
            result.add("centerpoint", center);
        }
        return data(result);
    }

    private StubServer.Reply place(StubServer.Request request) {
        if (server.member(request) == null && !server.hasClientCredentials(request)) {
            return LoyaltyServer.unauthorized();
        }
        for (JsonElement e : places) {
            if (e.getAsJsonObject().get("id").getAsString().equals(request.param("place_id"))) {
                return data(e.deepCopy());
            }
        }
        return LoyaltyServer.error(404, 4404, "Place not found");
    }
}
