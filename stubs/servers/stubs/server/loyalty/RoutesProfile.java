/*
 * Stand-in endpoints of the loyalty API for the profile, written from the app's Retrofit
 * interface (corekit ProfileInterface): avatar upload, the OTP code for deleting the account and
 * the account deletion (with the current password or that code), and the member's referral code
 * (api/referral_codes, made from the name and id on first use), and the list of challenges by
 * category (api/challenges?category=referral for the referral page; the referral challenge of
 * stubs/servers/data/profile_and_locations.json joins RoutesCheetahApi's challenges, where RoutesChallenges's api/challenges/{id}
 * finds it). Profile get/update, describe and places are RoutesCoreKit's. In memory, on
 * LoyaltyServer's members.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;

import static stubs.server.LoyaltyServer.data;
import static stubs.server.LoyaltyServer.success;
import static stubs.server.StubServer.str;

public class RoutesProfile implements StubServer.Routes {

    /** member email -> the code "sent" by api/profile/otp (read by a test as the member reads the SMS). */
    public static final Map<String, String> otpCodes = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    private LoyaltyServer server;

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        otpCodes.clear();
        server.route("POST", "api/profile/avatar", this::avatar);
        server.route("POST", "api/profile/otp", this::otp);
        server.route("DELETE", "api/profile", this::deleteProfile);
        server.route("GET", "api/referral_codes", this::referralCodes);
        JsonArray challenges = server.data.getAsJsonObject("cheetah_api").getAsJsonArray("challenges");
        for (JsonElement c : StubServer.loadData("profile_and_locations.json").getAsJsonArray("challenges")) {
            challenges.add(c);
        }
        server.route("GET", "api/challenges", this::challenges);
    }

    /** GET api/challenges?category: the challenges of that category (all without one), a page at a time. */
    private StubServer.Reply challenges(StubServer.Request request) {
        if (server.member(request) == null) {
            return LoyaltyServer.unauthorized();
        }
        String category = request.param("category");
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data.getAsJsonObject("cheetah_api").getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            if (category == null || category.equals(str(c, "category"))) {
                JsonObject out = c.deepCopy();
                out.remove("responses");
                found.add(out);
            }
        }
        return data(LoyaltyServer.page(request, "challenges", found));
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
        return success(null);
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
        return success(null);
    }

    /** GET api/referral_codes: the member's referral codes; the first one is made on first use. */
    private StubServer.Reply referralCodes(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        if (!member.has("referral_code")) {
            String name = str(member, "first_name") == null ? "MEMBER" : str(member, "first_name");
            member.addProperty("referral_code", name.toUpperCase().replaceAll("[^A-Z]", "") + str(member, "id"));
        }
        com.google.gson.JsonArray codes = new com.google.gson.JsonArray();
        JsonObject code = new JsonObject();
        code.addProperty("code", str(member, "referral_code"));
        codes.add(code);
        return data(codes);
    }
}
