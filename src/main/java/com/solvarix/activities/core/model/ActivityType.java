/*
 * Maps backend activity type names to enum constants. getType matches the exact, case-sensitive
 * string and returns OTHERS for anything unlisted.
 */
package com.solvarix.activities.core.model;

/**
 * Activity type
 */
@SuppressWarnings("unused")
public enum ActivityType {
    CHALLENGE,
    CODE,
    LOGIN,
    NEWSFEED,
    OFFER,
    PREFERENCE,
    PRODUCT,
    PROFILE,
    RECEIPT,
    REDEMPTION,
    REFERRAL,
    /**
     * Fallback for unknown names that no case matches; for example, "challenge" without its prefix
     * lands here.
     */
    OTHERS,
    UI;

    /**
     * Get type from string value
     *
     * @param typeName value
     * @return {@link ActivityType} enum
     */
    public static ActivityType getType(String typeName) {
        // A null typeName throws NullPointerException here, as any switch on a null String does.
        // Note that "sl_reward" yields REDEMPTION, not a constant named after reward.
        switch (typeName) {
            case "sl_challenge":
                return CHALLENGE;
            case "sl_code":
                return CODE;
            case "sl_login":
                return LOGIN;
            case "sl_offer":
                return OFFER;
            case "sl_product":
                return PRODUCT;
            case "sl_referral":
                return REFERRAL;
            case "sl_reward":
                return REDEMPTION;
            case "sl_ui":
                return UI;
            case "sl_receipt":
                return RECEIPT;
            case "sl_member_attribute":
                return PROFILE;
            case "sl_member_preference":
                return PREFERENCE;
            case "sl_newsfeed":
                return NEWSFEED;
            default:
                return OTHERS;
        }
    }
}
