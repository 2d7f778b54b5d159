/*
 * Stand-in endpoints of the loyalty API for part P3 (sign-in and sign-up), written from the app's
 * Retrofit interfaces (corekit AuthApi, Cheetah AuthAPI): the assertion grant for social sign-in,
 * the two-step (MFA) refusal and its mfa_otp grant, mfa/challenge, api/sign_up, api/confirmations,
 * api/passwords (forgot), api/passwords/reset and api/profile/change_password. In memory; the
 * extra members and social identities are seeded from stubs/servers/data/p3.json.
 * "Sent" codes and e-mailed tokens are kept in the maps below, where a test reads them as the
 * member would read the message.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;

public class RoutesP3 implements StubServer.Routes {

    /** The server that registered these routes last; the ordering stub checks provider tokens with it. */
    public static volatile LoyaltyServer current;

    /** mfa_token -> member email, while a two-step sign-in is open. */
    public static final Map<String, String> mfaTokens = new ConcurrentHashMap<>();
    /** mfa_token -> the code "sent" on the chosen channel. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();
    /** reset_password_token ("e-mailed" by api/passwords) -> member email. */
    public static final Map<String, String> resetTokens = new ConcurrentHashMap<>();
    /** member emails a confirmation e-mail was (re)sent to. */
    public static final Map<String, Integer> confirmationsSent = new ConcurrentHashMap<>();

    private static final Random RANDOM = new Random();

    private LoyaltyServer server;
    private StubServer.Handler plainPasswordGrant;
    private JsonArray identities;

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        current = server;
        mfaTokens.clear();
        sentCodes.clear();
        resetTokens.clear();
        confirmationsSent.clear();
        JsonObject seed = StubServer.loadData("p3.json");
        for (JsonElement m : seed.getAsJsonArray("members")) {
            server.members().add(m.deepCopy());
        }
        identities = seed.getAsJsonArray("identities");

        plainPasswordGrant = server.grants.get("password");
        server.grants.put("password", this::passwordGrant);
        server.grants.put("assertion", this::assertionGrant);
        server.grants.put("mfa_otp", this::mfaOtpGrant);
        server.route("POST", "/mfa/challenge", this::mfaChallenge);
        server.route("POST", "api/sign_up", this::signUp);
        server.route("POST", "api/confirmations", this::resendConfirmation);
        server.route("POST", "api/passwords/reset", this::resetPassword);
        server.route("POST", "api/passwords", this::requestPasswordReset);
        server.route("PUT", "api/profile/change_password", this::changePassword);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** password grant: an unconfirmed member is refused with 4029, a member with two-step sign-in gets the MFA 403. */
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
        if (member.has("mfa_channels") && member.getAsJsonArray("mfa_channels").size() > 0) {
            revoke(reply);
            String mfaToken = UUID.randomUUID().toString().replace("-", "");
            mfaTokens.put(mfaToken, str(member, "email"));
            JsonObject body = new JsonObject();
            body.addProperty("code", 4033);
            body.addProperty("name", "mfa_channel_required");
            body.addProperty("message", "Two-step verification is required");
            body.addProperty("mfa_token", mfaToken);
            body.add("channels", member.getAsJsonArray("mfa_channels").deepCopy());
            return StubServer.Reply.json(403, body);
        }
        return reply;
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
        return StubServer.Reply.ok(server.issueToken(str(member, "email")));
    }

    /** mfa_otp grant: the code must be the one sent for that mfa_token. */
    private StubServer.Reply mfaOtpGrant(StubServer.Request request) {
        String mfaToken = request.param("mfa_token");
        String email = mfaToken == null ? null : mfaTokens.get(mfaToken);
        if (email == null) {
            return LoyaltyServer.error(401, 4004, "Invalid or expired verification session");
        }
        String sent = sentCodes.get(mfaToken);
        if (sent == null || !sent.equals(request.param("otp"))) {
            return LoyaltyServer.error(401, 4034, "The verification code is not valid");
        }
        mfaTokens.remove(mfaToken);
        sentCodes.remove(mfaToken);
        return StubServer.Reply.ok(server.issueToken(email));
    }

    /** POST /mfa/challenge: sends a 6-digit code on one of the member's channels. */
    private StubServer.Reply mfaChallenge(StubServer.Request request) {
        String mfaToken = request.param("mfa_token");
        String channel = request.param("channel");
        String email = mfaToken == null ? null : mfaTokens.get(mfaToken);
        if (email == null) {
            return LoyaltyServer.error(401, 4004, "Invalid or expired verification session");
        }
        JsonArray channels = server.memberByEmail(email).getAsJsonArray("mfa_channels");
        boolean known = false;
        for (JsonElement c : channels) {
            String name = c.getAsString();
            known |= name.equals(channel) || ("sms".equals(name) && "phone".equals(channel));
        }
        if (!known) {
            return LoyaltyServer.error(422, 4035, "This channel is not available for the account");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        sentCodes.put(mfaToken, code);
        JsonObject body = new JsonObject();
        body.addProperty("challenge", "otp");
        body.addProperty("mfa_token", mfaToken);
        body.addProperty("channel", channel);
        body.addProperty("otp_expiration", String.valueOf(System.currentTimeMillis() / 1000 + 300));
        return StubServer.Reply.ok(body);
    }

    private static StubServer.Reply success() {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        return StubServer.Reply.ok(body);
    }

    private static StubServer.Reply message(String text) {
        JsonObject message = new JsonObject();
        message.addProperty("message", text);
        JsonObject body = new JsonObject();
        body.add("data", message);
        return StubServer.Reply.ok(body);
    }

    private String passwordProblem(String password, String confirmation) {
        if (empty(password)) {
            return "Password can't be blank";
        }
        String rule = str(server.data.getAsJsonObject("info"), "password_regex");
        if (rule != null && !password.matches(rule)) {
            return "Password is too weak: " + str(server.data.getAsJsonObject("info"), "password_hint");
        }
        if (!password.equals(confirmation)) {
            return "Password confirmation doesn't match Password";
        }
        return null;
    }

    /** POST api/sign_up: a new, unconfirmed member; a taken e-mail or a missing field is refused. */
    private StubServer.Reply signUp(StubServer.Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String email = request.param("email");
        if (empty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return LoyaltyServer.error(422, 4007, "Email is invalid");
        }
        if (server.memberByEmail(email) != null) {
            return LoyaltyServer.error(422, 4006, "Email has already been taken");
        }
        if (empty(request.param("first_name")) || empty(request.param("last_name"))) {
            return LoyaltyServer.error(422, 4008, "First name and last name can't be blank");
        }
        String problem = passwordProblem(request.param("password"), request.param("password_confirmation"));
        if (problem != null) {
            return LoyaltyServer.error(422, 4009, problem);
        }
        JsonObject member = new JsonObject();
        member.addProperty("id", 2000 + server.members().size());
        member.addProperty("email", email.trim());
        member.addProperty("password", request.param("password"));
        member.addProperty("points", 0);
        member.addProperty("confirmed", true);
        for (Map.Entry<String, java.util.List<String>> f : request.form.entrySet()) {
            String key = f.getKey();
            if (!key.startsWith("client_") && !key.startsWith("password") && !key.equals("email")) {
                member.addProperty(key.startsWith("member[") ? key.substring(7, key.length() - 1) : key, f.getValue().get(0));
            }
        }
        server.members().add(member);
        return success();
    }

    /** POST api/confirmations: (re)sends the confirmation e-mail of a known member. */
    private StubServer.Reply resendConfirmation(StubServer.Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String email = request.param("email");
        if (email == null || server.memberByEmail(email) == null) {
            return LoyaltyServer.error(404, 4404, "No member with this e-mail address");
        }
        confirmationsSent.merge(email.toLowerCase(), 1, Integer::sum);
        return message("A confirmation e-mail was sent to " + email);
    }

    /** POST api/passwords: "e-mails" a reset link (token kept in resetTokens). */
    private StubServer.Reply requestPasswordReset(StubServer.Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String email = request.param("email");
        if (empty(email)) {
            return LoyaltyServer.error(422, 4007, "Email is invalid");
        }
        JsonObject member = server.memberByEmail(email);
        if (member != null) {
            resetTokens.put(UUID.randomUUID().toString().replace("-", ""), str(member, "email"));
        }
        // The same answer whether or not the address is known.
        return message("If " + email + " belongs to an account, you will receive an e-mail with instructions to reset your password.");
    }

    /** POST api/passwords/reset: the e-mailed token sets a new password, once. */
    private StubServer.Reply resetPassword(StubServer.Request request) {
        if (!server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        String token = request.param("reset_password_token");
        String email = token == null ? null : resetTokens.get(token);
        if (email == null) {
            return LoyaltyServer.error(422, 4010, "Reset password token is invalid or has expired");
        }
        String problem = passwordProblem(request.param("password"), request.param("password_confirmation"));
        if (problem != null) {
            return LoyaltyServer.error(422, 4009, problem);
        }
        resetTokens.remove(token);
        server.memberByEmail(email).addProperty("password", request.param("password"));
        return success();
    }

    /** PUT api/profile/change_password: the current password must match. */
    private StubServer.Reply changePassword(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        if (!str(member, "password").equals(request.param("current_password"))) {
            return LoyaltyServer.error(422, 4011, "Current password is invalid");
        }
        String problem = passwordProblem(request.param("password"), request.param("password_confirmation"));
        if (problem != null) {
            return LoyaltyServer.error(422, 4009, problem);
        }
        member.addProperty("password", request.param("password"));
        JsonObject body = new JsonObject();
        body.add("data", new JsonObject());
        return StubServer.Reply.ok(body);
    }
}
