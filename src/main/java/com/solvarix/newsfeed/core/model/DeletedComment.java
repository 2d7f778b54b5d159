/*
 * Gson-mapped comment record extending BaseData: the commenter's name and avatar URL, the message
 * text, created and updated Dates, a like count and a visibility flag. Compared with Comment, it
 * holds no nested commenter, no liked or flagged state and no is_commenter flag, and it offers
 * only plain getters and setters.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DeletedComment extends BaseData {
    @SerializedName("commenter_name")
    @Expose
    private String commenterName;
    /**
     * Gson builds these Dates from created_at and updated_at using the date handling of the Gson
     * instance that parses the response.
     */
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
    /**
     * The primitive int and boolean stay 0 and false when their keys are absent, so a missing
     * count reads as zero likes and a missing flag as not visible.
     */
    @Expose
    private int likes;
    @Expose
    private boolean visible;

    /**
     * @return The commenterAvatarURL
     */
    public String getCommenterAvatarURL() {
        return commenterAvatarURL;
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

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @return The visible
     */
    public boolean isVisible() {
        return visible;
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
