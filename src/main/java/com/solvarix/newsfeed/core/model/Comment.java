package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Comment extends BaseData {

    /**
     * The name and avatar appear both at top level and inside the nested commenter object. Nothing
     * here keeps the two in step.
     */
    @SerializedName("commenter_name")
    @Expose
    private String commenterName;
    @SerializedName("commenter")
    @Expose
    private Commenter commenter;
    @SerializedName("is_commenter")
    @Expose
    private boolean isCommenter;
    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;
    @SerializedName("commenter_avatar")
    @Expose
    private String commenterAvatarURL;
    @Expose
    private String message;
    @Expose
    private int likes;
    /**
     * Held as text rather than a boolean, and passed on unchanged.
     */
    @Expose
    private String flagged;
    /**
     * Primitive flags and counts stay false or 0 when their key is missing.
     */
    @Expose
    private boolean liked;
    @Expose
    private boolean visible;

    /**
     * @return The avatar
     */
    public String getAvatar() {
        return commenterAvatarURL;
    }

    /**
     * @return The commenter
     */
    public Commenter getCommenter() {
        return commenter;
    }

    /**
     * @return The commenterName
     */
    public String getCommenterName() {
        return commenterName;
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

    /**
     * @return The likes
     */
    public int getLikes() {
        return likes;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The updatedAt
     */
    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @return The isCommenter
     */
    public boolean isCommenter() {
        return isCommenter;
    }

    /**
     * @return The liked
     */
    public boolean isLiked() {
        return liked;
    }

    /**
     * @return The visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * @param commenter The commenter object
     */
    public void setCommenter(Commenter commenter) {
        this.commenter = commenter;
    }

    /**
     * @param commenterAvatarURL The commenterAvatarURL
     */
    public void setCommenterAvatarURL(String commenterAvatarURL) {
        this.commenterAvatarURL = commenterAvatarURL;
    }

    /**
     * @param commenterName The commenterName
     */
    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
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

    /**
     * @param isCommenter The is_commenter
     */
    public void setIsCommenter(boolean isCommenter) {
        this.isCommenter = isCommenter;
    }

    /**
     * @param liked The liked
     */
    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * @param likes The likes
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * @param message The message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * @param visible The visible
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
