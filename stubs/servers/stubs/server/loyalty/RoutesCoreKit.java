/*
 * Stand-in endpoints of the loyalty API for the shared corekit layer: profile, profile
 * description, sign-up, confirmations, password reset, token revoke, devices, upgrade
 * check and places. Written from the corekit Retrofit interfaces (AuthApi, ProfileInterface,
 * UpgradeCheckService, PlacesService2) and their models (api/summary is RoutesRewards's). Members and tokens are
 * LoyaltyServer's; the profile description, upgrade answer and places are seeded from
 * stubs/servers/data/core_kit.json.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

/**
 * Serves the corekit endpoints against the member list and token maps of the LoyaltyServer it is
 * registered on, so register must run before any route can answer; register also publishes the
 * instance in the static current field. Handlers identify the caller through server.member or the
 * client credentials, edit the shared member objects in place, and wrap answers in a data object
 * or a success and message body. Password reset tokens live in the server data under
 * password_resets, and device tokens live in the devices map. The profile description, upgrade
 * answer and places are read from the seed file, and places are deep-copied per request so that
 * added distance fields never reach the seed.
 */
public class RoutesCoreKit implements StubServer.Routes {

    /** Member attributes a profile update may change. */
    private static final String[] READ_ONLY = {"id", "email", "password", "points", "member_id"};

    /** The instance of the loyalty server last started, for tests to read its state. */
    public static volatile RoutesCoreKit current;

    private final JsonObject seed = StubServer.loadData("core_kit.json");
    /** device_id -> push token of the devices registered by members. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    private LoyaltyServer server;

    @Override
    public void register(StubServer stubServer) {
        server = (LoyaltyServer) stubServer;
        current = this;
        server.data.add("password_resets", new JsonObject());
        server.route("GET", "api/profile/describe", this::describe);
        server.route("GET", "api/profile", this::profile);
        server.route("PUT", "api/profile", this::updateProfile);
        server.route("PUT", "api/profile/change_password", this::changePassword);
        server.route("POST", "api/sign_up", this::signUp);
        server.route("POST", "api/confirmations", this::confirmations);
        server.route("POST", "api/passwords/reset", this::resetPassword);
        server.route("POST", "api/passwords", this::requestPasswordReset);
        server.route("POST", "oauth/revoke", this::revoke);
        server.route("POST", "api/devices", this::registerDevice);
        server.route("GET", "api/upgrade_check", this::upgradeCheck);
        server.route("GET", "api/places/nearby", this::nearbyPlaces);
        server.route("GET", "api/places/{place_id}", this::place);
        server.route("GET", "api/places", this::places);
    }

    private static JsonObject data(JsonElement value) {
        JsonObject body = new JsonObject();
        body.add("data", value);
        return body;
    }

    private static JsonObject success(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", message);
        return body;
    }

    private static JsonObject message(String text) {
        JsonObject m = new JsonObject();
        m.addProperty("message", text);
        return data(m);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The member as the profile shows it: every attribute but the password. */
    private static JsonObject profileOf(JsonObject member) {
        JsonObject p = member.deepCopy();
        p.remove("password");
        p.addProperty("member_id", member.get("id").getAsString());
        return p;
    }

    private Reply describe(Request request) {
        if (server.member(request) == null && !server.hasClientCredentials(request)) {
            return LoyaltyServer.unauthorized();
        }
        return Reply.ok(data(seed.getAsJsonArray("profile_describe")));
    }

    private Reply profile(Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        return Reply.ok(data(profileOf(member)));
    }

    /** PUT api/profile: each form field is a member attribute; answers what changed. */
    private Reply updateProfile(Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonArray changed = new JsonArray();
        for (Map.Entry<String, List<String>> field : request.form.entrySet()) {
            String name = field.getKey();
            boolean readOnly = false;
            for (String r : READ_ONLY) {
                readOnly |= r.equals(name);
            }
            if (readOnly || name.equals("access_token") || name.equals("client_id") || name.equals("client_secret")) {
                continue;
            }
            String value = field.getValue().get(0);
            JsonElement previous = member.get(name);
            JsonObject attribute = new JsonObject();
            attribute.addProperty("sl_attribute", name);
            attribute.addProperty("sl_prev_value", previous == null || previous.isJsonNull() ? null : previous.getAsString());
            attribute.addProperty("sl_attribute_value", value);
            changed.add(attribute);
            member.addProperty(name, value);
        }
        JsonObject result = new JsonObject();
        result.add("member_attributes", changed);
        return Reply.ok(data(result));
    }

