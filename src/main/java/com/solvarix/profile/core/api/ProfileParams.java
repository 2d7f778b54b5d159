/*
 * Carries the query-string parameters for profile calls, on top of the search parameters it
 * inherits. Its typed accessors use the same keys as ProfileFields but store into this object's
 * inherited parameter map, and its Builder chains those setters on one instance.
 */
package com.solvarix.profile.core.api;

import android.os.Parcel;

import com.solvarix.corekit.rest.params.QueryParams;
import com.solvarix.corekit.rest.params.SearchParams;

public class ProfileParams extends SearchParams {

    public ProfileParams() {
        super();
    }

    public ProfileParams(Parcel in) {
        super(in);
    }

    public String getCode() {
        return (String) getParam(ProfileApiConstants.CODE);
    }

    public String getCurrentPassword() {
        return (String) getParam(ProfileApiConstants.CURRENT_PASSWORD);
    }

    public String getReferralCode() {
        return (String) getParam(ProfileApiConstants.REFERRAL_CODE);
    }

    public void setCode(String code) {
        addParam(ProfileApiConstants.CODE, code);
    }

    public void setCurrentPassword(String currentPassword) {
        addParam(ProfileApiConstants.CURRENT_PASSWORD, currentPassword);
    }

    /**
     * Stores the Boolean as is; shouldIncludeSegment casts it back, so another type under this key
     * would fail that cast.
     */
    public void setIncludeSegments(Boolean includeSegment) {
        addParam(ProfileApiConstants.INCLUDE_SEGMENTS, includeSegment);
    }

    /**
     * This is how submitReferralCode carries the code, since its body is empty.
     */
    public void setReferralCode(String referralCode) {
        addParam(ProfileApiConstants.REFERRAL_CODE, referralCode);
    }

    public Boolean shouldIncludeSegment() {
        return (Boolean) getParam(ProfileApiConstants.INCLUDE_SEGMENTS);
    }

    public static class Builder extends QueryParams.QueryParamsBuilder<ProfileParams, ProfileParams.Builder> {
        public Builder() {
            super();
        }

        public Builder(ProfileParams queryParams) {
            super(queryParams);
        }

        public Builder setIncludeSegments(Boolean includeSegment) {
            mQueryParams.setIncludeSegments(includeSegment);
            return this;
        }

        public Builder setReferralCode(String referralCode) {
            mQueryParams.setReferralCode(referralCode);
            return this;
        }

        /**
         * Supplies the concrete type the base builder creates; unlike ProfileFields.Builder, this
         * builder's constructor doesn't assign the instance itself.
         */
        @Override
        protected ProfileParams createQueryParams() {
            return new ProfileParams();
        }
    }
}
