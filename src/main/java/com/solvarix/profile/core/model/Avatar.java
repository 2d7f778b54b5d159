/*
 * Gson-mapped avatar holding a full-size and a thumbnail image URL, read from the avatar_url and
 * thumb_avatar_url JSON keys.
 */
package com.solvarix.profile.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Avatar {

    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;
    @Expose
    @SerializedName("thumb_avatar_url")
    private String thumbAvatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getThumbAvatarUrl() {
        return thumbAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setThumbAvatarUrl(String thumbAvatarUrl) {
        this.thumbAvatarUrl = thumbAvatarUrl;
    }
}
