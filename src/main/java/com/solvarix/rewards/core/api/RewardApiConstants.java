/*
 * Holds the parameter names for rewards requests, shared by RewardParams and RewardFields.
 * RewardsAPI sends their maps as query strings and form bodies.
 */
package com.solvarix.rewards.core.api;

/**
 * Reward retrofit interface constant
 */
final class RewardApiConstants {

    static final String REQUIRED_CURRENCY = "required_currency";
    static final String REQUIRED_METRIC_VALUE = "required_metric_value";
    static final String MIN_RESPONSE_COUNT = "min_response_count";
    static final String PAYMENT_NONCE = "payment_nonce";
    static final String COMBINATION_ID = "combination_id";
    static final String REDEMPTION_STATUS = "redemption_status";
    static final String TARGET_USER_ID = "target_user_id";
    static final String ADDRESS_ID = "address_id";
    static final String AWARD_ID = "award_id";
    /**
     * The wire key is the plain word status, unlike the constant's name.
     */
    static final String AWARD_STATUS = "status";
    static final String AWARDABLE_TYPE = "awardable_type";
    static final String TYPE = "type";
    static final String ADDRESS_UPDATE_PROFILE = "update_address_profile";
    static final String RESULT_WITH_RESPONSE_COUNT = "result_with_response_count";
    /**
     * Used by RewardFields for the transfer amount, a key separate from required_metric_value.
     */
    static final String METRIC_VALUE = "metric_value";
}
