/*
 * Gson-mapped identity of the person behind a comment: avatar, id and name, each read from its
 * snake_case JSON key and kept as a String, with plain getters and setters.
 */
package com.solvarix.newsfeed.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, and all three fields are Strings, so a Commenter can go through Java
 * serialization as a whole.
 */
public class Commenter implements Serializable {

    @SerializedName("commenter_avatar")
    @Expose
    private String commenterAvatar;
    /**
     * Kept as a String, so ids are compared as text rather than as numbers.
     */
    @SerializedName("commenter_id")
    @Expose
    private String commenterId;
    @SerializedName("commenter_name")
    @Expose
    private String commenterName;

    /**
     * @return The commenterAvatar
     */
    public String getCommenterAvatar() {
        return commenterAvatar;
    }

    /**
     * @return The commenterId
     */
    public String getCommenterId() {
        return commenterId;
    }

    /**
     * @return The commenterName
     */
    public String getCommenterName() {
        return commenterName;
    }

    /**
     * @param commenterAvatar The commenter_avatar
     */
    public void setCommenterAvatar(String commenterAvatar) {
        this.commenterAvatar = commenterAvatar;
    }

    /**
     * @param commenterId The commenter_id
     */
    public void setCommenterId(String commenterId) {
        this.commenterId = commenterId;
    }

    /**
     * @param commenterName The commenter_name
     */
    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }
}
