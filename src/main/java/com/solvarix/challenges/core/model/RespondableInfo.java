package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;

/**
 * Whether the member can respond to a challenge now; code names the reason when not.
 */
public class RespondableInfo {
    @Expose
    private boolean value;

    @Expose
    private String code;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
