/*
 * A Gson model of a category with name and label strings, extending BaseData; either field stays
 * null when its key is absent.
 */
package com.solvarix.feedback.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A category of feedback, or of places.
 */
public class Category extends BaseData {
    @Expose
    private String name;

    @Expose
    private String label;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
