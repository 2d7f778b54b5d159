/*
 * Stub endpoints for challenges and preferences: a challenge's details for each response
 * type (update_profile, member_preference, survey, view_content, verify_email), the member's
 * challenge responses and their update (PUT, form or JSON), and the communication preferences
 * (list, choose values, add and delete a member's own value). The respond call itself is shared
 * with the Cheetah client and answered by RoutesCheetahApi (form, multipart and JSON bodies). In memory,
 * seeded from stubs/servers/data/challenges.json; the challenges join RoutesCheetahApi's list, the preferences
 * are copied per member on first use. Also the client's content tokens (api/content_tokens/values),
 * which the challenge share reads its referral-link settings from.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.LoyaltyServer;
import stubs.server.StubServer;

import static stubs.server.LoyaltyServer.success;

/**
 * Register must run after server.data holds a cheetah_api object with a challenges array, because
 * it appends each seeded challenge to that shared list and every lookup here searches it. Respond
 * calls store answers there, keyed by member email under each challenge's responses object. The
 * challenge view, the response listing and the PUT update all read that same per-email entry. The
 * PUT rewrites only its answers. Preferences are deep-copied from the seed per email on first use,
 * so choose, add and delete change only that member's copy. A delete must first succeed on the
 * member's user list before the value leaves list, selected and list_with_details.
 */
public class RoutesChallenges implements StubServer.Routes {

