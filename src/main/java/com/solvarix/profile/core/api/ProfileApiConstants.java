/*
 * Keeps the parameter keys that ProfileParams and ProfileFields share, so both read and write the
 * same map entries and wire names.
 */
package com.solvarix.profile.core.api;

final class ProfileApiConstants {
    static final String CODE = "code";
    static final String CONFIRMATION_PASSWORD = "confirmation_password";
    static final String CURRENT_PASSWORD = "current_password";
    static final String INCLUDE_SEGMENTS = "include_segments";
    static final String PASSWORD = "password";
    static final String REFERRAL_CODE = "referral_code";
    static final String TOKEN = "token";
    static final String UID = "uid";
}
