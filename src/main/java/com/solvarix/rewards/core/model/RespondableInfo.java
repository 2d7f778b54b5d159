package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Whether the member can redeem a reward (or respond to an offer, challenge or punch card, or buy a
 * gift-card class) now; code names the reason when not (e.g. "4403" redeemed, "4402" not enough
 * points).
 */
public class RespondableInfo implements Serializable {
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
