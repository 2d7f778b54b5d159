/*
 * Stand-in for the loyalty API's main screen and shell endpoints: the message inbox (api/notifications,
 * dismiss, track), content pages, the news feed (posts, comments, likes, flags), awards by id, the
 * feedback form, and an echo of the e-mail marketing open/click links; it also adds the social
 * links that Settings reads to the api/info answer (device registration is RoutesCoreKit's). Written
 * from the app's MessagesInterface, NotificationApi, ContentPagesInterface, NewsfeedInterface,
 * RewardsInterface.getAward, FeedbackInterface, LorviDorService and their models. In memory,
 * seeded from stubs/servers/data/main_screen.json.
 * Rules: every call needs a member's access token (content pages also take the client id and
 * secret); a dismissed message leaves that member's inbox; a post or comment is deleted only by
 * its owner; a like or flag is counted once per member; a comment needs a message; feedback needs
 * a known category, a subject and a body.
 */
package stubs.server.loyalty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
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

public class RoutesMainScreen implements StubServer.Routes {

    /** The instance of the loyalty server last started, for tests to read its state. */
    public static volatile RoutesMainScreen current;

    private LoyaltyServer server;
    private final JsonObject data = StubServer.loadData("main_screen.json");
    private final AtomicInteger nextId = new AtomicInteger(40000);
    /** member email -> ids of the messages that member dismissed. */
    private final Map<String, Set<Integer>> dismissed = new ConcurrentHashMap<>();
    /** Tracked notification opens: {"id", "action", "event_subtype", ...}. */
    public final List<JsonObject> tracked = new CopyOnWriteArrayList<>();
    /** Feedback received. */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    /** E-mail marketing opens and clicks reported by the app ("open/123", "click/456"). */
    public final List<String> emsHits = new CopyOnWriteArrayList<>();

    @Override
    public void register(StubServer s) {
        server = (LoyaltyServer) s;
        current = this;
        server.data.getAsJsonObject("info").add("social_links", data.get("social_links"));
        s.route("GET", "api/notifications", this::messages);
        s.route("POST", "api/notifications/{id}/dismiss", this::dismiss);
        s.route("POST", "api/notifications/{id}/track", this::track);
        s.route("GET", "api/content_pages/{name}", this::contentPage);
        // the e-mail marketing tracking links that pushes carry as "ems_open" (any host in real
        // life; here on this server)
        s.route("POST", "ems/{kind}/{id}", r -> {
            emsHits.add(r.param("kind") + "/" + r.param("id"));
            return Reply.ok(new JsonObject());
        });
        s.route("GET", "api/awards/{award_id}", this::award);
        s.route("GET", "api/feedbacks/categories", this::feedbackCategories);
        s.route("POST", "api/feedbacks", this::feedback);
        s.route("GET", "api/news_feed2", this::feed);
        s.route("POST", "api/news_feed2", this::addPost);
        s.route("GET", "api/news_feed2/flags", this::flags);
        s.route("GET", "api/news_feed2/{post_id}", this::post);
        s.route("DELETE", "api/news_feed2/{post_id}", this::deletePost);
        s.route("POST", "api/news_feed2/{post_id}/like", r -> likePost(r, true));
        s.route("PUT", "api/news_feed2/{post_id}/like", r -> likePost(r, true));
        s.route("PUT", "api/news_feed2/{post_id}/unlike", r -> likePost(r, false));
        s.route("DELETE", "api/news_feed2/{post_id}/unlike", r -> likePost(r, false));
        s.route("POST", "api/news_feed2/{post_id}/flag", r -> flagPost(r, true));
        s.route("DELETE", "api/news_feed2/{post_id}/flag", r -> flagPost(r, false));
        s.route("DELETE", "api/news_feed2/{post_id}/unflag", r -> flagPost(r, false));
        s.route("GET", "api/news_feed2/{post_id}/comments", this::comments);
        s.route("POST", "api/news_feed2/{post_id}/comments", this::addComment);
        s.route("GET", "api/news_feed2/{post_id}/comments/{comment_id}", this::comment);
        s.route("DELETE", "api/news_feed2/{post_id}/comments/{comment_id}", this::deleteComment);
        s.route("PUT", "api/news_feed2/{post_id}/comments/{comment_id}/like", r -> likeComment(r, true));
        s.route("DELETE", "api/news_feed2/{post_id}/comments/{comment_id}/unlike", r -> likeComment(r, false));
        s.route("POST", "api/news_feed2/{post_id}/comments/{comment_id}/flag", r -> flagComment(r, true));
        s.route("DELETE", "api/news_feed2/{post_id}/comments/{comment_id}/flag", r -> flagComment(r, false));
    }

