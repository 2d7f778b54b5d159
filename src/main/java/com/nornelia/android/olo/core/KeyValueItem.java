package com.nornelia.android.olo.core;

import com.google.gson.annotations.Expose;

/**
 * A key and its value, the shape of metadata, custom labels and feedback parameters.
 */
public class KeyValueItem {

    @Expose
    private String key;

    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
