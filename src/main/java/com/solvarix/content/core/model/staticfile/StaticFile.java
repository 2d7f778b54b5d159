package com.solvarix.content.core.model.staticfile;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A static file (image, document) attached to content.
 */
public class StaticFile extends BaseData {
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