    // ---- helpers

    private static Set<String> set(JsonObject o, String key) {
        Set<String> out = new HashSet<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static void put(JsonObject o, String key, Set<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        o.add(key, a);
    }

    // ---- inbox

    /** GET api/notifications: the member's messages, newest first, less the dismissed ones. */
    private Reply messages(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        Set<Integer> gone = dismissed.getOrDefault(email(member), new HashSet<>());
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject m = e.getAsJsonObject();
            if (!gone.contains(m.get("id").getAsInt())) {
                all.add(m);
            }
        }
        return data(page(r, "messages", all));
    }

    private Reply dismiss(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        if (byId(data.getAsJsonArray("notifications"), r.param("id")) == null) {
            return LoyaltyServer.error(404, 4404, "Notification not found");
        }
        dismissed.computeIfAbsent(email(member), k -> ConcurrentHashMap.newKeySet()).add(Integer.parseInt(r.param("id")));
        return success("Notification dismissed");
    }

    /** POST api/notifications/{id}/track?action=opened[&event_subtype&ems_open&click_link_url]. */
    private Reply track(Request r) {
        if (server.member(r) == null && !server.hasClientCredentials(r)) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", r.param("id"));
        for (String key : new String[]{"action", "event_subtype", "ems_open", "click_link_url"}) {
            if (r.param(key) != null) {
                t.addProperty(key, r.param(key));
            }
        }
        tracked.add(t);
        return success("Notification tracked");
    }

    // ---- content

    /** GET api/content_pages/{name or id}: for the app's client or a member; a login page needs a member. */
    private Reply contentPage(Request r) {
        boolean signedIn = server.member(r) != null;
        if (!signedIn && !server.hasClientCredentials(r)) {
            return LoyaltyServer.error(401, 4001, "Invalid client credentials");
        }
        for (JsonElement e : data.getAsJsonArray("content_pages")) {
            JsonObject page = e.getAsJsonObject();
            if (page.get("name").getAsString().equals(r.param("name")) || page.get("id").getAsString().equals(r.param("name"))) {
                if (page.has("require_login") && page.get("require_login").getAsBoolean() && !signedIn) {
                    return LoyaltyServer.error(403, 4003, "Sign in to see this page");
                }
                return data(page);
            }
        }
        return LoyaltyServer.error(404, 4404, "Content page not found");
    }

    private Reply award(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject award = byId(data.getAsJsonArray("awards"), r.param("award_id"));
        return award == null ? LoyaltyServer.error(404, 4404, "Award not found") : data(award);
    }

    private Reply feedbackCategories(Request r) {
        if (server.member(r) == null) {
            return LoyaltyServer.unauthorized();
        }
        return data(data.getAsJsonObject("feedback_categories"));
    }

