/*
 * Stand-in for the loyalty API's rewards and offers endpoints, written from the app's
 * RewardsInterface / OffersInterface / PritaVelOffersInterface and their models. In memory,
 * seeded from stubs/servers/data/rewards.json. Rules: redeeming a reward spends the member's points
 * (the "points" of the member in loyalty.json) and is refused when they are too few; a redeemed
 * reward gives the member a pending response to the reward's offer; a cancelled redemption gives
 * the points back; only one offer response is clipped at a time per member is the app's rule, the
 * server clips what it is asked; a promo code is known or refused, and used once per member.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

import static stubs.server.LoyaltyServer.data;
import static stubs.server.LoyaltyServer.email;
import static stubs.server.LoyaltyServer.now;
import static stubs.server.LoyaltyServer.page;
import static stubs.server.LoyaltyServer.success;
import static stubs.server.StubServer.byId;
import static stubs.server.StubServer.str;

public class RoutesRewards implements StubServer.Routes {

    private LoyaltyServer server;
    private final JsonObject data = StubServer.loadData("rewards.json");
    private final AtomicInteger nextId = new AtomicInteger(20000);
    /** Redemptions (reward responses): each holds "member", "reward_id", "points", status. */
    private final JsonArray redemptions = new JsonArray();

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        // kept under LoyaltyServer.data "rewards" too, so that tests can read the server's state
        server.data.add("rewards", data);
        data.add("redemptions", redemptions);
        s.route("GET", "api/summary", this::summary);
        s.route("GET", "api/rewards", this::rewards);
        s.route("GET", "api/rewards/responses/{redemption_id}", this::redemption);
        s.route("GET", "api/rewards/{reward_id}", this::reward);
        s.route("POST", "api/rewards/{reward_id}/respond", this::redeem);
        s.route("PUT", "api/redemptions/{redemption_id}", this::cancelRedemption);
        s.route("GET", "api/awards", this::awards);
        s.route("GET", "api/offers", r -> offers(r, false));
        s.route("GET", "api/offers/favorites", r -> offers(r, true));
        s.route("GET", "api/offers/categories", this::categories);
        s.route("GET", "api/offers/responses", this::responses);
        s.route("POST", "api/offers/responses", this::promoCode);
        s.route("GET", "api/offers/responses/{offer_id}", this::response);
        s.route("POST", "api/offers/responses/{offer_id}/clip", r -> clipResponse(r, true));
        s.route("DELETE", "api/offers/responses/{offer_id}/clip", r -> clipResponse(r, false));
        s.route("GET", "api/offers/{offer_id}", this::offer);
        s.route("POST", "api/offers/{offer_id}/respond", this::respond);
        s.route("POST", "api/offers/{offer_id}/clip", r -> clipOffer(r, true));
        s.route("DELETE", "api/offers/{offer_id}/clip", r -> clipOffer(r, false));
        s.route("POST", "api/offers/{offer_id}/favorite", r -> favorite(r, true));
        s.route("DELETE", "api/offers/{offer_id}/favorite", r -> favorite(r, false));
    }

    // ---- helpers

    public static int points(JsonObject member) {
        return member.has("points") ? member.get("points").getAsInt() : 0;
    }

    private static List<String> list(Request r, String name) {
        List<String> values = new ArrayList<>();
        if (r.query.containsKey(name)) {
            for (String v : r.query.get(name)) {
                for (String part : v.split(",")) {
                    if (!part.isEmpty()) {
                        values.add(part);
                    }
                }
            }
        }
        return values;
    }

    private static boolean inAny(JsonObject item, String field, List<String> wanted) {
        if (wanted.isEmpty()) {
            return true;
        }
        if (!item.has(field)) {
            return false;
        }
        for (JsonElement e : item.getAsJsonArray(field)) {
            if (wanted.contains(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private JsonArray offerResponses() {
        return data.getAsJsonArray("offer_responses");
    }

    /** An offer by its id, or by its integration id (the order menu asks for api/offers/promo_banner). */
    private JsonObject offerById(String id) {
        JsonObject offer = byId(data.getAsJsonArray("offers"), id);
        for (JsonElement e : data.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            if (offer == null && o.has("integration_id") && o.get("integration_id").getAsString().equals(id)) {
                offer = o;
            }
        }
        return offer;
    }

    /** The offer as the member sees it: responses, clip and favourite state. */
    private JsonObject offerView(JsonObject offer, JsonObject member) {
        JsonObject out = offer.deepCopy();
        JsonArray responses = new JsonArray();
        boolean clipped = false;
        for (JsonElement e : offerResponses()) {
            JsonObject resp = e.getAsJsonObject();
            if (resp.get("member").getAsString().equals(email(member))
                    && resp.get("offer_id").getAsInt() == offer.get("id").getAsInt()
                    && !"used".equals(resp.get("processing_status").getAsString())) {
                JsonObject rv = new JsonObject();
                rv.addProperty("id", resp.get("id").getAsInt());
                rv.addProperty("processing_status", resp.get("processing_status").getAsString());
                responses.add(rv);
                clipped |= "clipped".equals(resp.get("processing_status").getAsString());
            }
        }
        out.add("responses", responses);
        out.addProperty("is_clipped", clipped || isIn(offer, "clipped_by", email(member)));
        out.addProperty("favorited", isIn(offer, "favorited_by", email(member)));
        out.remove("clipped_by");
        out.remove("favorited_by");
        return out;
    }

    private static boolean isIn(JsonObject o, String field, String email) {
        if (!o.has(field)) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(field)) {
            if (e.getAsString().equals(email)) {
                return true;
            }
        }
        return false;
    }

    private static void setIn(JsonObject o, String field, String email, boolean on) {
        if (!o.has(field)) {
            o.add(field, new JsonArray());
        }
        JsonArray a = o.getAsJsonArray(field);
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(email)) {
                a.remove(i);
            }
        }
        if (on) {
            a.add(email);
        }
    }

    private JsonObject responseView(JsonObject resp, JsonObject member) {
        JsonObject out = new JsonObject();
        out.addProperty("id", resp.get("id").getAsInt());
        out.addProperty("processing_status", resp.get("processing_status").getAsString());
        out.addProperty("respondable", false);
        out.addProperty("created_at", resp.has("created_at") ? resp.get("created_at").getAsString() : "2026-12-01T12:00:00.000Z");
        JsonObject offer = offerById(resp.get("offer_id").getAsString());
        if (offer != null) {
            out.add("offer", offerView(offer, member));
        }
        return out;
    }

    private JsonObject newResponse(JsonObject member, int offerId) {
        JsonObject resp = new JsonObject();
        resp.addProperty("id", nextId.incrementAndGet());
        resp.addProperty("member", email(member));
        resp.addProperty("offer_id", offerId);
        resp.addProperty("processing_status", "pending");
        resp.addProperty("created_at", now());
        offerResponses().add(resp);
        return resp;
    }

    private JsonObject ownResponse(Request r, JsonObject member) {
        JsonObject resp = byId(offerResponses(), r.param("offer_id"));
        return resp != null && resp.get("member").getAsString().equals(email(member)) ? resp : null;
    }

    // ---- summary

    /** GET api/summary: the member's points balance, tier and the program's tiers with their thresholds. */
    private Reply summary(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject tier = data.getAsJsonObject("tiers").has(email(member))
                ? data.getAsJsonObject("tiers").getAsJsonObject(email(member)) : new JsonObject();
        JsonObject points = new JsonObject();
        points.addProperty("label", "Points");
        points.addProperty("balance", points(member));
        points.addProperty("life_time", tier.has("lifetime") ? tier.get("lifetime").getAsInt() : points(member));
        points.addProperty("redeem_total", member.has("redeemed") ? member.get("redeemed").getAsInt() : 0);
        JsonObject metrics = new JsonObject();
        metrics.add("points", points);
        JsonObject current = new JsonObject();
        current.addProperty("name", tier.has("name") ? tier.get("name").getAsString() : "queso");
        current.addProperty("label", tier.has("label") ? tier.get("label").getAsString() : "Queso");
        if (tier.has("expiration_date")) {
            current.addProperty("expiration_date", tier.get("expiration_date").getAsString());
        }
        JsonObject tiers = new JsonObject();
        tiers.addProperty("primary_metric_name", "points");
        tiers.add("current_tier", current);
        tiers.add("tiers", data.getAsJsonArray("tier_levels"));
        JsonObject m = new JsonObject();
        m.addProperty("member_id", member.get("id").getAsString());
        m.addProperty("first_name", member.has("first_name") ? member.get("first_name").getAsString() : "");
        m.addProperty("last_name", member.has("last_name") ? member.get("last_name").getAsString() : "");
        JsonObject summary = new JsonObject();
        summary.add("metrics", metrics);
        summary.add("tier", tiers);
        summary.add("member", m);
        summary.add("member_badges", new JsonArray());
        return data(summary);
    }

    // ---- rewards

    private JsonObject rewardView(JsonObject reward, JsonObject member) {
        JsonObject out = reward.deepCopy();
        out.remove("offer_id");
        // respondable only while the member has the points it costs; the app reads the reason
        // from respondable_info.code (4403 out of points, 4402 not respondable)
        boolean enough = points(member) >= reward.get("points").getAsInt();
        boolean respondable = reward.get("respondable").getAsBoolean() && enough;
        out.addProperty("respondable", respondable);
        JsonObject info = new JsonObject();
        info.addProperty("value", respondable);
        if (!respondable) {
            info.addProperty("code", enough ? "4402" : "4403");
            info.addProperty("message", enough ? "This reward can't be redeemed" : "You don't have enough points to redeem this reward");
        }
        out.add("respondable_info", info);
        return out;
    }

    /** GET api/rewards: categories[], respondable, sort_by, sort_dir, page, per_page. */
    private Reply rewards(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        List<String> categories = list(r, "categories[]");
        boolean onlyRespondable = "true".equals(r.param("respondable"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("rewards")) {
            JsonObject view = rewardView(e.getAsJsonObject(), member);
            if (inAny(view, "categories", categories) && (!onlyRespondable || view.get("respondable").getAsBoolean())) {
                found.add(view);
            }
        }
        String sortBy = r.param("sort_by");
        if ("required_metric".equals(sortBy) || "points".equals(sortBy)) {
            found.sort((a, b) -> Integer.compare(a.get("points").getAsInt(), b.get("points").getAsInt()));
            if ("desc".equals(r.param("sort_dir"))) {
                java.util.Collections.reverse(found);
            }
        }
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        return data(page(r, "rewards", all));
    }

    private Reply reward(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject reward = byId(data.getAsJsonArray("rewards"), r.param("reward_id"));
        if (reward == null) {
            return LoyaltyServer.error(404, 4404, "Reward not found");
        }
        return data(rewardView(reward, member));
    }

    /** POST api/rewards/{id}/respond: spends the reward's points; refused when too few. */
    private Reply redeem(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject reward = byId(data.getAsJsonArray("rewards"), r.param("reward_id"));
        if (reward == null) {
            return LoyaltyServer.error(404, 4404, "Reward not found");
        }
        int cost = reward.get("points").getAsInt();
        if (!reward.get("respondable").getAsBoolean()) {
            return LoyaltyServer.error(422, 4402, "This reward can't be redeemed");
        }
        if (points(member) < cost) {
            return LoyaltyServer.error(422, 4403, "You don't have enough points to redeem this reward");
        }
        // a reward with required attributes takes one option code of each, sent as the field
        // required_attributes[<group name>][<attribute name>]; the choice is kept on the redemption
        JsonObject chosen = new JsonObject();
        if (reward.has("required_attributes")) {
            for (JsonElement g : reward.getAsJsonArray("required_attributes")) {
                JsonObject group = g.getAsJsonObject();
                for (JsonElement a : group.getAsJsonArray("reward_attributes")) {
                    JsonObject attribute = a.getAsJsonObject();
                    String field = "required_attributes[" + str(group, "name") + "][" + str(attribute, "name") + "]";
                    String code = r.param(field);
                    boolean known = false;
                    for (JsonElement o : attribute.getAsJsonArray("attribute_options")) {
                        known |= o.getAsJsonObject().get("code").getAsString().equals(code);
                    }
                    if (!known) {
                        return LoyaltyServer.error(422, 4406, "Choose a " + str(attribute, "label").toLowerCase());
                    }
                    chosen.addProperty(field, code);
                }
            }
        }
        member.addProperty("points", points(member) - cost);
        member.addProperty("redeemed", (member.has("redeemed") ? member.get("redeemed").getAsInt() : 0) + cost);
        JsonObject redemption = new JsonObject();
        redemption.addProperty("id", nextId.incrementAndGet());
        redemption.addProperty("member", email(member));
        redemption.addProperty("reward_id", reward.get("id").getAsInt());
        redemption.addProperty("metric_amount", cost);
        redemption.addProperty("redemption_status", "pending");
        redemption.addProperty("created_at", now());
        if (chosen.size() > 0) {
            redemption.add("attributes", chosen);
        }
        redemptions.add(redemption);
        if (reward.has("offer_id")) {
            newResponse(member, reward.get("offer_id").getAsInt());
        }
        JsonObject rewardResponse = new JsonObject();
        rewardResponse.addProperty("id", redemption.get("id").getAsInt());
        JsonObject response = new JsonObject();
        response.add("reward_response", rewardResponse);
        response.addProperty("response_message", "You redeemed " + reward.get("name").getAsString());
        response.addProperty("reward_respondable", points(member) >= cost);
        return data(response);
    }

    private JsonObject redemptionView(JsonObject redemption, JsonObject member) {
        JsonObject out = redemption.deepCopy();
        out.remove("member");
        out.remove("reward_id");
        out.addProperty("member_id", member.get("id").getAsString());
        out.addProperty("metric_name", "points");
        out.addProperty("metric_display_name", "Points");
        out.add("notes", new JsonArray());
        JsonObject reward = byId(data.getAsJsonArray("rewards"), redemption.get("reward_id").getAsString());
        if (reward != null) {
            out.add("reward", rewardView(reward, member));
        }
        return out;
    }

    private JsonObject ownRedemption(Request r, JsonObject member) {
        JsonObject redemption = byId(redemptions, r.param("redemption_id"));
        return redemption != null && redemption.get("member").getAsString().equals(email(member)) ? redemption : null;
    }

    private Reply redemption(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject redemption = ownRedemption(r, member);
        return redemption == null ? LoyaltyServer.error(404, 4404, "Redemption not found")
                : data(redemptionView(redemption, member));
    }

    /** PUT api/redemptions/{id} redemption_status=cancel: gives the points back, once. */
    private Reply cancelRedemption(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject redemption = ownRedemption(r, member);
        if (redemption == null) {
            return LoyaltyServer.error(404, 4404, "Redemption not found");
        }
        if (!"cancel".equals(r.param("redemption_status"))) {
            return LoyaltyServer.error(422, 4000, "Unsupported redemption status");
        }
        if ("cancelled".equals(redemption.get("redemption_status").getAsString())) {
            return LoyaltyServer.error(422, 4403, "This redemption is already cancelled");
        }
        redemption.addProperty("redemption_status", "cancelled");
        member.addProperty("points", points(member) + redemption.get("metric_amount").getAsInt());
        return data(redemptionView(redemption, member));
    }

    private Reply awards(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("awards")) {
            if (e.getAsJsonObject().get("member").getAsString().equals(email(member))) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                a.remove("member");
                // the awarded thing itself, as its own endpoint shows it
                JsonObject reward = a.has("reward_id") ? byId(data.getAsJsonArray("rewards"), a.remove("reward_id").getAsString()) : null;
                if (reward != null) {
                    a.add("object", rewardView(reward, member));
                }
                mine.add(a);
            }
        }
        return data(page(r, "awards", mine));
    }

    // ---- offers

    /**
     * GET api/offers (and api/offers/favorites): categories[], placement, respondable,
     * include_clipped, page, per_page, sort_by.
     */
    private Reply offers(Request r, boolean favoritesOnly) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        List<String> categories = list(r, "categories[]");
        // the Rewards tab's list names its categories in one comma-separated "category"
        categories.addAll(list(r, "category"));
        List<String> placements = list(r, "placement");
        boolean onlyRespondable = "true".equals(r.param("respondable"));
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("offers")) {
            JsonObject offer = e.getAsJsonObject();
            JsonObject view = offerView(offer, member);
            boolean hasResponses = view.getAsJsonArray("responses").size() > 0;
            if (!inAny(offer, "categories", categories) || !inAny(offer, "placements", placements)) {
                continue;
            }
            if (onlyRespondable && !offer.get("respondable").getAsBoolean() && !hasResponses) {
                continue;
            }
            if (favoritesOnly && !view.get("favorited").getAsBoolean()) {
                continue;
            }
            view.remove("placements");
            all.add(view);
        }
        return data(page(r, "offers", all));
    }

    private Reply offer(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject offer = offerById(r.param("offer_id"));
        if (offer == null) {
            return LoyaltyServer.error(404, 4404, "Offer not found");
        }
        JsonObject view = offerView(offer, member);
        view.remove("placements");
        return data(view);
    }

    private Reply categories(Request r) {
        JsonObject out = new JsonObject();
        out.add("categories", data.getAsJsonArray("offer_categories"));
        out.addProperty("total", data.getAsJsonArray("offer_categories").size());
        out.addProperty("total_entries", data.getAsJsonArray("offer_categories").size());
        return data(out);
    }

    /** POST api/offers/{id}/respond: a new pending response, refused when not respondable. */
    private Reply respond(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject offer = offerById(r.param("offer_id"));
        if (offer == null) {
            return LoyaltyServer.error(404, 4404, "Offer not found");
        }
        if (!offer.get("respondable").getAsBoolean()) {
            return LoyaltyServer.error(422, 4402, "This offer can't be responded to");
        }
        return data(responseView(newResponse(member, offer.get("id").getAsInt()), member));
    }

    private Reply clipOffer(Request r, boolean clip) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject offer = offerById(r.param("offer_id"));
        if (offer == null) {
            return LoyaltyServer.error(404, 4404, "Offer not found");
        }
        setIn(offer, "clipped_by", email(member), clip);
        return success(clip ? "Offer clipped" : "Offer unclipped");
    }

    private Reply favorite(Request r, boolean on) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject offer = offerById(r.param("offer_id"));
        if (offer == null) {
            return LoyaltyServer.error(404, 4404, "Offer not found");
        }
        setIn(offer, "favorited_by", email(member), on);
        return success(on ? "Offer favorited" : "Offer unfavorited");
    }

    // ---- offer responses

    /** GET api/offers/responses: categories[], processing_status[], usable, page, per_page. */
    private Reply responses(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        List<String> categories = list(r, "categories[]");
        List<String> statuses = list(r, "processing_status[]");
        JsonArray all = new JsonArray();
        for (JsonElement e : offerResponses()) {
            JsonObject resp = e.getAsJsonObject();
            if (!resp.get("member").getAsString().equals(email(member))) {
                continue;
            }
            String status = resp.get("processing_status").getAsString();
            if (!statuses.isEmpty() ? !statuses.contains(status) : "used".equals(status)) {
                continue;
            }
            JsonObject offer = offerById(resp.get("offer_id").getAsString());
            if (offer == null || !inAny(offer, "categories", categories)) {
                continue;
            }
            all.add(responseView(resp, member));
        }
        return data(page(r, "responses", all));
    }

    private Reply response(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject resp = ownResponse(r, member);
        return resp == null ? LoyaltyServer.error(404, 4404, "Offer response not found")
                : data(responseView(resp, member));
    }

    /** POST/DELETE api/offers/responses/{id}/clip: pending <-> clipped. */
    private Reply clipResponse(Request r, boolean clip) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject resp = ownResponse(r, member);
        if (resp == null) {
            return LoyaltyServer.error(404, 4404, "Offer response not found");
        }
        String status = resp.get("processing_status").getAsString();
        if ("used".equals(status)) {
            return LoyaltyServer.error(422, 4403, "This offer has already been used");
        }
        resp.addProperty("processing_status", clip ? "clipped" : "pending");
        return success(clip ? "Offer clipped" : "Offer unclipped");
    }

    /** POST api/offers/responses code=...: a known promo code gives its offer, once. */
    private Reply promoCode(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String code = r.param("code");
        if (code == null || code.trim().isEmpty()) {
            return LoyaltyServer.error(422, 4000, "Please enter a promo code");
        }
        JsonObject codes = data.getAsJsonObject("promo_codes");
        String key = code.trim().toUpperCase();
        if (!codes.has(key)) {
            return LoyaltyServer.error(404, 4404, "This promo code is not valid");
        }
        JsonObject used = data.has("promo_used") ? data.getAsJsonObject("promo_used") : new JsonObject();
        data.add("promo_used", used);
        if (used.has(key + "/" + email(member))) {
            return LoyaltyServer.error(422, 4403, "This promo code has already been used");
        }
        used.addProperty(key + "/" + email(member), true);
        newResponse(member, codes.get(key).getAsInt());
        return success("Promo code applied");
    }
}
