package com.solvarix.content.core.model.contentoken;

import com.google.gson.annotations.Expose;

/**
 * The value of a content token (e.g. a share text).
 */
public class ContentToken {
    @Expose
    private String value;

    public String getValue() {
        return value;
    }
}