    /** POST api/feedbacks: form category, subject, body, name, email. */
    private Reply feedback(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        // the form sends the category's label
        String category = r.param("category");
        boolean known = false;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("feedback_categories").entrySet()) {
            known |= e.getKey().equals(category) || e.getValue().getAsJsonObject().get("label").getAsString().equals(category);
        }
        if (category == null || !known) {
            return LoyaltyServer.error(422, 4022, "Unknown feedback category");
        }
        if (r.param("subject") == null || r.param("subject").trim().isEmpty()
                || r.param("body") == null || r.param("body").trim().isEmpty()) {
            return LoyaltyServer.error(422, 4022, "Subject and message are required");
        }
        JsonObject f = new JsonObject();
        f.addProperty("id", nextId.incrementAndGet());
        for (String key : new String[]{"category", "subject", "body", "name", "email"}) {
            f.addProperty(key, r.param(key));
        }
        f.addProperty("member", email(member));
        feedbacks.add(f);
        JsonObject out = new JsonObject();
        out.addProperty("id", f.get("id").getAsInt());
        return data(out);
    }

    // ---- news feed

    /** A post as the member sees it: liked/flagged/is_owner and the counts. */
    private JsonObject postView(JsonObject post, JsonObject member) {
        JsonObject v = post.deepCopy();
        Set<String> likers = set(post, "liked_by");
        v.remove("liked_by");
        v.remove("flagged_by");
        v.addProperty("liked", likers.contains(email(member)));
        v.addProperty("like_count", likers.size());
        v.addProperty("is_owner", email(member).equals(post.has("owner_email") ? post.get("owner_email").getAsString() : ""));
        v.remove("owner_email");
        String flag = flagOf(post, member);
        if (flag != null) {
            v.addProperty("flagged", flag);
        } else {
            v.add("flagged", null);
        }
        int comments = 0;
        for (JsonElement c : post.getAsJsonArray("comments")) {
            comments++;
        }
        v.remove("comments");
        v.addProperty("comment_count", comments);
        return v;
    }

    private static String flagOf(JsonObject item, JsonObject member) {
        if (item.has("flagged_by") && item.getAsJsonObject("flagged_by").has(email(member))) {
            return item.getAsJsonObject("flagged_by").get(email(member)).getAsString();
        }
        return null;
    }

    private JsonObject commentView(JsonObject comment, JsonObject member) {
        JsonObject v = comment.deepCopy();
        Set<String> likers = set(comment, "liked_by");
        v.remove("liked_by");
        v.remove("flagged_by");
        v.addProperty("liked", likers.contains(email(member)));
        v.addProperty("likes", likers.size());
        v.addProperty("is_commenter", email(member).equals(comment.get("commenter_email").getAsString()));
        v.remove("commenter_email");
        String flag = flagOf(comment, member);
        if (flag != null) {
            v.addProperty("flagged", flag);
        } else {
            v.add("flagged", null);
        }
        return v;
    }

    private JsonArray posts() {
        return data.getAsJsonArray("posts");
    }

    /** A post as this server holds it (liked_by, flagged_by, comments), for tests to read. */
    public JsonObject postState(int id) {
        return byId(posts(), String.valueOf(id));
    }

    private Reply feed(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonArray all = new JsonArray();
        JsonElement pinned = null;
        for (JsonElement e : posts()) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("is_pinned") && p.get("is_pinned").getAsBoolean()) {
                pinned = postView(p, member);
            } else {
                all.add(postView(p, member));
            }
        }
        JsonObject out = page(r, "feed", all);
        out.add("pinned", pinned);
        out.addProperty("allowed_to_post", true);
        out.addProperty("allowed_to_comment", true);
        return data(out);
    }

    /** POST api/news_feed2: a new post of the member; the body text is required. */
    private Reply addPost(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        String body = r.param("body");
        if (body == null && r.body != null) {
            java.util.regex.Matcher m = java.util.regex.Pattern
                    .compile("name=\"body\"\\r?\\n(?:[^\\r\\n]*\\r?\\n)*?\\r?\\n([^\\r\\n]*)").matcher(r.body);
            body = m.find() ? m.group(1) : null;
        }
        if (body == null || body.trim().isEmpty()) {
            return LoyaltyServer.error(422, 4022, "A post needs a message");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId.incrementAndGet());
        p.addProperty("body", body);
        p.addProperty("owner_name", member.get("first_name").getAsString() + " " + member.get("last_name").getAsString());
        p.addProperty("owner_type", "Member");
        p.addProperty("owner_id", member.get("id").getAsInt());
        p.addProperty("owner_email", email(member));
        p.addProperty("created_at", now());
        p.addProperty("visible", true);
        p.add("comments", new JsonArray());
        posts().add(p);
        return data(postView(p, member));
    }

    private Reply flags(Request r) {
        if (server.member(r) == null) {
            return LoyaltyServer.unauthorized();
        }
        return data(data.getAsJsonArray("flags"));
    }

    private Reply post(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        return p == null ? LoyaltyServer.error(404, 4404, "Post not found") : data(postView(p, member));
    }

    private Reply deletePost(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        if (p == null) {
            return LoyaltyServer.error(404, 4404, "Post not found");
        }
        if (!p.has("owner_email") || !p.get("owner_email").getAsString().equals(email(member))) {
            return LoyaltyServer.error(403, 4003, "Only the owner can delete this post");
        }
        JsonObject view = postView(p, member);
        posts().remove(p);
        return data(view);
    }

    private Reply likePost(Request r, boolean like) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        if (p == null) {
            return LoyaltyServer.error(404, 4404, "Post not found");
        }
        Set<String> likers = set(p, "liked_by");
        if (like) {
            likers.add(email(member));
        } else {
            likers.remove(email(member));
        }
        put(p, "liked_by", likers);
        return success(like ? "Post liked" : "Post unliked");
    }

    private boolean knownFlag(String flag) {
        for (JsonElement e : data.getAsJsonArray("flags")) {
            if (e.getAsJsonObject().get("key").getAsString().equals(flag)) {
                return true;
            }
        }
        return false;
    }

    private Reply flag(Request r, JsonObject item, JsonObject member, boolean flag) {
        if (!item.has("flagged_by")) {
            item.add("flagged_by", new JsonObject());
        }
        if (flag) {
            String key = r.param("flag");
            if (key == null || !knownFlag(key)) {
                return LoyaltyServer.error(422, 4022, "Unknown flag");
            }
            item.getAsJsonObject("flagged_by").addProperty(email(member), key);
            return success("Flagged");
        }
        item.getAsJsonObject("flagged_by").remove(email(member));
        return success("Unflagged");
    }

    private Reply flagPost(Request r, boolean flag) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        return p == null ? LoyaltyServer.error(404, 4404, "Post not found") : flag(r, p, member, flag);
    }

    private Reply comments(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        if (p == null) {
            return LoyaltyServer.error(404, 4404, "Post not found");
        }
        JsonArray all = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("comments")) {
            all.add(commentView(c.getAsJsonObject(), member));
        }
        return data(page(r, "comments", all));
    }

    private Reply addComment(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        if (p == null) {
            return LoyaltyServer.error(404, 4404, "Post not found");
        }
        String message = r.param("message");
        if (message == null || message.trim().isEmpty()) {
            return LoyaltyServer.error(422, 4022, "A comment needs a message");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId.incrementAndGet());
        c.addProperty("message", message);
        String name = member.get("first_name").getAsString() + " " + member.get("last_name").getAsString();
        c.addProperty("commenter_name", name);
        JsonObject commenter = new JsonObject();
        commenter.addProperty("commenter_id", member.get("id").getAsString());
        commenter.addProperty("commenter_name", name);
        c.add("commenter", commenter);
        c.addProperty("commenter_email", email(member));
        c.addProperty("created_at", now());
        c.addProperty("updated_at", now());
        c.addProperty("visible", true);
        p.getAsJsonArray("comments").add(c);
        return success("Comment added");
    }

    private JsonObject commentOf(JsonObject post, String id) {
        return post == null ? null : byId(post.getAsJsonArray("comments"), id);
    }

    private Reply comment(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = commentOf(byId(posts(), r.param("post_id")), r.param("comment_id"));
        if (c == null) {
            return LoyaltyServer.error(404, 4404, "Comment not found");
        }
        JsonObject out = new JsonObject();
        out.add("comment", commentView(c, member));
        return data(out);
    }

    private Reply deleteComment(Request r) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject p = byId(posts(), r.param("post_id"));
        JsonObject c = commentOf(p, r.param("comment_id"));
        if (c == null) {
            return LoyaltyServer.error(404, 4404, "Comment not found");
        }
        if (!c.get("commenter_email").getAsString().equals(email(member))) {
            return LoyaltyServer.error(403, 4003, "Only the commenter can delete this comment");
        }
        JsonObject view = commentView(c, member);
        p.getAsJsonArray("comments").remove(c);
        return data(view);
    }

    private Reply likeComment(Request r, boolean like) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = commentOf(byId(posts(), r.param("post_id")), r.param("comment_id"));
        if (c == null) {
            return LoyaltyServer.error(404, 4404, "Comment not found");
        }
        Set<String> likers = set(c, "liked_by");
        if (like) {
            likers.add(email(member));
        } else {
            likers.remove(email(member));
        }
        put(c, "liked_by", likers);
        return success(like ? "Comment liked" : "Comment unliked");
    }

    private Reply flagComment(Request r, boolean flag) {
        JsonObject member = server.member(r);
        if (member == null) {
            return LoyaltyServer.unauthorized();
        }
        JsonObject c = commentOf(byId(posts(), r.param("post_id")), r.param("comment_id"));
        return c == null ? LoyaltyServer.error(404, 4404, "Comment not found") : flag(r, c, member, flag);
    }
}
