/*
 * Holds one comment as found in a challenge response's comments list: the commenter's name and
 * avatar, the message, a like count, a visibility flag and timestamps, bound from JSON by Gson
 * with plain accessors.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Comment extends BaseData {
    @Expose
    private String commenter;
    @Expose
    @SerializedName("commenter_avatar")
    private String commenterAvatar;
    /**
     * Parsed into a Date by the Gson instance's date handling; null when created_at is absent.
     */
    @Expose
    @SerializedName("created_at")
    private Date createdAt;
    @Expose
    private String message;
    /**
     * Primitive int, so an absent or null likes value reads as 0; no range is enforced, and
     * setLikes also accepts negative counts.
     */
    @Expose
    private int likes;
    @Expose
    @SerializedName("updated_at")
    private Date updatedAt;
    /**
     * Defaults to false when visible is absent, so a comment sent without that key reads as not
     * visible.
     */
    @Expose
    private boolean visible;

    public String getCommenter() {
        return commenter;
    }

    public String getCommenterAvatar() {
        return commenterAvatar;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getLikes() {
        return likes;
    }

    public String getMessage() {
        return message;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCommenter(String commenter) {
        this.commenter = commenter;
    }

    public void setCommenterAvatar(String commenterAvatar) {
        this.commenterAvatar = commenterAvatar;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
