/*
 * Carries the query parameters for reward, redemption and award lookups, on top of the inherited
 * search parameters. Typed setters store values under the RewardApiConstants keys, and getters
 * cast them back. RewardsAPI reads getId for path segments, getCategories for the repeated
 * category filter and getQueryMap for the rest. The class keeps no extra fields, but it writes the
 * parameter map into the Parcel after the superclass state and reads it back at the same point.
 * The nested Builder forwards each setter and returns itself for chaining.
 */
package com.solvarix.rewards.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class RewardParams extends SearchParams {

    /*
     *  Getters
     */


    public Integer getAddressId() {
        // Getters cast the stored Object to the declared type. A null stays null, and a value of
        // another type under the same key throws ClassCastException.
        return (Integer) getParam(RewardApiConstants.ADDRESS_ID);
    }

    public String getAwardableType() {
        return (String) getParam(RewardApiConstants.AWARDABLE_TYPE);
    }

    public Integer getAwardId() {
        return (Integer) getParam(RewardApiConstants.AWARD_ID);
    }

    /**
     * The award status is read from the plain status key.
     */
    public String getAwardStatus() {
        return (String) getParam(RewardApiConstants.AWARD_STATUS);
    }

    public Integer getCombinationId() {
        return (Integer) getParam(RewardApiConstants.COMBINATION_ID);
    }

    public Integer getMinimumResponseCount() {
        return (Integer) getParam(RewardApiConstants.MIN_RESPONSE_COUNT);
    }

    public String getPaymentNonce() {
        return (String) getParam(RewardApiConstants.PAYMENT_NONCE);
    }

    public String getRedemptionStatus() {
        return (String) getParam(RewardApiConstants.REDEMPTION_STATUS);
    }

    public String getRequiredCurrency() {
        return (String) getParam(RewardApiConstants.REQUIRED_CURRENCY);
    }

    public Double getRequiredMetricValue() {
        return (Double) getParam(RewardApiConstants.REQUIRED_METRIC_VALUE);
    }

    /**
     * The reward type uses the plain type key.
     */
    public String getRewardType() {
        return (String) getParam(RewardApiConstants.TYPE);
    }

    public Boolean isUpdateAddressToProfile() {
        return (Boolean) getParam(RewardApiConstants.ADDRESS_UPDATE_PROFILE);
    }

    public Boolean resultWithResponseCount() {
        return (Boolean) getParam(RewardApiConstants.RESULT_WITH_RESPONSE_COUNT);
    }

    public void setAddressId(Integer addressId) {
        addParam(RewardApiConstants.ADDRESS_ID, addressId);
    }

    public void setAwardId(Integer awardId) {
        addParam(RewardApiConstants.AWARD_ID, awardId);
    }

    public void setAwardStatus(String awardStatus) {
        addParam(RewardApiConstants.AWARD_STATUS, awardStatus);
    }

    public void setAwardableType(String awardableType) {
        addParam(RewardApiConstants.AWARDABLE_TYPE, awardableType);
    }

    public void setCombinationId(Integer combinationId) {
        addParam(RewardApiConstants.COMBINATION_ID, combinationId);
    }

    public void setMinimumResponseCount(Integer minimumResponseCount) {
        addParam(RewardApiConstants.MIN_RESPONSE_COUNT, minimumResponseCount);
    }

    public void setPaymentNonce(String nonce) {
        addParam(RewardApiConstants.PAYMENT_NONCE, nonce);
    }

    /**
     * The argument is named redemptionId, but it is stored under redemption_status, the same key
     * getRedemptionStatus reads.
     */
    public void setRedemptionStatus(String redemptionId) {
        addParam(RewardApiConstants.REDEMPTION_STATUS, redemptionId);
    }

    public void setRequiredCurrency(String currency) {
        addParam(RewardApiConstants.REQUIRED_CURRENCY, currency);
    }

    public void setRewardType(String rewardType) {
        addParam(RewardApiConstants.TYPE, rewardType);
    }

    public void setRequiredMetricValue(Double requiredMetricValue) {
        addParam(RewardApiConstants.REQUIRED_METRIC_VALUE, requiredMetricValue);
    }

    public void setResultWithResponseCount(Boolean resultWithResponseCount) {
        addParam(RewardApiConstants.RESULT_WITH_RESPONSE_COUNT, resultWithResponseCount);
    }

    /**
     * Shares update_address_profile with RewardFields.saveAddressToProfile, so the flag can be
     * sent as a query value here or as a form field there.
     */
    public void updateAddressToProfile(Boolean updateAddressToProfile) {
        addParam(RewardApiConstants.ADDRESS_UPDATE_PROFILE, updateAddressToProfile);
    }

    /*
     *  Constructors
     */

    public RewardParams() {
    }

    /**
     * The parcelable creator necessary for creating the parcel and retrieving this class.
     */
    public static final Parcelable.Creator<RewardParams> CREATOR =
            new Parcelable.Creator<RewardParams>() {
                public RewardParams createFromParcel(Parcel in) {
                    return new RewardParams(in);
                }

                public RewardParams[] newArray(int size) {
                    return new RewardParams[size];
                }
            };

    /**
     * Parcelable constructor for creating the parcel from an external source.
     *
     * @param in The parcel to read from.
     */
    public RewardParams(Parcel in) {
        super(in);
        // Fills mQueryMap right after super(in), matching writeToParcel, which writes the map
        // right after super.writeToParcel. Reading it at any other point would misalign every
        // later value.
        in.readMap(mQueryMap, RewardParams.class.getClassLoader());
    }

    /*
     *  Parcelable Overrides
     */

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // writeMap needs values that Parcel.writeValue accepts. The Integer, String, Double and
        // Boolean values the setters store all qualify.
        dest.writeMap(mQueryMap);
    }


    /*
     *  Static Classes
     */

    public static class Builder extends SearchParamsBuilder<RewardParams, Builder> {

        @Override
        protected RewardParams createQueryParams() {
            return new RewardParams();
        }

        /**
         * The setters below dereference mQueryParams, so it must be set by the time any of them is
         * called.
         */
        public Builder() {

        }

        public Builder(RewardParams params) {
            super(params);
        }

        public Builder setAddressId(Integer addressId) {
            mQueryParams.setAddressId(addressId);
            return this;
        }

        public Builder setAwardId(Integer awardId) {
            mQueryParams.setAwardId(awardId);
            return this;
        }

        public Builder setAwardStatus(String awardStatus) {
            mQueryParams.setAwardStatus(awardStatus);
            return this;
        }

        public Builder setAwardableType(String awardableType) {
            mQueryParams.setAwardableType(awardableType);
            return this;
        }

        public Builder setCombinationId(Integer combinationId) {
            mQueryParams.setCombinationId(combinationId);
            return this;
        }

        public Builder setMinimumResponseCount(Integer minimumResponseCount) {
            mQueryParams.setMinimumResponseCount(minimumResponseCount);
            return this;
        }

        public Builder setPaymentNonce(String nonce) {
            mQueryParams.setPaymentNonce(nonce);
            return this;
        }

        public Builder setRedemptionStatus(String redemptionStatus) {
            mQueryParams.setRedemptionStatus(redemptionStatus);
            return this;
        }

        public Builder setRequiredCurrency(String requiredCurrency) {
            mQueryParams.setRequiredCurrency(requiredCurrency);
            return this;
        }

        public Builder setRewardType(String rewardType) {
            mQueryParams.setRewardType(rewardType);
            return this;
        }

        /**
         * Despite the name setRequireMetricValue, this writes the required_metric_value key.
         */
        public Builder setRequireMetricValue(Double requiredMetricValue) {
            mQueryParams.setRequiredMetricValue(requiredMetricValue);
            return this;
        }

        public Builder setResultWithResponseCount(Boolean resultWithResponseCount) {
            mQueryParams.setResultWithResponseCount(resultWithResponseCount);
            return this;
        }

        /**
         * Forwards to updateAddressToProfile, which writes update_address_profile.
         */
        public Builder shouldSaveAddressToProfile(Boolean updateAddressToProfile) {
            mQueryParams.updateAddressToProfile(updateAddressToProfile);
            return this;
        }

    }

}
