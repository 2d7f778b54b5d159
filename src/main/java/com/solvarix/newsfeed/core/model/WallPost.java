/*
 * Holds one wall post as read from or written to JSON with Gson. Each @SerializedName maps a
 * snake_case key to a field, and fields without one use the field name as the key under Gson's
 * default naming. Every field is @Expose, so it still takes part when the Gson instance is set to
 * skip unannotated fields. The getters and setters only read and write the fields, with no checks
 * or conversion, so any rule about the values lives in the code that fills or reads the post.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class WallPost extends BaseData {

    /**
     * Both lists are null, not empty, when the JSON has no such key, so callers must check before
     * iterating. Nothing in this class ties a thumbnail to the URL at the same index.
     */
    @Expose
    @SerializedName("attachment_thumbs")
    private List<String> attachmentThumbnails;

    @Expose
    @SerializedName("attachment_urls")
    private List<String> attachmentUrls;

    @Expose
    private String body;

    /**
     * How the text of created_at and the other Date fields becomes a Date depends on the date
     * format of the Gson instance that reads the post, not on this class.
     */
    @Expose
    @SerializedName("created_at")
    private Date createdAt;

    @Expose
    private String key;

    /**
     * The int ids fall back to 0 when their key is absent, so a missing id cannot be told apart
     * from an id of 0.
     */
    @Expose
    @SerializedName("news_feed_id")
    private int newsfeedId;

    @Expose
    @SerializedName("owner_id")
    private int ownerId;

    @Expose
    @SerializedName("owner_type")
    private String ownerType;

    /**
     * Unlike the other time fields, this one stays as raw text and is not parsed here.
     */
    @Expose
    @SerializedName("pinned_at")
    private String pinnedAt;

    @Expose
    @SerializedName("post_date")
    private Date postDate;

    /**
     * Kept as a raw org.json array rather than a typed model, so readers must pick entries out of
     * it themselves.
     */
    @Expose
    private JSONArray properties;

    @Expose
    @SerializedName("publish_end_at")
    private Date publishEndAt;

    @Expose
    @SerializedName("publish_start_at")
    private Date publishStartAt;

    @Expose
    @SerializedName("publish_timezone")
    private String publishTimezone;

    @Expose
    @SerializedName("recipient_id")
    private int recipientId;

    @Expose
    @SerializedName("recipient_type")
    private String recipientType;

    @Expose
    @SerializedName("source_uid")
    private int sourceUid;

    @Expose
    @SerializedName("target_url")
    private String targetUrl;

    @Expose
    @SerializedName("targetable_id")
    private int targetableId;

    @Expose
    @SerializedName("targetable_type")
    private String targetableType;

    @Expose
    @SerializedName("trackable_id")
    private int trackableId;

    @Expose
    @SerializedName("trackable_type")
    private String trackableType;

    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;

    /**
     * Defaults to false when the key is absent.
     */
    @Expose
    private boolean visible;

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it change this
     * post.
     */
    public List<String> getAttachmentThumbnails() {
        return attachmentThumbnails;
    }

    public List<String> getAttachmentUrls() {
        return attachmentUrls;
    }

    public String getBody() {
        return body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getKey() {
        return key;
    }

    public int getNewsfeedId() {
        return newsfeedId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPinnedAt() {
        return pinnedAt;
    }

    public Date getPostDate() {
        return postDate;
    }

    public JSONArray getProperties() {
        return properties;
    }

    public Date getPublishEndAt() {
        return publishEndAt;
    }

    public Date getPublishStartAt() {
        return publishStartAt;
    }

    public String getPublishTimezone() {
        return publishTimezone;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public int getSourceUid() {
        return sourceUid;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getTargetableId() {
        return targetableId;
    }

    public String getTargetableType() {
        return targetableType;
    }

    public int getTrackableId() {
        return trackableId;
    }

    public String getTrackableType() {
        return trackableType;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Like every setter here, this accepts null and stores the list as given.
     */
    public void setAttachmentThumbnails(final List<String> attachmentThumbnails) {
        this.attachmentThumbnails = attachmentThumbnails;
    }

    public void setAttachmentUrls(final List<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    public void setBody(final String body) {
        this.body = body;
    }

    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setNewsfeedId(final int newsfeedId) {
        this.newsfeedId = newsfeedId;
    }

    public void setOwnerId(final int ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(final String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPinnedAt(final String pinnedAt) {
        this.pinnedAt = pinnedAt;
    }

    public void setPostDate(final Date postDate) {
        this.postDate = postDate;
    }

    /**
     * Stores the given array by reference, so later edits to it by the caller show up through
     * getProperties.
     */
    public void setProperties(final JSONArray properties) {
        this.properties = properties;
    }

    public void setPublishEndAt(final Date publishEndAt) {
        this.publishEndAt = publishEndAt;
    }

    public void setPublishStartAt(final Date publishStartAt) {
        this.publishStartAt = publishStartAt;
    }

    public void setPublishTimezone(final String publishTimezone) {
        this.publishTimezone = publishTimezone;
    }

    public void setRecipientId(final int recipientId) {
        this.recipientId = recipientId;
    }

    public void setRecipientType(final String recipientType) {
        this.recipientType = recipientType;
    }

    public void setSourceUid(final int sourceUid) {
        this.sourceUid = sourceUid;
    }

    public void setTargetUrl(final String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTargetableId(final int targetableId) {
        this.targetableId = targetableId;
    }

    public void setTargetableType(final String targetableType) {
        this.targetableType = targetableType;
    }

    public void setTrackableId(final int trackableId) {
        this.trackableId = trackableId;
    }

    public void setTrackableType(final String trackableType) {
        this.trackableType = trackableType;
    }

    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
