package com.solvarix.activities.core.api;

/**
 * Constants that can be used as keys in {@link ActivityParams}
 */
final class ActivityApiConstants {

    /**
     * These are the query parameter names sent to the server; changing a value changes the request
     * itself.
     */
    static final String EARNED_METRICS     = "earned_metrics";
    static final String WITH_DETAILS       = "with_details";
    static final String WITH_METRIC_CHANGE = "with_metric_change";
}
