/*
 * Stand-in endpoints of the loyalty API for sign-in and sign-up, written from the app's
 * Retrofit interfaces (corekit AuthApi, Cheetah AuthAPI): the unconfirmed-member refusal (4029) of
 * the password grant, the two-step refusal for a member with several channels
 * (mfa_channel_required: the app lets the member choose one; the session is opened in RoutesCheetahApi's
 * map, whose /mfa/challenge and mfa_otp grant finish it) and the assertion grant of social sign-in. Sign-up, confirmations, forgotten
 * and reset passwords and change_password are RoutesCoreKit's; the two-step (MFA) refusal,
 * /mfa/challenge and the mfa_otp grant are RoutesCheetahApi's. In memory; the extra members and
 * the social identities are seeded from stubs/servers/data/sign_in.json. The tokens these grants give
 * carry the member's settings (send_location_anonymously), which the app's token model requires.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;

import static stubs.server.StubServer.str;

public class RoutesSignIn implements StubServer.Routes {

    /** The server that registered these routes last; the ordering stub checks provider tokens with it. */
    public static volatile LoyaltyServer current;

    private LoyaltyServer server;
    private StubServer.Handler plainPasswordGrant;
    private JsonArray identities;

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        current = server;
        JsonObject seed = StubServer.loadData("sign_in.json");
        for (JsonElement m : seed.getAsJsonArray("members")) {
            server.members().add(m.deepCopy());
        }
        identities = seed.getAsJsonArray("identities");

        plainPasswordGrant = server.grants.get("password");
        server.grants.put("password", this::passwordGrant);
        server.grants.put("assertion", this::assertionGrant);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** password grant: an unconfirmed member is refused with 4029; several MFA channels give mfa_channel_required. */
    private StubServer.Reply passwordGrant(StubServer.Request request) throws Exception {
        StubServer.Reply reply = plainPasswordGrant.handle(request);
        if (reply.status != 200) {
            return reply;
        }
        String login = request.param("email") != null ? request.param("email") : request.param("username");
        JsonObject member = server.memberByEmail(login);
        if (member.has("confirmed") && !member.get("confirmed").getAsBoolean()) {
            revoke(reply);
            return LoyaltyServer.error(401, 4029, "Please confirm your e-mail address before signing in.");
        }
        if (member.has("mfa_channels")) {
            revoke(reply);
            String mfaToken = java.util.UUID.randomUUID().toString();
            RoutesCheetahApi.mfaSessions.put(mfaToken, str(member, "email"));
            JsonObject body = new JsonObject();
            body.addProperty("code", 4031);
            body.addProperty("name", "mfa_channel_required");
            body.addProperty("message", "Choose where to send the verification code");
            body.addProperty("mfa_token", mfaToken);
            body.add("channels", member.getAsJsonArray("mfa_channels").deepCopy());
            return StubServer.Reply.json(403, body);
        }
        return withSettings(com.google.gson.JsonParser.parseString(reply.body).getAsJsonObject());
    }

    /** The token answer carries the member's settings, as the app's AuthToken model requires. */
    private static StubServer.Reply withSettings(JsonObject token) {
        if (!token.has("settings")) {
            JsonObject settings = new JsonObject();
            settings.addProperty("send_location_anonymously", false);
            token.add("settings", settings);
        }
        return StubServer.Reply.ok(token);
    }

    private void revoke(StubServer.Reply reply) {
        JsonObject token = com.google.gson.JsonParser.parseString(reply.body).getAsJsonObject();
        server.accessTokens.remove(str(token, "access_token"));
        server.refreshTokens.remove(str(token, "refresh_token"));
    }

    /**
     * assertion grant (Google / Facebook / Apple): the provider's own server can't be had here, so a
     * non-empty assertion is taken as proven; the member is the one linked to that assertion or,
     * failing that, the one with the e-mail the provider gave. No member: 4032, which sends the app
     * to registration.
     */
    private StubServer.Reply assertionGrant(StubServer.Request request) {
        String provider = request.param("provider");
        String assertion = request.param("assertion");
        if (empty(provider) || empty(assertion)) {
            return LoyaltyServer.error(400, 4000, "Missing provider or assertion");
        }
        String email = null;
        for (JsonElement e : identities) {
            JsonObject id = e.getAsJsonObject();
            if (provider.equals(str(id, "provider")) && assertion.equals(str(id, "assertion"))) {
                email = str(id, "email");
            }
        }
        if (email == null) {
            email = request.param("email");
        }
        JsonObject member = email == null ? null : server.memberByEmail(email);
        if (member == null) {
            JsonObject body = new JsonObject();
            body.addProperty("code", 4032);
            body.addProperty("message", "No member is linked to this " + provider + " account");
            JsonObject m = new JsonObject();
            m.addProperty("email", email);
            m.addProperty("first_name", request.param("member[first_name]"));
            m.addProperty("last_name", request.param("member[last_name]"));
            body.add("member", m);
            return StubServer.Reply.json(401, body);
        }
        return withSettings(server.issueToken(str(member, "email")));
    }
}
