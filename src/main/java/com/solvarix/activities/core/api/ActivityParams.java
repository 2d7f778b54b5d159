package com.solvarix.activities.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

/**
 * Query params for getting activities
 */
@SuppressWarnings("unused")
public class ActivityParams extends SearchParams {

    /**
     * Parcelable creator
     */
    public static final Parcelable.Creator<ActivityParams> CREATOR = new Parcelable.Creator<ActivityParams>() {
        // Android unmarshals Parcelables through a public static field that must be named CREATOR.
        @Override
        public ActivityParams createFromParcel(Parcel in) {
            // No fields are declared here and every value goes through addParam, so restoring the
            // values is left to the superclass parcel constructor.
            return new ActivityParams(in);
        }

        @Override
        public ActivityParams[] newArray(int size) {
            return new ActivityParams[size];
        }
    };

    /**
     * public constructor
     */
    public ActivityParams() {
    }

    /**
     * Get earned metrics names
     *
     * @return earned metrics names
     */
    public String getEarnedMetrics() {
        // The cast holds only while setEarnedMetrics is the sole writer of this key; any other
        // value type stored under it throws ClassCastException here.
        return (String) getParam(ActivityApiConstants.EARNED_METRICS);
    }

    /**
     * Get value for with details parameter
     *
     * @return true if details are to be sent
     */
    public Boolean getWithDetails() {
        // Returns a boxed Boolean; callers that unbox it to boolean get a NullPointerException
        // when it is null.
        return (Boolean) getParam(ActivityApiConstants.WITH_DETAILS);
    }

    /**
     * Get value for with metric change parameter
     *
     * @return true if metric change is to be sent
     */
    public Boolean getWithMetricChange() {
        return (Boolean) getParam(ActivityApiConstants.WITH_METRIC_CHANGE);
    }

    /**
     * Set earned metrics names
     *
     * @param metrics metrics names
     */
    public void setEarnedMetrics(String metrics) {
        // Stored under the shared key, so getQueryMap sends it as the earned_metrics query
        // parameter.
        addParam(ActivityApiConstants.EARNED_METRICS, metrics);
    }

    /**
     * Set true to include details of activity in response
     *
     * @param withDetails is details to be included in response?
     */
    public void setWithDetails(Boolean withDetails) {
        addParam(ActivityApiConstants.WITH_DETAILS, withDetails);
    }

    /**
     * Set true to include metric change of activity in response
     *
     * @param withMetricChange is metric change to be included in response
     */
    public void setWithMetricChange(Boolean withMetricChange) {
        addParam(ActivityApiConstants.WITH_METRIC_CHANGE, withMetricChange);
    }

    /**
     * Constructor with parcel
     *
     * @param in source parcel
     */
    public ActivityParams(Parcel in) {
        // All state is restored by SearchParams; this class adds nothing to read.
        super(in);
    }

    /**
     * Builder class for activity params
     */
    public static class Builder extends SearchParamsBuilder<ActivityParams, Builder> {

        /**
         * Constructor with params
         *
         * @param params query params
         */
        public Builder(ActivityParams params) {
            super(params);
        }

        /**
         * Setter for earned metrics
         *
         * @param metrics metrics names
         * @return builder
         */
        public Builder setEarnedMetrics(String metrics) {
            // Forwards to the params setter so the builder and direct setters write the same key.
            mQueryParams.setEarnedMetrics(metrics);
            return this;
        }

        /**
         * Setter for including details in activity response
         *
         * @param withDetails is details to be included
         * @return builder
         */
        public Builder setWithDetails(Boolean withDetails) {
            mQueryParams.setWithDetails(withDetails);
            return this;
        }

        /**
         * Setter for including metric change in activity response
         *
         * @param includeMetricChange is metric change to be included
         * @return builder
         */
        public Builder setWithMetricChange(Boolean includeMetricChange) {
            mQueryParams.setWithMetricChange(includeMetricChange);
            return this;
        }

        /**
         * No-arg constructor
         */
        public Builder() {
        }

        /**
         * Supplies the concrete ActivityParams type that the generic builder fills and returns.
         */
        @Override
        protected ActivityParams createQueryParams() {
            return new ActivityParams();
        }

    }
}
