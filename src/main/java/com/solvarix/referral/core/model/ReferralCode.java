/*
 * Holds the member's referral code string, null until the code key is read.
 */
package com.solvarix.referral.core.model;

import com.google.gson.annotations.Expose;

/**
 * The member's referral code.
 */
public class ReferralCode {
    @Expose
    private String code;

    public String getCode() {
        return code;
    }
}
