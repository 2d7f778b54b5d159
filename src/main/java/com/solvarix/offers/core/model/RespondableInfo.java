package com.solvarix.offers.core.model;

import com.google.gson.annotations.Expose;

/**
 * Whether the member can respond to an offer now; code names the reason when not (e.g. "4403").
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
