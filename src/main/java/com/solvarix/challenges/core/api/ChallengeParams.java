/*
 * Query parameters for challenge requests, built on SearchParams, with typed access to the
 * category, respondable, show-as-alert and show-poll-result keys. These values go into the
 * inherited parameter map, which ChallengesAPI passes as the query. The response id is held in a
 * field instead, and ChallengesAPI reads it only to address an existing response in its put calls.
 * The id used in request paths comes from the inherited getId.
 */
package com.solvarix.challenges.core.api;

import com.solvarix.corekit.rest.params.QueryParams;
import com.solvarix.corekit.rest.params.SearchParams;

/**
 * To create me use: {@link ChallengeParams.Builder}
 */

public class ChallengeParams extends SearchParams {

    private String mResponseId; // kept apart, not added to the query params

    // region -- Getters/Setters/Checkers

    public ChallengeParams() {
    }

    public String getCategory() {
        return (String) getParam(ChallengeApiConstants.CATEGORY);
    }

    public void setCategory(String category) {
        addParam(ChallengeApiConstants.CATEGORY, category);
    }

    /**
     * Uses the boxed type so that the cast matches what setRespondable stored.
     */
    public Boolean getRespondable() {
        return (Boolean) getParam(ChallengeApiConstants.RESPONDABLE);
    }

    public void setRespondable(Boolean respondable) {
        addParam(ChallengeApiConstants.RESPONDABLE, respondable);
    }

    public String getResponseId() {
        return mResponseId;
    }

    public void setResponseId(String responseId) {
        mResponseId = responseId;
    }

    public Boolean isShowAsAlert() {
        return (Boolean) getParam(ChallengeApiConstants.SHOW_AS_ALERT);
    }

    public void setShowAsAlert(Boolean showAsAlert) {
        addParam(ChallengeApiConstants.SHOW_AS_ALERT, showAsAlert);
    }

    public Boolean isShowPollResult() {
        return (Boolean) getParam(ChallengeApiConstants.SHOW_POLL_RESULT);
    }

    public void setShowPollResult(Boolean showPollResult) {
        addParam(ChallengeApiConstants.SHOW_POLL_RESULT, showPollResult);
    }

    /**
     * The builder has no setter for category; it is set on the built object with setCategory.
     */
    public static final class Builder extends SearchParamsBuilder<ChallengeParams, Builder> {

        public Builder() {
        }

        public Builder(ChallengeParams queryParams) {
            super(queryParams);
        }

        @Override
        protected ChallengeParams createQueryParams() {
            return new ChallengeParams();
        }

        public Builder setRespondable(Boolean respondable) {
            mQueryParams.setRespondable(respondable);
            return this;
        }

        public QueryParams.QueryParamsBuilder setResponseId(String responseId) {
            mQueryParams.setResponseId(responseId);
            return this;
        }

        public Builder setShowAsAlert(Boolean showAlert) {
            mQueryParams.setShowAsAlert(showAlert);
            return this;
        }

        public Builder setShowPollResult(Boolean showPollResult) {
            mQueryParams.setShowPollResult(showPollResult);
            return this;
        }
    }
}
