/*
 * An event at a place, holding its name and description strings on top of BaseData; missing keys
 * leave them null.
 */
package com.solvarix.locations.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * An event held at a place.
 */
public class ClientEvent extends BaseData {
    @Expose
    private String name;

    @Expose
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
