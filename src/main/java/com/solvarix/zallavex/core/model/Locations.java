package com.solvarix.zallavex.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A place where a punch card can be used.
 */
public class Locations extends BaseData {
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
