package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;

/**
 * A script or asset file that an HTML game loads.
 */
public class JSStaticFile {
    @Expose
    private String name;

    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
