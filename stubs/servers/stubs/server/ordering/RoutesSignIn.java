/*
 * Stand-in endpoints of the ordering API for sign-in: users/getorcreate (single sign-on
 * with the loyalty access token as provider token) and users/authenticate (ordering login with
 * e-mail and password). In memory: a user is created in OrderingServer.data "users" on first
 * sign-on. The provider token is checked against the running loyalty stub, as the ordering
 * backend checks it with the loyalty provider.
 */
package stubs.server.ordering;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import stubs.server.LoyaltyServer;
import stubs.server.OrderingServer;
import stubs.server.StubServer;

public class RoutesSignIn implements StubServer.Routes {

    private OrderingServer server;

    @Override
    public void register(StubServer s) {
        server = (OrderingServer) s;
        server.route("POST", "users/getorcreate", this::getOrCreate);
        server.route("POST", "users/authenticate", this::authenticate);
    }

    private JsonObject userByEmail(String email) {
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("emailaddress") && u.get("emailaddress").getAsString().equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /** The ordering user of a loyalty member, created on first use with a fresh auth token. */
    private JsonObject userFor(JsonObject member) {
        String email = member.get("email").getAsString();
        JsonObject user = userByEmail(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("authtoken", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("emailaddress", email);
            user.addProperty("firstname", member.has("first_name") ? member.get("first_name").getAsString() : "");
            user.addProperty("lastname", member.has("last_name") ? member.get("last_name").getAsString() : "");
            user.addProperty("contactnumber", member.has("mobile_phone") ? member.get("mobile_phone").getAsString() : "");
            server.data.getAsJsonArray("users").add(user);
        } else if (!user.has("authtoken")) {
            // signed out (DELETE users/{auth_token}): the next sign-on issues a new token
            user.addProperty("authtoken", UUID.randomUUID().toString().replace("-", ""));
        }
        return user;
    }

    /** POST users/getorcreate: body {provider, providertoken, ...}; the token must be a live loyalty session. */
    private StubServer.Reply getOrCreate(StubServer.Request request) {
        if (!server.hasApiKey(request)) {
            return OrderingServer.error(401, 401, "Invalid API key");
        }
        JsonObject body = request.json();
        String token = body.has("providertoken") && !body.get("providertoken").isJsonNull()
                ? body.get("providertoken").getAsString() : null;
        LoyaltyServer loyalty = stubs.server.loyalty.RoutesSignIn.current;
        String email = token == null || loyalty == null ? null : loyalty.accessTokens.get(token);
        if (email == null) {
            return OrderingServer.error(400, 211, "The provider token is not valid");
        }
        return StubServer.Reply.ok(userFor(loyalty.memberByEmail(email)));
    }

    /** POST users/authenticate: body {login, password, basketid}; the loyalty member's password. */
    private StubServer.Reply authenticate(StubServer.Request request) {
        if (!server.hasApiKey(request)) {
            return OrderingServer.error(401, 401, "Invalid API key");
        }
        JsonObject body = request.json();
        String login = body.has("login") ? body.get("login").getAsString() : null;
        String password = body.has("password") ? body.get("password").getAsString() : null;
        LoyaltyServer loyalty = stubs.server.loyalty.RoutesSignIn.current;
        JsonObject member = login == null || loyalty == null ? null : loyalty.memberByEmail(login);
        if (member == null || !member.get("password").getAsString().equals(password)) {
            return OrderingServer.error(400, 200, "Invalid username or password");
        }
        JsonObject user = userFor(member);
        JsonObject reply = new JsonObject();
        reply.add("user", user);
        reply.addProperty("token", user.get("authtoken").getAsString());
        return StubServer.Reply.ok(reply);
    }
}
