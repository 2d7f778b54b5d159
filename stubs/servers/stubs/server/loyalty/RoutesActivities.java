/*
 * Stand-in for the loyalty API's activity feed, receipt claims and codes, written from
 * the app's ActivitiesInterface, ClaimInterface and CodesInterface and their models. In memory,
 * seeded from stubs/servers/data/activities.json. Rules: a receipt the point-of-sale knows (transaction
 * id, store and subtotal must match) is claimed once and earns one point per whole currency unit
 * of its subtotal; a loyalty code or lottery ticket is accepted once per member and adds its
 * points; each of these adds a line to the member's activity feed. Points live on the member in
 * loyalty.json. Badges, punch cards and the api/activities2 feed itself are served by RoutesCheetahApi;
 * its feed gets the lines these rules add and the seeded ones.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

import static stubs.server.LoyaltyServer.data;
import static stubs.server.LoyaltyServer.email;
import static stubs.server.LoyaltyServer.now;

public class RoutesActivities implements StubServer.Routes {

    private LoyaltyServer server;
    private final JsonObject data = StubServer.loadData("activities.json");
    private final AtomicInteger nextId = new AtomicInteger(40000);

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        // activities.json's feed lines (an online order and its sl_olo_data) join the feed RoutesCheetahApi serves.
        JsonObject feed = server.data.getAsJsonObject("cheetah_api").getAsJsonObject("activities");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("activities").entrySet()) {
            if (!feed.has(e.getKey())) {
                feed.add(e.getKey(), new JsonArray());
            }
            feed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
        }
        s.route("POST", "api/orders/claim", this::claim);
        s.route("POST", "api/codes/respond", r -> code(r, null));
        s.route("POST", "api/codes/system_lottery", this::lottery);
        s.route("POST", "api/codes/{code_id}/respond", r -> code(r, r.param("code_id")));
    }

    private static int points(JsonObject member) {
        return member.has("points") ? member.get("points").getAsInt() : 0;
    }

    /** Adds points to the member and a line to their activity feed. */
    private void earn(JsonObject member, int amount, String typeName, String label, String detail) {
        member.addProperty("points", points(member) + amount);
        JsonObject activity = new JsonObject();
        activity.addProperty("label", label);
        activity.addProperty("detail", detail);
        activity.addProperty("type_name", typeName);
        activity.addProperty("type_label", label);
        activity.addProperty("metric_name", "points");
        activity.addProperty("metric_label", "Points");
        activity.addProperty("metric_amount", String.valueOf(amount));
        activity.addProperty("activity_ts", now());
        JsonObject details = new JsonObject();
        details.addProperty("sl_type", typeName);
        details.addProperty("sl_id", String.valueOf(nextId.incrementAndGet()));
        activity.add("details", details);
        // GET api/activities2 is served by RoutesCheetahApi from its store: the line goes there, newest first.
        JsonObject byMember = server.data.getAsJsonObject("cheetah_api").getAsJsonObject("activities");
        JsonArray list = new JsonArray();
        list.add(activity);
        if (byMember.has(email(member))) {
            list.addAll(byMember.getAsJsonArray(email(member)));
        }
        byMember.add(email(member), list);
    }

    /** POST api/orders/claim: claims a known receipt once; earns floor(subtotal) points. */
    private Reply claim(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String transactionId = r.param("transaction_id");
        String placeId = r.param("place_id");
        String subtotal = r.param("subtotal");
        if (transactionId == null || transactionId.trim().isEmpty() || placeId == null || placeId.trim().isEmpty()
                || subtotal == null || subtotal.trim().isEmpty()) {
            return LoyaltyServer.error(422, 4000, "Transaction id, store and subtotal are required");
        }
        double amount;
        try {
            amount = Double.parseDouble(subtotal.trim());
        } catch (NumberFormatException e) {
            return LoyaltyServer.error(422, 4000, "The subtotal is not a number");
        }
        JsonObject receipt = null;
        for (JsonElement e : data.getAsJsonArray("receipts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("transaction_id").getAsString().equalsIgnoreCase(transactionId.trim())
                    && o.get("place_id").getAsString().equals(placeId.trim())) {
                receipt = o;
            }
        }
        if (receipt == null || Math.abs(receipt.get("subtotal").getAsDouble() - amount) > 0.005) {
            return LoyaltyServer.error(404, 4404, "We couldn't find this receipt");
        }
        if (receipt.has("claimed_by")) {
            return LoyaltyServer.error(422, 4403, "This receipt has already been claimed");
        }
        int earned = (int) Math.floor(amount);
        receipt.addProperty("claimed_by", email(member));
        earn(member, earned, "purchase", "Purchase", "Receipt " + receipt.get("transaction_id").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("transaction_id", receipt.get("transaction_id").getAsString());
        out.addProperty("place_id", receipt.get("place_id").getAsString());
        out.addProperty("business_date", receipt.get("business_date").getAsString());
        out.addProperty("subtotal", amount);
        out.addProperty("status", "claimed");
        out.addProperty("points_earned", earned);
        out.addProperty("metric_amount", earned);
        return data(out);
    }

    private JsonObject used() {
        if (!data.has("used")) {
            data.add("used", new JsonObject());
        }
        return data.getAsJsonObject("used");
    }

    /** POST api/codes/respond and api/codes/{code_id}/respond ?value=: a known code, once. */
    private Reply code(Request r, String codeId) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String value = r.param("value") != null ? r.param("value") : codeId;
        return accept(member, value, data.getAsJsonObject("codes"), "code", "Code");
    }

    /** POST api/codes/system_lottery ?ticket_code=: a known ticket, once. */
    private Reply lottery(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        return accept(member, r.param("ticket_code"), data.getAsJsonObject("lottery_tickets"), "lottery", "Lottery ticket");
    }

    private Reply accept(JsonObject member, String value, JsonObject known, String type, String label) {
        if (value == null || value.trim().isEmpty()) {
            return LoyaltyServer.error(422, 4000, "Please enter a code");
        }
        String key = value.trim().toUpperCase();
        if (!known.has(key)) {
            return LoyaltyServer.error(404, 4404, "This code is not valid");
        }
        String usedKey = type + "/" + key + "/" + email(member);
        if (used().has(usedKey)) {
            return LoyaltyServer.error(422, 4403, "This code has already been used");
        }
        used().addProperty(usedKey, true);
        int amount = known.get(key).getAsInt();
        earn(member, amount, type, label, key);
        JsonObject out = new JsonObject();
        out.addProperty("status", "accepted");
        out.addProperty("respondable", false);
        out.addProperty("metric_name", "points");
        out.addProperty("metric_amount", amount);
        out.addProperty("response_message", "You earned " + amount + " points");
        return data(out);
    }
}
