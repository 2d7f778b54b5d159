package com.solvarix.newsfeed.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A member who liked a post.
 */
public class Liker extends BaseData {
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
