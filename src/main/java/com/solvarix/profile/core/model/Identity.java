package com.solvarix.profile.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A social identity connected to the profile (e.g. facebook).
 */
public class Identity extends BaseData {
    @Expose
    private String name;

    @Expose
    private String uid;

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }
}
