/*
 * Maps the send_location_anonymously JSON flag onto a boolean, read from the settings key of
 * Authentication; false when the key is missing.
 */
package com.solvarix.corekit.authentication.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Settings {

    @SerializedName("send_location_anonymously")
    @Expose
    private boolean sendLocationAnonymously;

    public boolean isSendLocationAnonymously() {
        return sendLocationAnonymously;
    }

    public void setSendLocationAnonymously(boolean sendLocationAnonymously) {
        this.sendLocationAnonymously = sendLocationAnonymously;
    }
}
