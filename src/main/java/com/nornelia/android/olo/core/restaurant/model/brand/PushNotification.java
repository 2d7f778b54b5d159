/*
 * Gson-mapped push-notification settings: an Android sender id read from the "androidsenderid" key
 * and a list of platform strings.
 */
package com.nornelia.android.olo.core.restaurant.model.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PushNotification {

    @SerializedName("androidsenderid")
    @Expose
    private String androidSenderId;
    /**
     * Null until set or filled from JSON, so an omitted key leaves it null rather than empty.
     */
    @Expose
    private List<String> platforms = null;

    public String getAndroidSenderId() {
        return androidSenderId;
    }

    public List<String> getPlatforms() {
        return platforms;
    }

    public void setAndroidSenderId(String androidSenderId) {
        this.androidSenderId = androidSenderId;
    }

    public void setPlatforms(List<String> platforms) {
        this.platforms = platforms;
    }
}
