/*
 * Gson-mapped description of one newsfeed, extending BaseData: its name, display name,
 * description, tag and image URL, plus rules for posting and commenting. Visibility and permission
 * settings arrive as strings and are stored as they come; nothing here interprets or checks them.
 * Each field has a plain getter and setter, and Feeds carries a list of these objects.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Feed extends BaseData {

    @Expose
    private String name;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @Expose
    private String description;
    @Expose
    private String tag;
    /**
     * Post and comment visibility are free-form strings, and this class defines no constants for
     * them, so callers compare against the raw values received.
     */
    @SerializedName("post_visibility")
    @Expose
    private String postVisibility;
    @SerializedName("comment_visibility")
    @Expose
    private String commentVisibility;
    /**
     * Held as a String here, while Newsfeed maps a key of the same name, allowed_to_post, to a
     * boolean, so a value cannot be copied between the two without conversion.
     */
    @SerializedName("allowed_to_post")
    @Expose
    private String allowedToPost;
    @SerializedName("allowed_to_comment")
    @Expose
    private String allowedToComment;
    /**
     * Typed as a String, unlike allowedToCommentMembers below, so Gson needs a JSON string or null
     * under allowed_to_post_members; a JSON array under that key does not parse into it.
     */
    @SerializedName("allowed_to_post_members")
    @Expose
    private String allowedToPostToMembers;
    @SerializedName("allowed_to_comment_members")
    @Expose
    private List<String> allowedToCommentMembers;
    /**
     * A primitive, so it reads false when show_to_public is absent.
     */
    @SerializedName("show_to_public")
    @Expose
    private boolean showToPublic;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName The display_name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return The tag
     */
    public String getTag() {
        return tag;
    }

    /**
     * @param tag The tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @return The postVisibility
     */
    public String getPostVisibility() {
        return postVisibility;
    }

    /**
     * @param postVisibility The post_visibility
     */
    public void setPostVisibility(String postVisibility) {
        this.postVisibility = postVisibility;
    }

    /**
     * @return The commentVisibility
     */
    public String getCommentVisibility() {
        return commentVisibility;
    }

    /**
     * @param commentVisibility The comment_visibility
     */
    public void setCommentVisibility(String commentVisibility) {
        this.commentVisibility = commentVisibility;
    }

    /**
     * @return The allowedToPost
     */
    public String getAllowedToPost() {
        return allowedToPost;
    }

    /**
     * @param allowedToPost The allowed_to_post
     */
    public void setAllowedToPost(String allowedToPost) {
        this.allowedToPost = allowedToPost;
    }

    /**
     * @return The allowedToComment
     */
    public String getAllowedToComment() {
        return allowedToComment;
    }

    /**
     * @param allowedToComment The allowed_to_comment
     */
    public void setAllowedToComment(String allowedToComment) {
        this.allowedToComment = allowedToComment;
    }

    /**
     * @return The allowedToPostToMembers
     */
    public String getAllowedToPostToMembers() {
        return allowedToPostToMembers;
    }

    /**
     * @param allowedToPostToMembers The allowed_to_post_members
     */
    public void setAllowedToPostToMembers(String allowedToPostToMembers) {
        this.allowedToPostToMembers = allowedToPostToMembers;
    }

    /**
     * @return The allowedToCommentMembers
     */
    public List<String> getAllowedToCommentMembers() {
        // Returns the stored list itself, so a caller's edits change this Feed; it is null until
        // Gson or the setter fills it.
        return allowedToCommentMembers;
    }

    /**
     * @param allowedToCommentMembers The allowed_to_comment_members
     */
    public void setAllowedToCommentMembers(List<String> allowedToCommentMembers) {
        // Keeps the caller's list by reference rather than copying it.
        this.allowedToCommentMembers = allowedToCommentMembers;
    }

    /**
     * @return The showToPublic
     */
    public boolean isShowToPublic() {
        return showToPublic;
    }

    /**
     * @param showToPublic The show_to_public
     */
    public void setShowToPublic(boolean showToPublic) {
        this.showToPublic = showToPublic;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
