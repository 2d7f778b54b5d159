/*
 * Typed form fields for an answer to a challenge, stored in the inherited QueryParams map under
 * the keys in ChallengeApiConstants. Each setter writes one key and each getter reads it back with
 * a cast, so a key should only be filled through its matching setter. ChallengesAPI sends this map
 * as the form body of its post and put calls. The nested Builder either creates a new instance or
 * wraps an existing one, and changes it in place.
 */
package com.solvarix.challenges.core.api;

import com.solvarix.corekit.rest.params.QueryParams;

import java.util.List;

public class ChallengeFields extends QueryParams {

    public void setAnswerChallengeId(String challengeId) {
        addParam(ChallengeApiConstants.ANSWER_CHALLENGE_ID, challengeId);
    }

    public void setAnswerGroupIds(List<String> groupIds) {
        addParam(ChallengeApiConstants.ANSWER_LIST_GROUP_ID, groupIds);
    }

    public void setAnswerLocationId(String locationId) {
        addParam(ChallengeApiConstants.ANSWER_LOCATION_ID, locationId);
    }

    public void setAnswerTrackerName(String trackerName) {
        addParam(ChallengeApiConstants.ANSWER_TRACKER_NAME, trackerName);
    }

    public void setAnswerComment(String comment) {
        addParam(ChallengeApiConstants.ANSWER_COMMENT, comment);
    }

    public void setAnswerText(String text) {
        addParam(ChallengeApiConstants.ANSWER_TEXT, text);
    }

    /**
     * The list overload writes a separate key, answer[text][], so it does not replace a value set
     * by setAnswerText(String); both may be present at once.
     */
    public void setAnswerText(List<String> values) {
        addParam(ChallengeApiConstants.ANSWER_LIST_TEXT, values);
    }

    public String getAnswerChallengeId() {
        return (String) getParam(ChallengeApiConstants.ANSWER_CHALLENGE_ID);
    }

    public List<String> getAnswerGroupIds() {
        // Unchecked cast; it holds only if the key was filled through setAnswerGroupIds.
        return (List<String>) getParam(ChallengeApiConstants.ANSWER_LIST_GROUP_ID);
    }

    public String getAnswerLocationId() {
        return (String) getParam(ChallengeApiConstants.ANSWER_LOCATION_ID);
    }

    public String getAnswerTrackerName() {
        return (String) getParam(ChallengeApiConstants.ANSWER_TRACKER_NAME);
    }

    public String getAnswerComment() {
        return (String) getParam(ChallengeApiConstants.ANSWER_COMMENT);
    }

    /**
     * Reads only the single-value key; list answers are read with getAnswerList.
     */
    public String getAnswerText() {
        return (String) getParam(ChallengeApiConstants.ANSWER_TEXT);
    }

    public List<String> getAnswerList() {
        return (List<String>) getParam(ChallengeApiConstants.ANSWER_LIST_TEXT);
    }

    public final static class Builder extends QueryParamsBuilder<ChallengeFields, Builder> {

        public Builder() {
            mQueryParams = createQueryParams();
        }

        /**
         * Wraps the given instance without copying it, so every builder call changes that object
         * directly.
         */
        public Builder(ChallengeFields challengeFields) {
            mQueryParams = challengeFields;
        }

        public Builder setAnswerChallengeId(String challengeId) {
            mQueryParams.setAnswerChallengeId(challengeId);
            return this;
        }

        public Builder setAnswerGroupIds(List<String> groupIds) {
            mQueryParams.setAnswerGroupIds(groupIds);
            return this;
        }

        public Builder setAnswerLocationId(String locationId) {
            mQueryParams.setAnswerLocationId(locationId);
            return this;
        }

        public Builder setAnswerTrackerName(String trackerName) {
            mQueryParams.setAnswerTrackerName(trackerName);
            return this;
        }

        public Builder setAnswerComment(String comment) {
            mQueryParams.setAnswerComment(comment);
            return this;
        }

        public Builder setAnswerText(String text) {
            mQueryParams.setAnswerText(text);
            return this;
        }

        public Builder setAnswerText(List<String> text) {
            mQueryParams.setAnswerText(text);
            return this;
        }

        @Override
        protected ChallengeFields createQueryParams() {
            return new ChallengeFields();
        }

        @Override
        public ChallengeFields build() {
            // Returns the same instance the builder has been changing, so builder setters called
            // after build still change the built object.
            return mQueryParams;
        }
    }
}
