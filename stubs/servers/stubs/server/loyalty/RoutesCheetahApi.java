/*
 * Stub endpoints for the newer loyalty client (com.tormelor.api): the MFA sign-in
 * (403 mfa_required, /mfa/challenge, grant mfa_otp), badges, activities, orders, punch
 * cards, challenge responses and gift cards. In memory, seeded from stubs/servers/data/cheetah_api.json
 * (kept under LoyaltyServer.data "cheetah_api"); every call but the MFA ones needs a member's access token.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;

import static stubs.server.LoyaltyServer.now;

/**
 * Register wraps the password grant already installed on the server. A member who has mfa_channel
 * and a matching password gets a 403 carrying a fresh mfa_token instead of a token. Any other
 * login goes to the earlier handler. That token must go through /mfa/challenge, which stores a
 * random six-digit code for it, before the mfa_otp grant trades the token and code for an access
 * token and removes the token from both static maps. Per-member state (earned badges, punches,
 * linked gift cards, challenge responses) lives in the seed object under server.data, keyed by
 * email and created on first use. Other route classes read and write that same object.
 */
public class RoutesCheetahApi implements StubServer.Routes {

    /** MFA sessions: mfa_token -> email, and the one-time code last sent for it. */
    public static final Map<String, String> mfaSessions = new ConcurrentHashMap<>();
    public static final Map<String, String> mfaCodes = new ConcurrentHashMap<>();

    private LoyaltyServer server;
    private JsonObject seed;

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        seed = StubServer.loadData("cheetah_api.json");
        server.data.add("cheetah_api", seed);
        mfaSessions.clear();
        mfaCodes.clear();
        for (JsonElement m : seed.getAsJsonArray("mfa_members")) {
            server.members().add(m);
        }
        final StubServer.Handler password = server.grants.get("password");
        server.grants.put("password", request -> {
            String login = request.param("email") != null ? request.param("email") : request.param("username");
            JsonObject member = login == null ? null : server.memberByEmail(login);
            if (member != null && member.has("mfa_channel")
                    && member.get("password").getAsString().equals(request.param("password"))) {
                String mfaToken = UUID.randomUUID().toString();
                mfaSessions.put(mfaToken, member.get("email").getAsString());
                JsonObject body = new JsonObject();
                body.addProperty("code", 4031);
                body.addProperty("name", "mfa_required");
                body.addProperty("message", "Multi-factor authentication required");
                body.addProperty("mfa_token", mfaToken);
                body.addProperty("channel", member.get("mfa_channel").getAsString());
                return StubServer.Reply.json(403, body);
            }
            return password.handle(request);
        });
        server.grants.put("mfa_otp", this::mfaOtpGrant);
        server.route("POST", "/mfa/challenge", this::mfaChallenge);

