package com.solvarix.referral.core.api;

/**
 * Referral retrofit interface constant
 */

final class ReferralApiConstants {

    /**
     * Query parameter key for use within this package.
     */
    static final String CODE = "code";
}
