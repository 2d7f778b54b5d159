/*
 * Gson-mapped model of one newsfeed post, extending FavoritesData, and the element type of
 * Newsfeed's feed list and pinned field. It carries owner details both as flat owner_* fields and
 * as a nested Owner, along with the body text, the creation Date, attachment URL and thumbnail
 * lists, likers, several counters, and flags such as liked, is_owner and is_pinned. Two fields,
 * isDeleted and linkPreview, have no @Expose and change only through their setters. Getters return
 * the stored objects and setters keep the given references, so no list is copied.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.FavoritesData;
import com.solvarix.uikit.widget.LinkPreviewView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class Post extends FavoritesData {

    @SerializedName("owner_name")
    @Expose
    private String ownerName;
    @SerializedName("owner_type")
    @Expose
    private String ownerType;
    /**
     * Stored as an int here, while Owner keeps owner_id as a String; a non-numeric owner_id in the
     * JSON fails to parse into this field.
     */
    @SerializedName("owner_id")
    @Expose
    private int ownerId;
    /**
     * This boolean and the other primitive booleans below read false when their key is absent.
     */
    @SerializedName("is_owner")
    @Expose
    private boolean isOwner;
    @Expose
    private String body;
    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    @SerializedName("owner_avatar")
    @Expose
    private String avatar;
    /**
     * Both attachment lists start empty, so a post without attachment keys yields empty lists
     * rather than null; the two lists are independent, and nothing here keeps their sizes equal.
     */
    @SerializedName("attachment_urls")
    @Expose
    private List<String> attachmentUrls = new ArrayList<String>();
    @SerializedName("attachment_thumbs")
    @Expose
    private List<String> attachmentThumbs = new ArrayList<String>();
    /**
     * Filled from the likers array, while like_count is a separate field, so likeCount and
     * likers.size() can differ.
     */
    @Expose
    private List<Liker> likers = new ArrayList<Liker>();
    /**
     * An org.json JSONArray rather than a typed list, so callers read it with JSONArray's own
     * accessors.
     */
    @Expose
    private JSONArray properties;
    /**
     * A String rather than a boolean; nothing in this class interprets its values.
     */
    @Expose
    private String flagged;
    @Expose
    private boolean liked;
    /**
     * Marks the post itself as pinned, while Newsfeed separately holds a pinned Post, and nothing
     * here keeps the two in step.
     */
    @SerializedName("is_pinned")
    @Expose
    private boolean isPinned;
    @Expose
    private boolean visible;
    /**
     * The counters are primitive ints and read 0 when their keys are absent.
     */
    @SerializedName("metric_award_amount")
    @Expose
    private int metricAwardAmount;
    @SerializedName("comment_count")
    @Expose
    private int commentCount;
    @SerializedName("like_count")
    @Expose
    private int likeCount;
    @SerializedName("internal_url")
    @Expose
    private String internalUrl;
    @SerializedName("target_url")
    @Expose
    private String targetUrl;
    private boolean isDeleted;
    /**
     * The nested owner record parsed from owner; when that key is absent it is null, and the flat
     * owner_* fields are the only owner data.
     */
    @SerializedName("owner")
    @Expose
    private Owner owner;

    public LinkPreviewView.LinkPreviewData getLinkPreview() {
        return linkPreview;
    }

    public void setLinkPreview(LinkPreviewView.LinkPreviewData linkPreview) {
        this.linkPreview = linkPreview;
    }

    private LinkPreviewView.LinkPreviewData linkPreview;


    /**
     * @return The attachmentThumbs
     */
    public List<String> getAttachmentThumbs() {
        return attachmentThumbs;
    }

    /**
     * @return The attachmentUrls
     */
    public List<String> getAttachmentUrls() {
        return attachmentUrls;
    }

    /**
     * @return The avatar
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @return The body
     */
    public String getBody() {
        return body;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * @return The createdAt
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    /**
     * @return The flagged
     */
    public String getFlagged() {
        return flagged;
    }

    public String getInternalUrl() {
        return internalUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * @return The likers
     */
    public List<Liker> getLikers() {
        return likers;
    }

    public int getMetricAwardAmount() {
        return metricAwardAmount;
    }

    public Owner getOwner() {
        return owner;
    }

    public int getOwnerId() {
        return ownerId;
    }

    /**
     * @return The ownerName
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * @return The ownerType
     */
    public String getOwnerType() {
        return ownerType;
    }

    /**
     * @return The properties
     */
    public JSONArray getProperties() {
        return properties;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * @return The isDeleted
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * @return The liked
     */
    public boolean isLiked() {
        return liked;
    }

    /**
     * @return The isOwner
     */
    public boolean isOwner() {
        return isOwner;
    }

    /**
     * @return The isPinned
     */
    public boolean isPinned() {
        return isPinned;
    }

    /**
     * @return The visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param attachmentThumbs The attachment_thumbs
     */
    public void setAttachmentThumbs(List<String> attachmentThumbs) {
        this.attachmentThumbs = attachmentThumbs;
    }

    /**
     * @param attachmentUrls The attachment_urls
     */
    public void setAttachmentUrls(List<String> attachmentUrls) {
        this.attachmentUrls = attachmentUrls;
    }

    /**
     * @param avatar The avatar
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param body The body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * @param commentCount The comment_count
     */
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * @param createdAt The created_at
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @param flagged The flagged
     */
    public void setFlagged(String flagged) {
        this.flagged = flagged;
    }

    public void setInternalUrl(String internalUrl) {
        this.internalUrl = internalUrl;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * @param isOwner The is_owner
     */
    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * @param isPinned The is_pinned
     */
    public void setIsPinned(boolean isPinned) {
        this.isPinned = isPinned;
    }

    /**
     * Sets only the counter and leaves likers and liked unchanged, so code updating a like must
     * set each value it needs.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * @param liked The liked
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * @param likers The likers
     */
    public void setLikers(List<Liker> likers) {
        // Stores the given reference in place of the initial empty list; passing null makes
        // getLikers return null.
        this.likers = likers;
    }

    public void setMetricAwardAmount(int metricAwardAmount) {
        this.metricAwardAmount = metricAwardAmount;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * @param ownerName The owner_name
     */
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * @param ownerType The owner_type
     */
    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    /**
     * @param properties The properties
     */
    public void setProperties(JSONArray properties) {
        this.properties = properties;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * @param visible The visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