    private LoyaltyServer server;
    private JsonObject seed;
    private JsonObject cheetahApi;

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        seed = StubServer.loadData("challenges.json");
        cheetahApi = server.data.getAsJsonObject("cheetah_api");
        seed.add("member_preferences", new JsonObject());
        server.data.add("challenges", seed);
        for (JsonElement c : seed.getAsJsonArray("challenges")) {
            cheetahApi.getAsJsonArray("challenges").add(c);
        }
        server.route("GET", "api/challenges/responses", this::responses);
        server.route("GET", "api/challenges/responses/{response_id}", this::response);
        server.route("GET", "api/challenges/{challenge_id}", this::challenge);
        server.route("PUT", "api/challenges/{challenge_id}/responses/{response_id}", this::updateResponse);
        server.route("PUT", "api/challenges/{challenge_id}/respond", this::updateResponse);
        server.route("GET", "api/content_tokens/values", this::contentTokens);
        server.route("GET", "api/preferences", this::preferences);
        server.route("PUT", "api/preferences/{preference_name}", this::choose);
        server.route("POST", "api/preferences/{preference_name}/domain", this::addDomain);
        server.route("DELETE", "api/preferences/{preference_name}/domain", this::removeDomain);
    }

    private static StubServer.Reply data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("success", true);
        return StubServer.Reply.ok(body);
    }

    private JsonObject findChallenge(String id) {
        for (JsonElement e : cheetahApi.getAsJsonArray("challenges")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET api/challenges/{id}: the challenge, respondable while the member has not answered it. */
    private StubServer.Reply challenge(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = findChallenge(request.param("challenge_id"));
        if (c == null) {
            return LoyaltyServer.error(404, 4040, "Challenge not found");
        }
        JsonObject out = c.deepCopy();
        out.remove("responses");
        String email = member.get("email").getAsString();
        boolean answered = c.has("responses") && c.getAsJsonObject("responses").has(email);
        out.addProperty("respondable", c.get("respondable").getAsBoolean() && !answered);
        return data(out);
    }

    private List<JsonObject> responsesOf(String email) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cheetahApi.getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("responses") && c.getAsJsonObject("responses").has(email)) {
                JsonObject r = c.getAsJsonObject("responses").getAsJsonObject(email).deepCopy();
                r.addProperty("challenge_id", c.get("id").getAsInt());
                r.addProperty("heading", c.get("heading").getAsString());
                out.add(r);
            }
        }
        return out;
    }

    private StubServer.Reply responses(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonArray items = new JsonArray();
        responsesOf(member.get("email").getAsString()).forEach(items::add);
        JsonObject page = new JsonObject();
        page.add("challenge_responses", items);
        page.addProperty("total_entries", items.size());
        return data(page);
    }

    private StubServer.Reply response(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        for (JsonObject r : responsesOf(member.get("email").getAsString())) {
            if (r.get("id").getAsString().equals(request.param("response_id"))) {
                return data(r);
            }
        }
        return LoyaltyServer.error(404, 4040, "Response not found");
    }

    /** PUT: replaces the answer of the member's existing response (no second award). */
    private StubServer.Reply updateResponse(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = findChallenge(request.param("challenge_id"));
        String email = member.get("email").getAsString();
        if (c == null || !c.has("responses") || !c.getAsJsonObject("responses").has(email)) {
            return LoyaltyServer.error(404, 4040, "Response not found");
        }
        JsonObject r = c.getAsJsonObject("responses").getAsJsonObject(email);
        String responseId = request.param("response_id");
        if (responseId != null && !responseId.equals(r.get("id").getAsString())) {
            return LoyaltyServer.error(404, 4040, "Response not found");
        }
        JsonArray answers = new JsonArray();
        for (Map.Entry<String, List<String>> f : request.form.entrySet()) {
            if (f.getKey().startsWith("answer")) {
                f.getValue().forEach(answers::add);
            }
        }
        if (answers.size() == 0 && request.json().has("answer")) {
            answers.add(request.json().get("answer"));
        }
        if (answers.size() == 0) {
            return LoyaltyServer.error(422, 4220, "An answer is required");
        }
        r.add("answers", answers);
        JsonObject body = new JsonObject();
        body.addProperty("challenge_respondable", false);
        JsonObject cr = new JsonObject();
        cr.addProperty("id", r.get("id").getAsInt());
        cr.addProperty("status", "approved");
        body.add("challenge_response", cr);
        return data(body);
    }

    /** GET api/content_tokens/values: the client's tokens (name -> {value}), for its app or a member. */
    private StubServer.Reply contentTokens(StubServer.Request request) {
        if (server.member(request) == null && !server.hasClientCredentials(request)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        return data(seed.getAsJsonObject("content_tokens"));
    }

    // ---- preferences ----

    private JsonArray preferencesOf(String email) {
        JsonObject all = seed.getAsJsonObject("member_preferences");
        if (!all.has(email)) {
            all.add(email, seed.getAsJsonArray("preferences").deepCopy());
        }
        return all.getAsJsonArray(email);
    }

    private JsonObject preference(String email, String name) {
        for (JsonElement e : preferencesOf(email)) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> values(StubServer.Request request) {
        List<String> out = new ArrayList<>();
        for (String key : new String[]{"domain[]", "domain"}) {
            if (request.form.containsKey(key)) {
                out.addAll(request.form.get(key));
            }
        }
        return out;
    }

    private StubServer.Reply preferences(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        return data(preferencesOf(member.get("email").getAsString()));
    }

    /** PUT api/preferences/{name}: the chosen values, each one of the preference's list. */
    private StubServer.Reply choose(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = preference(member.get("email").getAsString(), request.param("preference_name"));
        if (p == null) {
            return LoyaltyServer.error(404, 4040, "Preference not found");
        }
        List<String> chosen = values(request);
        JsonArray list = p.getAsJsonObject("domain").getAsJsonArray("list");
        if (!p.get("is_multi_select").getAsBoolean() && chosen.size() > 1) {
            return LoyaltyServer.error(422, 4224, "Only one value can be chosen");
        }
        JsonArray selected = new JsonArray();
        for (String v : chosen) {
            if (v.isEmpty()) {
                continue; // the list screen sends domain="" to clear the preference
            }
            if (!list.contains(new JsonPrimitive(v))) {
                return LoyaltyServer.error(422, 4225, "Unknown value " + v);
            }
            selected.add(v);
        }
        p.getAsJsonObject("domain").add("selected", selected);
        return success("Preferences updated");
    }

    /** POST api/preferences/{name}/domain: the member's own value, only where the list is open. */
    private StubServer.Reply addDomain(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = preference(member.get("email").getAsString(), request.param("preference_name"));
        if (p == null) {
            return LoyaltyServer.error(404, 4040, "Preference not found");
        }
        if (!p.get("is_unbounded").getAsBoolean()) {
            return LoyaltyServer.error(422, 4226, "This preference takes no new values");
        }
        JsonObject domain = p.getAsJsonObject("domain");
        for (String v : values(request)) {
            if (v.trim().isEmpty() || domain.getAsJsonArray("list").contains(new JsonPrimitive(v))) {
                return LoyaltyServer.error(422, 4227, "This value already exists");
            }
            domain.getAsJsonArray("list").add(v);
            domain.getAsJsonArray("user").add(v);
            JsonObject d = new JsonObject();
            d.addProperty("value", v);
            d.addProperty("label", v);
            domain.getAsJsonArray("list_with_details").add(d);
        }
        return success("Preference added");
    }

    /** DELETE api/preferences/{name}/domain: only a value the member added can be removed. */
    private StubServer.Reply removeDomain(StubServer.Request request) {
        JsonObject member = server.member(request);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = preference(member.get("email").getAsString(), request.param("preference_name"));
        if (p == null) {
            return LoyaltyServer.error(404, 4040, "Preference not found");
        }
        JsonObject domain = p.getAsJsonObject("domain");
        for (String v : values(request)) {
            JsonPrimitive value = new JsonPrimitive(v);
            if (!domain.getAsJsonArray("user").remove(value)) {
                return LoyaltyServer.error(422, 4228, "Only your own values can be deleted");
            }
            domain.getAsJsonArray("list").remove(value);
            domain.getAsJsonArray("selected").remove(value);
            JsonArray details = domain.getAsJsonArray("list_with_details");
            for (int i = details.size() - 1; i >= 0; i--) {
                if (details.get(i).getAsJsonObject().get("value").getAsString().equals(v)) {
                    details.remove(i);
                }
            }
        }
        return success("Preference deleted");
    }
}
