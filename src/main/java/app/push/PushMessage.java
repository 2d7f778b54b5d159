/*
 * Turns an incoming Firebase RemoteMessage into a plain object whose fields are read once, at
 * construction. The constructor stores the data map, sender and collapse key, and parses the map's
 * "extra_json" entry into a JSONObject. It then fills each remaining field through the private
 * lookup, which checks the map before the JSON. The two numeric ids are parsed with 0 as the
 * default, and priority is fixed at -1. After that the class is plain getters and setters, and the
 * protected no-argument constructor leaves every field unset.
 */
package app.push;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.helpers.JsonUtils;

public class PushMessage {

    private Map<String, String> data;
    private String action;
    private String badge;
    private String category;
    private String clickLinkUrl;
    private String collapseKey;
    private String lorviDor;
    private String eventSubtype;
    private String extraJson;
    /**
     * Parsed from the "extra_json" entry; it is left as an empty JSONObject when that entry is
     * missing or not valid JSON, so lookup never sees null here.
     */
    private JSONObject jsonPayload;
    private String from;
    private int id;
    private String imageUrl;
    private int messageResponseId;
    private String message;
    private int priority;
    private String type;

    /**
     * For copies read back from JSON (TaggedPushMessage): the fields come from the JSON, not from
     * a RemoteMessage.
     */
    protected PushMessage() {
    }

    public PushMessage(RemoteMessage message) {
        // setData must run first, because the extra_json read below and every lookup call use the
        // data field.
        setData(message.getData());
        setFrom(message.getFrom());
        setCollapseKey(message.getCollapseKey());
        setExtraJson(data.get("extra_json"));

        try {
            // A missing entry passes null and malformed text fails to parse; the catch takes any
            // Exception, so in both cases lookup falls back to the data map alone.
            jsonPayload = new JSONObject(getExtraJson());
        } catch (Exception ignored) {
            jsonPayload = new JSONObject();
        }

        // lookup returns the empty string for an absent key, so a missing id reaches
        // parseIntOrDefault as "" with 0 as the default.
        setId(JsonUtils.parseIntOrDefault(lookup("id"), 0));
        // Priority is not read from the message; every instance built by this constructor starts
        // at -1.
        setPriority(-1);
        setMessageResponseId(JsonUtils.parseIntOrDefault(lookup("message_response_id"), 0));
        setMessage(lookup("message"));
        setType(lookup("type"));
        setBadge(lookup("badge"));
        setCategory(lookup("category"));
        setImageUrl(lookup("image_url"));
        setAction(lookup("action"));
        setEventSubtype(lookup("event_subtype"));
        // The lorviDor field is filled from the "ems_open" key, not from a key of its own name.
        setLorviDor(lookup("ems_open"));
        setClickLinkUrl(lookup("click_link_url"));
    }

    // Reads a value from the data map first, then from the extra JSON payload; empty if absent.
    private String lookup(String key) {
        try {
            // The data map wins over the JSON: with data {"id":"5"} and extra_json {"id":7},
            // lookup("id") returns "5".
            if (data.containsKey(key)) {
                return data.get(key);
            } else if (jsonPayload.has(key)) {
                // A JSONException from getString is swallowed, so that key also yields the empty
                // string.
                return jsonPayload.getString(key);
            }
        } catch (JSONException ignored) {
        }
        // Keys found in neither source give "" rather than null.
        return "";
    }

    public String getAction() {
        return action;
    }

    public int getPriority() {
        return priority;
    }

    public String getBadge() {
        return badge;
    }

    public String getCategory() {
        return category;
    }

    public String getClickLinkUrl() {
        return clickLinkUrl;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public String getLorviDor() {
        return lorviDor;
    }

    public String getEventSubtype() {
        return eventSubtype;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageResponseId() {
        return messageResponseId;
    }

    public String getType() {
        return type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClickLinkUrl(String clickLinkUrl) {
        this.clickLinkUrl = clickLinkUrl;
    }

    /**
     * Replacing the map after construction does not re-run the lookups; fields already set keep
     * their values.
     */
    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public void setLorviDor(String lorviDor) {
        this.lorviDor = lorviDor;
    }

    public void setEventSubtype(String eventSubtype) {
        this.eventSubtype = eventSubtype;
    }

    /**
     * Setting this does not rebuild jsonPayload, which was parsed once in the constructor.
     */
    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageResponseId(int messageResponseId) {
        this.messageResponseId = messageResponseId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
