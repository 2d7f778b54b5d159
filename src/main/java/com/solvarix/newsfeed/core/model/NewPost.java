/*
 * Gson-mapped result holding a WallPost under wall_post together with two string lists,
 * attachments and attachment_thumbs, each with a plain getter and setter.
 */
package com.solvarix.newsfeed.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewPost extends BaseData {

    /**
     * Has no initializer, so either list is null when its key is absent, unlike Post, whose
     * attachment lists start empty.
     */
    @SerializedName("attachment_thumbs")
    @Expose
    private List<String> attachmentThumbnails;
    @Expose
    private List<String> attachments;
    /**
     * A nested object parsed by Gson from wall_post; null if the key is missing.
     */
    @SerializedName("wall_post")
    @Expose
    private WallPost wallPost;

    /**
     * @return The attachmentThumbnails
     */
    public List<String> getAttachmentThumbnails() {
        return attachmentThumbnails;
    }

    /**
     * @return The attachments
     */
    public List<String> getAttachments() {
        return attachments;
    }

    /**
     * @return The wallPost
     */
    public WallPost getWallPost() {
        return wallPost;
    }

    /**
     * @param attachmentThumbnails The attachment_thumbs
     */
    public void setAttachmentThumbnails(List<String> attachmentThumbnails) {
        this.attachmentThumbnails = attachmentThumbnails;
    }

    /**
     * @param attachments The attachments
     */
    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    /**
     * @param wallPost The wall_post
     */
    public void setWallPost(WallPost wallPost) {
        this.wallPost = wallPost;
    }
}
