/*
 * Collects the values sent as the form body when a reward is redeemed or a redemption is changed.
 * Each typed setter stores its value in the inherited parameter map under a key from
 * RewardApiConstants, and each getter casts the stored value back. Address and attribute maps are
 * merged in entry by entry, and two booleans record whether either was supplied. Those flags are
 * not in the map, so they travel through the Parcel separately, after the superclass state. The
 * nested Builder chains the same setters onto one instance and returns that instance from build.
 */
package com.solvarix.rewards.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.QueryParams;

import java.util.Map;

public class RewardFields extends QueryParams {

    /**
     * Set by setAddress: true once a non-null map has been merged, even an empty one. The flag is
     * kept outside the parameter map.
     */
    private boolean hasAddress;
    private boolean hasAttributes;

    /*
     *  Getters
     */

    public Integer getAddressId() {
        // Each getter casts the stored Object straight to the declared type. A null stays null,
        // but a value of another type under the same key throws ClassCastException, for example a
        // String merged under address_id by setAddress.
        return (Integer) getParam(RewardApiConstants.ADDRESS_ID);
    }

    public Integer getAwardId() {
        return (Integer) getParam(RewardApiConstants.AWARD_ID);
    }

    public Integer getCombinationId() {
        return (Integer) getParam(RewardApiConstants.COMBINATION_ID);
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

    public Integer getTargetUser() {
        return (Integer) getParam(RewardApiConstants.TARGET_USER_ID);
    }

    public Boolean isSaveAddressToProfile() {
        return (Boolean) getParam(RewardApiConstants.ADDRESS_UPDATE_PROFILE);
    }

    /**
     * The transfer amount uses metric_value, a different key from getRequiredMetricValue, so both
     * can be set at once.
     */
    public Double getTransferAmount() {
        return (Double) getParam(RewardApiConstants.METRIC_VALUE);
    }

    public boolean hasAddress() {
        return hasAddress;
    }

    /**
     * Reports the flag that setClasses sets.
     */
    public boolean hasClasses() {
        return hasAttributes;
    }

    /*
     *  Setters
     */

    public void setAddressId(Integer addressId) {
        addParam(RewardApiConstants.ADDRESS_ID, addressId);
    }

    public void setAwardId(Integer awardId) {
        addParam(RewardApiConstants.AWARD_ID, awardId);
    }

    public void setPaymentNonce(String nonce) {
        addParam(RewardApiConstants.PAYMENT_NONCE, nonce);
    }

    public void setCombinationId(Integer combinationId) {
        addParam(RewardApiConstants.COMBINATION_ID, combinationId);
    }

    public void setRedemptionStatus(String redemptionStatus) {
        addParam(RewardApiConstants.REDEMPTION_STATUS, redemptionStatus);
    }

    public void setRequiredCurrency(String requiredCurrency) {
        addParam(RewardApiConstants.REQUIRED_CURRENCY, requiredCurrency);
    }

    public void setRequiredMetricValue(Double requiredMetricValue) {
        addParam(RewardApiConstants.REQUIRED_METRIC_VALUE, requiredMetricValue);
    }

    public void setTargetUser(Integer targetUser) {
        addParam(RewardApiConstants.TARGET_USER_ID, targetUser);
    }

    public void saveAddressToProfile(Boolean updateToProfile) {
        addParam(RewardApiConstants.ADDRESS_UPDATE_PROFILE, updateToProfile);
    }

    public void setTransferAmount(Double transferAmount) {
        addParam(RewardApiConstants.METRIC_VALUE, transferAmount);
    }

    /**
     * Each entry becomes a top-level parameter under its own key instead of being nested under one
     * address key. For example, {city: Oslo} adds city=Oslo next to award_id. An entry keyed
     * address_id lands on the same key that setAddressId uses.
     */
    public void setAddress(Map<String, String> address) {

        if (address != null) {
            for (String key : address.keySet()) {
                addParam(key, address.get(key));
            }
            hasAddress = true;
        } else {
            hasAddress = false;
        }
    }

    public void setClasses(Map<String, String> attributes) {

        // Uses the same merge as setAddress, tracked by hasAttributes.
        if (attributes != null) {
            for (String key : attributes.keySet()) {
                addParam(key, attributes.get(key));
            }
            hasAttributes = true;
        } else {
            hasAttributes = false;
        }
    }

    /*
     *  Constructors
     */

    public RewardFields() {
    }

    /**
     * The parcelable creator necessary for creating the parcel and retrieving this class.
     */
    public static final Parcelable.Creator<RewardFields> CREATOR =
            new Parcelable.Creator<RewardFields>() {
                public RewardFields createFromParcel(Parcel in) {
                    return new RewardFields(in);
                }

                public RewardFields[] newArray(int size) {
                    return new RewardFields[size];
                }
            };

    /**
     * Parcelable constructor for creating the parcel from an external source.
     *
     * @param in The parcel to read from.
     */
    public RewardFields(Parcel in) {
        super(in);
        // The two flags are read after super(in), in the same order writeToParcel writes them.
        // Changing one order without the other would make each flag pick up the other's value.
        hasAddress = in.readInt() == 1;
        hasAttributes = in.readInt() == 1;
    }


    /*
     *  Parcelable Overrides
     */

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Booleans go out as the ints 1 and 0, and the constructor treats only 1 as true.
        dest.writeInt(hasAddress ? 1 : 0);
        dest.writeInt(hasAttributes ? 1 : 0);
    }

    /*
     *  Static Classes
     */

    public static class Builder extends QueryParamsBuilder<RewardFields, Builder> {

        public Builder() {
            mQueryParams = createQueryParams();
        }

        /**
         * Wraps the given instance instead of copying it, so every setter below changes that
         * caller's object.
         */
        public Builder(RewardFields rewardFields) {
            mQueryParams = rewardFields;
        }

        public Builder setAddressId(Integer addressId) {
            mQueryParams.setAddressId(addressId);
            return this;
        }

        public Builder setAwardId(Integer awardId) {
            mQueryParams.setAwardId(awardId);
            return this;
        }

        public Builder setCombinationId(Integer combinationId) {
            mQueryParams.setCombinationId(combinationId);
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

        /**
         * Despite the name setRequireMetricValue, this writes the required_metric_value key
         * through setRequiredMetricValue.
         */
        public Builder setRequireMetricValue(Double requiredMetricValue) {
            mQueryParams.setRequiredMetricValue(requiredMetricValue);
            return this;
        }

        public Builder setTargetUserId(Integer targetUserId) {
            mQueryParams.setTargetUser(targetUserId);
            return this;
        }

        /**
         * Stores the Boolean under update_address_profile, the same key
         * RewardParams.updateAddressToProfile writes.
         */
        public Builder shouldSaveAddressToProfile(Boolean updateToProfile) {
            mQueryParams.saveAddressToProfile(updateToProfile);
            return this;
        }

        public Builder setTransferAmount(Double transferAmount) {
            mQueryParams.setTransferAmount(transferAmount);
            return this;
        }

        public Builder setAddress(Map<String, String> address) {
            mQueryParams.setAddress(address);
            return this;
        }

        public Builder setClasses(Map<String, String> attributes) {
            mQueryParams.setClasses(attributes);
            return this;
        }

        /**
         * Returns the instance being built, not a copy, so later Builder calls keep changing an
         * object already handed out.
         */
        @Override
        public RewardFields build() {
            return mQueryParams;
        }

        @Override
        protected RewardFields createQueryParams() {
            return new RewardFields();
        }

    }
}
