/*
 * Carries newsfeed query parameters as entries in the inherited SearchParams parameter store,
 * under the keys "category", "comment_id" and "feed_name". Setters write through addParam, and
 * getters read back through getParam with a String cast. The nested Builder fills the same keys on
 * its mQueryParams and overrides createQueryParams to return a NewsfeedParams. The Parcel
 * constructor and CREATOR let an instance be sent through an Android Parcel.
 */
package com.solvarix.newsfeed.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

/**
 * Query parameters used in newsfeed api calls.
 */
public class NewsfeedParams extends SearchParams {

    public NewsfeedParams() {
        super();
    }

    public static class Builder extends SearchParams.SearchParamsBuilder<NewsfeedParams, Builder> {

        public Builder() {
            super();
        }

        public Builder(NewsfeedParams params) {
            super(params);
        }

        /**
         * Each setter returns this so calls chain, as in new
         * Builder().setFeedName(name).setCategory(cat).
         */
        public Builder setCategory(String category) {
            mQueryParams.setCategory(category);
            return this;
        }

        public Builder setCommentId(String commentId) {
            mQueryParams.setCommentId(commentId);
            return this;
        }

        public Builder setFeedName(String feedName) {
            mQueryParams.setFeedName(feedName);
            return this;
        }

        @Override
        protected NewsfeedParams createQueryParams() {
            return new NewsfeedParams();
        }
    }

    public NewsfeedParams(Parcel parcel) {
        super(parcel);
    }

    public String getCategory() {
        // The cast assumes a String was stored under "category"; a value of another type stored
        // there through the inherited store would throw ClassCastException, and the other two
        // getters work the same way.
        return (String) getParam("category");
    }

    public void setCategory(String category) {
        addParam("category", category);
    }

    public String getCommentId() {
        return (String) getParam("comment_id");
    }

    public void setCommentId(String commentId) {
        addParam("comment_id", commentId);
    }

    public String getFeedName() {
        return (String) getParam("feed_name");
    }

    public void setFeedName(String feedName) {
        addParam("feed_name", feedName);
    }

    public static final Parcelable.Creator<NewsfeedParams> CREATOR
            = new Parcelable.Creator<NewsfeedParams>() {

        @Override
        public NewsfeedParams createFromParcel(Parcel parcel) {
            // Rebuilds the object through the Parcel constructor, which hands the Parcel straight
            // to SearchParams to read.
            return new NewsfeedParams(parcel);
        }

        @Override
        public NewsfeedParams[] newArray(int size) {
            return new NewsfeedParams[size];
        }
    };
}