    private Reply changePassword(Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        if (!member.get("password").getAsString().equals(request.param("current_password"))) {
            return LoyaltyServer.error(422, 4010, "Current password is incorrect");
        }
        Reply invalid = checkNewPassword(request);
        if (invalid != null) {
            return invalid;
        }
        member.addProperty("password", request.param("password"));
        return Reply.ok(message("Password changed"));
    }

    /** A new password must match its confirmation and the program's password_regex. */
    private Reply checkNewPassword(Request request) {
        String password = request.param("password");
        if (blank(password) || !password.equals(request.param("password_confirmation"))) {
            return LoyaltyServer.error(422, 4011, "Password confirmation doesn't match password");
        }
        String regex = server.data.getAsJsonObject("info").get("password_regex").getAsString();
        if (!password.matches(regex)) {
            return LoyaltyServer.error(422, 4012, "Password is too weak");
        }
        return null;
    }

    /** POST api/sign_up: a new member, with a unique email and a valid password. */
    private Reply signUp(Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String email = request.param("email");
        if (blank(email) || !email.contains("@")) {
            return LoyaltyServer.error(422, 4008, "Email is invalid");
        }
        if (server.memberByEmail(email) != null) {
            return LoyaltyServer.error(422, 4009, "Email has already been taken");
        }
        if (blank(request.param("first_name")) || blank(request.param("last_name"))) {
            return LoyaltyServer.error(422, 4007, "First and last name are required");
        }
        Reply invalid = checkNewPassword(request);
        if (invalid != null) {
            return invalid;
        }
        int id = 1001;
        for (JsonElement m : server.members()) {
            id = Math.max(id, m.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        for (Map.Entry<String, List<String>> field : request.form.entrySet()) {
            String name = field.getKey();
            if (!name.equals("client_id") && !name.equals("client_secret") && !name.equals("password_confirmation")) {
                member.addProperty(name, field.getValue().get(0));
            }
        }
        member.addProperty("points", 0);
        server.members().add(member);
        return Reply.ok(success("Welcome! Your account was created."));
    }

    private Reply confirmations(Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        if (blank(request.param("email")) || server.memberByEmail(request.param("email")) == null) {
            return LoyaltyServer.error(404, 4404, "No member with this email");
        }
        return Reply.ok(message("A confirmation email was sent to " + request.param("email")));
    }

    /** POST api/passwords: issues a reset token for the member (the email that would carry it). */
    private Reply requestPasswordReset(Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String email = request.param("email");
        if (blank(email) || server.memberByEmail(email) == null) {
            return LoyaltyServer.error(404, 4404, "No member with this email");
        }
        resetTokens().addProperty(UUID.randomUUID().toString().replace("-", ""), email);
        return Reply.ok(message("Instructions to reset your password were sent to " + email));
    }

    /** reset password token -> member email, kept in the server data as "password_resets". */
    private JsonObject resetTokens() {
        return server.data.getAsJsonObject("password_resets");
    }

    private Reply resetPassword(Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String token = String.valueOf(request.param("reset_password_token"));
        String email = resetTokens().has(token) ? resetTokens().get(token).getAsString() : null;
        if (email == null) {
            return LoyaltyServer.error(422, 4013, "Reset password token is invalid");
        }
        Reply invalid = checkNewPassword(request);
        if (invalid != null) {
            return invalid;
        }
        resetTokens().remove(token);
        server.memberByEmail(email).addProperty("password", request.param("password"));
        return Reply.ok(success("Your password was changed."));
    }

    /** POST oauth/revoke: ends the session of the token (the token field, else the bearer). */
    private Reply revoke(Request request) {
        String token = request.param("token") != null ? request.param("token") : request.bearer();
        String email = token == null ? null : server.accessTokens.remove(token);
        if (email == null) {
            return LoyaltyServer.error(401, 4002, "Invalid access token");
        }
        // the member's refresh tokens go too, so the session cannot be renewed
        server.refreshTokens.values().removeIf(email::equals);
        return Reply.ok(success("Signed out"));
    }

    private Reply registerDevice(Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String deviceId = request.param("device_id");
        if (blank(deviceId)) {
            return LoyaltyServer.error(422, 4014, "device_id is required");
        }
        devices.put(deviceId, String.valueOf(request.param("token")));
        JsonObject registration = new JsonObject();
        registration.addProperty("id", devices.size());
        return Reply.ok(data(registration));
    }

    /**
     * GET api/upgrade_check: "required_upgrade" below the minimum version, "suggested_upgrade"
     * below the latest, else "none". Without a version parameter the app counts as current.
     */
    private Reply upgradeCheck(Request request) {
        if (!server.hasClientCredentials(request) && server.member(request) == null) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        JsonObject config = seed.getAsJsonObject("upgrade_check");
        String version = request.param("version") != null ? request.param("version") : request.param("app_version");
        String action = "none";
        if (version != null) {
            if (compareVersions(version, config.get("minimum_version").getAsString()) < 0) {
                action = "required_upgrade";
            } else if (compareVersions(version, config.get("latest_version").getAsString()) < 0) {
                action = "suggested_upgrade";
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("upgrade_action", action);
        answer.add("title", config.get("title"));
        answer.add("message", config.get("message"));
        answer.add("android_download_link", config.get("android_download_link"));
        answer.add("ios_download_link", config.get("ios_download_link"));
        return Reply.ok(data(answer));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean mayReadPlaces(Request request) {
        return server.member(request) != null || server.hasClientCredentials(request);
    }

    private static JsonObject placesBody(List<JsonObject> places) {
        JsonArray list = new JsonArray();
        places.forEach(list::add);
        JsonObject body = new JsonObject();
        body.add("places", list);
        body.addProperty("total_entries", places.size());
        return data(body);
    }

    private List<JsonObject> allPlaces() {
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement p : seed.getAsJsonArray("places")) {
            places.add(p.getAsJsonObject().deepCopy());
        }
        return places;
    }

    /** GET api/places/nearby: the places by distance (miles) from lat/lon, nearest first. */
    private Reply nearbyPlaces(Request request) {
        if (!mayReadPlaces(request)) {
            return LoyaltyServer.unauthorized();
        }
        if (request.param("lat") == null || request.param("lon") == null) {
            return LoyaltyServer.error(422, 4015, "lat and lon are required");
        }
        double lat = Double.parseDouble(request.param("lat"));
        double lon = Double.parseDouble(request.param("lon"));
        List<JsonObject> places = allPlaces();
        for (JsonObject p : places) {
            p.addProperty("distance", miles(lat, lon, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()));
            p.addProperty("distance_unit", "mi");
        }
        places.sort(Comparator.comparingDouble(p -> p.get("distance").getAsDouble()));
        JsonObject body = placesBody(places);
        JsonArray center = new JsonArray();
        center.add(lat);
        center.add(lon);
        body.getAsJsonObject("data").add("centerpoint", center);
        body.getAsJsonObject("data").addProperty("unit", "mi");
        return Reply.ok(body);
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.round(r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    private Reply place(Request request) {
        if (!mayReadPlaces(request)) {
            return LoyaltyServer.unauthorized();
        }
        String id = request.pathParams.get("place_id");
        for (JsonObject p : allPlaces()) {
            if (p.get("place_id").getAsString().equals(id) || p.get("id").getAsString().equals(id)) {
                p.addProperty("distance_unit", "mi");
                return Reply.ok(data(p));
            }
        }
        return LoyaltyServer.error(404, 4404, "Place not found");
    }

    private Reply places(Request request) {
        if (!mayReadPlaces(request)) {
            return LoyaltyServer.unauthorized();
        }
        // integration_id (the ordering restaurant's reference) narrows the list to that place
        String integrationId = request.param("integration_id");
        List<JsonObject> places = allPlaces();
        places.removeIf(p -> integrationId != null && !integrationId.equals(p.get("integration_id").getAsString()));
        return Reply.ok(placesBody(places));
    }
}