        server.route("GET", "/api/badges", this::allBadges);
        server.route("GET", "/api/badges/me", this::memberBadges);
        server.route("GET", "/api/badges/{id}/me", this::badgeById);
        server.route("GET", "/api/activities2", this::activities);
        server.route("GET", "/api/orders/{id}", this::order);
        server.route("GET", "/api/zallavex", this::punchcards);
        server.route("GET", "/api/zallavex/types/{id}", this::punchcard);
        server.route("POST", "/api/zallavex/types/{id}/accept", this::acceptPunchcard);
        server.route("GET", "/api/zallavex/{id}", this::punchcard);
        server.route("POST", "/api/challenges/{id}/respond", this::respondChallenge);
        server.route("GET", "/api/giftcards", this::giftcards);
        server.route("POST", "/api/giftcards/purchase", this::purchaseGiftcard);
        server.route("GET", "/api/giftcards/{cardNumber}", this::giftcard);
        server.route("POST", "/api/giftcards/{cardNumber}/link", this::linkGiftcard);
        server.route("POST", "/api/giftcards/{cardNumber}/unlink", this::unlinkGiftcard);
    }

    private static StubServer.Reply data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("success", true);
        return StubServer.Reply.ok(body);
    }

    private static StubServer.Reply fail(int status, int code, String name, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("name", name);
        body.addProperty("message", message);
        body.addProperty("success", false);
        return StubServer.Reply.json(status, body);
    }

    private String email(StubServer.Request request) {
        JsonObject m = server.member(request);
        return m == null ? null : m.get("email").getAsString();
    }

    // ---- MFA ----

    private StubServer.Reply mfaChallenge(StubServer.Request request) {
        String mfaToken = request.param("mfa_token");
        String email = mfaToken == null ? null : mfaSessions.get(mfaToken);
        if (email == null) {
            return fail(401, 4032, "invalid_mfa_token", "Invalid MFA token");
        }
        String channel = request.param("channel");
        if (channel == null || channel.isEmpty()) {
            return fail(422, 4033, "mfa_channel_required", "A channel is required");
        }
        String code = String.format(Locale.US, "%06d", new Random().nextInt(1_000_000));
        mfaCodes.put(mfaToken, code);
        JsonObject body = new JsonObject();
        body.addProperty("challenge", "otp");
        body.addProperty("mfa_token", mfaToken);
        body.addProperty("channel", channel);
        body.addProperty("otp_expiration", String.valueOf(System.currentTimeMillis() / 1000 + 600));
        return StubServer.Reply.ok(body);
    }

    private StubServer.Reply mfaOtpGrant(StubServer.Request request) {
        String mfaToken = String.valueOf(request.param("mfa_token"));
        String code = mfaCodes.get(mfaToken);
        if (code == null || !code.equals(request.param("otp"))) {
            return fail(401, 4034, "invalid_otp", "The code is not valid");
        }
        String email = mfaSessions.remove(mfaToken);
        mfaCodes.remove(mfaToken);
        JsonObject token = server.issueToken(email);
        JsonObject settings = new JsonObject();
        settings.addProperty("send_location_anonymously", false);
        token.add("settings", settings);
        return StubServer.Reply.ok(token);
    }

    // ---- badges ----

    private JsonArray earnedOf(String email) {
        JsonObject all = seed.getAsJsonObject("member_badges");
        if (!all.has(email)) {
            all.add(email, new JsonArray());
        }
        return all.getAsJsonArray(email);
    }

    /** Grants a badge to a member; a badge is earned once (false when already held). */
    public static boolean grantBadge(LoyaltyServer server, String email, int id) {
        JsonObject all = server.data.getAsJsonObject("cheetah_api").getAsJsonObject("member_badges");
        if (!all.has(email)) {
            all.add(email, new JsonArray());
        }
        for (JsonElement e : all.getAsJsonArray(email)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return false;
            }
        }
        JsonObject grant = new JsonObject();
        grant.addProperty("id", id);
        grant.addProperty("granted_at", now());
        all.getAsJsonArray(email).add(grant);
        return true;
    }

    private JsonObject badgeFor(JsonObject badge, String email) {
        JsonObject b = badge.deepCopy();
        b.addProperty("earned", false);
        b.add("granted_at", null);
        for (JsonElement e : earnedOf(email)) {
            if (e.getAsJsonObject().get("id").getAsInt() == badge.get("id").getAsInt()) {
                b.addProperty("earned", true);
                b.add("granted_at", e.getAsJsonObject().get("granted_at"));
            }
        }
        return b;
    }

    private static JsonObject page(String key, JsonArray items) {
        JsonObject page = new JsonObject();
        page.addProperty("total_pages", 1);
        page.addProperty("total_entries", items.size());
        page.add(key, items);
        return page;
    }

    private StubServer.Reply allBadges(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("badges")) {
            JsonObject wrap = new JsonObject();
            wrap.add("badge", badgeFor(e.getAsJsonObject(), email));
            items.add(wrap);
        }
        return data(page("badges", items));
    }

    private StubServer.Reply memberBadges(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String earned = request.param("earned");
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("badges")) {
            JsonObject b = badgeFor(e.getAsJsonObject(), email);
            if (earned == null || Boolean.parseBoolean(earned) == b.get("earned").getAsBoolean()) {
                items.add(b);
            }
        }
        return data(page("badges", items));
    }

    private StubServer.Reply badgeById(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        for (JsonElement e : seed.getAsJsonArray("badges")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(request.param("id"))) {
                JsonObject d = new JsonObject();
                d.add("badge", badgeFor(e.getAsJsonObject(), email));
                return data(d);
            }
        }
        return fail(404, 4040, "not_found", "Badge not found");
    }

    // ---- activities, orders ----

    private StubServer.Reply activities(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String types = request.param("activity_types");
        String start = request.param("period_start");
        JsonArray items = new JsonArray();
        JsonObject all = seed.getAsJsonObject("activities");
        if (all.has(email)) {
            for (JsonElement e : all.getAsJsonArray(email)) {
                JsonObject a = e.getAsJsonObject();
                if (types != null && !types.equals(a.get("type_name").getAsString())) {
                    continue;
                }
                // period_start is a day: activities of that day and later pass
                if (start != null && a.get("activity_ts").getAsString().substring(0, 10).compareTo(start) < 0) {
                    continue;
                }
                items.add(a);
            }
        }
        JsonObject body = page("activities", items);
        body.addProperty("period_start", start);
        body.add("period_end", null);
        return data(body);
    }

    private StubServer.Reply order(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject orders = seed.getAsJsonObject("orders");
        String id = request.param("id");
        if (!orders.has(id) || !email.equals(orders.getAsJsonObject(id).get("member").getAsString())) {
            return fail(404, 4040, "not_found", "Order not found");
        }
        return data(orders.get(id));
    }

    // ---- punch cards ----

    private JsonObject punchcardFor(JsonObject card, String email) {
        JsonObject c = card.deepCopy();
        JsonObject punches = seed.getAsJsonObject("member_punches");
        int current = 0;
        if (punches.has(email) && punches.getAsJsonObject(email).has(c.get("id").getAsString())) {
            current = punches.getAsJsonObject(email).get(c.get("id").getAsString()).getAsInt();
            // a card the member has accepted is active for them
            c.addProperty("status", "active");
        }
        c.addProperty("current_punches", current);
        // the punches the member earned, one a visit
        JsonArray transactions = new JsonArray();
        for (int i = 1; i <= current; i++) {
            JsonObject trx = new JsonObject();
            trx.addProperty("id", i);
            trx.addProperty("punches", 1);
            transactions.add(trx);
        }
        c.add("transactions", transactions);
        // A member's card carries its type, as the clients read expiry, punches and rewards there.
        c.add("punchcard_type", card.deepCopy());
        return c;
    }

    private StubServer.Reply punchcards(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String category = request.param("category");
        String virtual = request.param("virtual");
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("punchcards")) {
            JsonObject c = e.getAsJsonObject();
            if ((category == null || category.equals(c.get("category").getAsString()))
                    && (virtual == null || Boolean.parseBoolean(virtual) == c.get("virtual").getAsBoolean())) {
                items.add(punchcardFor(c, email));
            }
        }
        return data(page("zallavex", items));
    }

    private JsonObject findPunchcard(String idOrName) {
        for (JsonElement e : seed.getAsJsonArray("punchcards")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(idOrName) || c.get("name").getAsString().equals(idOrName)) {
                return c;
            }
        }
        return null;
    }

    private StubServer.Reply punchcard(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = findPunchcard(request.param("id"));
        return c == null ? fail(404, 4040, "not_found", "Punch card not found") : data(punchcardFor(c, email));
    }

    private StubServer.Reply acceptPunchcard(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = findPunchcard(request.param("id"));
        if (c == null) {
            return fail(404, 4040, "not_found", "Punch card not found");
        }
        JsonObject punches = seed.getAsJsonObject("member_punches");
        if (!punches.has(email)) {
            punches.add(email, new JsonObject());
        }
        if (!punches.getAsJsonObject(email).has(c.get("id").getAsString())) {
            punches.getAsJsonObject(email).addProperty(c.get("id").getAsString(), 0);
        }
        return data(new JsonObject());
    }

    // ---- challenge responses (form answer[text][] or answer[text], or a JSON body) ----

    public JsonObject findChallenge(String id) {
        for (JsonElement e : seed.getAsJsonArray("challenges")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private StubServer.Reply respondChallenge(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject challenge = findChallenge(request.param("id"));
        if (challenge == null) {
            return fail(404, 4040, "not_found", "Challenge not found");
        }
        if (challenge.has("respondable") && !challenge.get("respondable").getAsBoolean()) {
            return fail(422, 4221, "not_respondable", "This challenge is closed");
        }
        JsonArray answers = new JsonArray();
        for (String key : new String[]{"answer[text][]", "answer[text]"}) {
            List<String> values = request.form.get(key);
            if (values != null) {
                values.forEach(answers::add);
            }
        }
        String type = request.header("Content-Type");
        if (answers.size() == 0 && type != null && type.startsWith("multipart/")) {
            // multipart: each answer part's value
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("name=\"(answer[^\"]*)\"[^\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(.*?)\\r?\\n--", java.util.regex.Pattern.DOTALL)
                    .matcher(request.body);
            while (m.find()) {
                answers.add(m.group(2));
            }
        }
        if (answers.size() == 0 && request.body != null && request.body.trim().startsWith("{")) {
            JsonObject json = request.json();
            if (json.has("answer")) {
                answers.add(json.get("answer"));
            }
        }
        // a view_content challenge is answered by watching it: its respond call carries no answer
        boolean watched = challenge.has("response_type") && "view_content".equals(challenge.get("response_type").getAsString());
        if (answers.size() == 0 && !watched) {
            return fail(422, 4220, "answer_required", "An answer is required");
        }
        String email = member.get("email").getAsString();
        if (!challenge.has("responses")) {
            challenge.add("responses", new JsonObject());
        }
        JsonObject responses = challenge.getAsJsonObject("responses");
        boolean first = !responses.has(email);
        JsonObject response = new JsonObject();
        response.addProperty("id", challenge.get("id").getAsInt() * 100 + server.members().size());
        response.addProperty("status", "approved");
        response.add("answers", answers);
        responses.add(email, response);
        // an answer earns the challenge's points once
        if (first && challenge.has("points")) {
            member.addProperty("points", member.get("points").getAsInt() + challenge.get("points").getAsInt());
        }
        JsonObject success = new JsonObject();
        success.addProperty("challenge_respondable", false);
        JsonObject r = new JsonObject();
        r.addProperty("id", response.get("id").getAsInt());
        r.addProperty("status", "approved");
        success.add("challenge_response", r);
        return data(success);
    }

    // ---- gift cards ----

    private JsonArray linkedOf(String email) {
        JsonObject all = seed.getAsJsonObject("member_giftcards");
        if (!all.has(email)) {
            all.add(email, new JsonArray());
        }
        return all.getAsJsonArray(email);
    }

    private JsonObject findGiftcard(String key, String value) {
        for (JsonElement e : seed.getAsJsonArray("giftcards")) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean linkedToAnyone(String number) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("member_giftcards").entrySet()) {
            for (JsonElement n : e.getValue().getAsJsonArray()) {
                if (n.getAsString().equals(number)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject cardJson(JsonObject card) {
        JsonObject c = new JsonObject();
        c.addProperty("active", true);
        c.addProperty("auto_reload", false);
        c.addProperty("balance", card.get("balance").getAsString());
        c.addProperty("card_number", card.get("card_number").getAsString());
        c.add("class", seed.get("giftcard_class"));
        c.addProperty("clipped", true);
        c.addProperty("currency", card.get("currency").getAsString());
        c.add("description", null);
        c.addProperty("name", card.get("name").getAsString());
        c.addProperty("reload_amount", "0.00");
        c.add("reload_description", null);
        c.addProperty("reload_threshold", "0.00");
        c.add("usage_end_date", null);
        c.add("usage_schedule", null);
        c.add("usage_start_date", null);
        return c;
    }

    private StubServer.Reply giftcards(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonArray items = new JsonArray();
        for (JsonElement n : linkedOf(email)) {
            items.add(cardJson(findGiftcard("card_number", n.getAsString())));
        }
        return data(page("giftcards", items));
    }

    private StubServer.Reply giftcard(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String number = request.param("cardNumber");
        if (!linkedOf(email).contains(new com.google.gson.JsonPrimitive(number))) {
            return fail(404, 4040, "not_found", "Gift card not found");
        }
        JsonObject card = findGiftcard("card_number", number);
        JsonObject detail = cardJson(card);
        // the detail (the owner's own card) carries its PIN
        detail.addProperty("pin", card.get("pin").getAsString());
        return data(detail);
    }

    private StubServer.Reply linkGiftcard(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String number = request.param("cardNumber");
        JsonObject card = findGiftcard("card_number", number);
        if (card == null || !card.get("pin").getAsString().equals(request.param("pin"))) {
            return fail(422, 4221, "invalid_card", "The card number or PIN is not valid");
        }
        if (linkedToAnyone(number)) {
            return fail(422, 4222, "already_linked", "This card is already linked");
        }
        linkedOf(email).add(number);
        return data(cardJson(card));
    }

    private StubServer.Reply unlinkGiftcard(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String number = request.param("cardNumber");
        JsonArray linked = linkedOf(email);
        if (!linked.remove(new com.google.gson.JsonPrimitive(number))) {
            return fail(404, 4040, "not_found", "Gift card not found");
        }
        return data(cardJson(findGiftcard("card_number", number)));
    }

    private StubServer.Reply purchaseGiftcard(StubServer.Request request) {
        String email = email(request);
        if (email == null) {
            return LoyaltyServer.unauthorized();
        }
        String uid = request.param("card_uid");
        JsonObject card = uid == null ? null : findGiftcard("uid", uid);
        if (card == null) {
            return fail(422, 4223, "invalid_card", "Unknown gift card");
        }
        if (linkedToAnyone(card.get("card_number").getAsString())) {
            return fail(422, 4222, "already_linked", "This card is already registered");
        }
        linkedOf(email).add(card.get("card_number").getAsString());
        JsonObject trx = new JsonObject();
        trx.addProperty("id", "TRX-" + uid);
        trx.addProperty("amount", card.get("balance").getAsString());
        JsonObject body = new JsonObject();
        body.add("giftCard", cardJson(card));
        body.add("transaction", trx);
        return data(body);
    }
}
