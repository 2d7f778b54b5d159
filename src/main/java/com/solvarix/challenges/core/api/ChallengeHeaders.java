/*
 * Request headers for challenge calls, kept in the inherited QueryParams map; only the user
 * location header has typed access.
 */
package com.solvarix.challenges.core.api;

import com.solvarix.corekit.rest.params.QueryParams;

public class ChallengeHeaders extends QueryParams {


    public String getLocation() {
        return (String) getParam(ChallengeApiConstants.HEADER_LOCATION);
    }

    /**
     * Stores the value under the header name, so it is sent wherever this object's map is used as
     * headers, as in ChallengesAPI.getChallenge.
     */
    public void setLocation(String location) {
        addParam(ChallengeApiConstants.HEADER_LOCATION, location);
    }

    public static final class Builder extends QueryParamsBuilder<ChallengeHeaders, Builder> {

        public Builder() {
        }

        public Builder(ChallengeHeaders queryParams) {
            super(queryParams);
        }

        public Builder setLocation(String location) {
            mQueryParams.setLocation(location);
            return this;
        }

        @Override
        protected ChallengeHeaders createQueryParams() {
            return new ChallengeHeaders();
        }
    }
}
