/*
 * Carries the query options for feedback requests and adds no keys of its own beyond those
 * inherited from SearchParams. Its Builder supplies a FeedbackParams for the inherited builder to
 * configure, and CREATOR restores an instance from a Parcel.
 */
package com.solvarix.feedback.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class FeedbackParams extends SearchParams{

    /**
     * Standard constructor.
     *
     * @param in Parcel source.
     */
    public FeedbackParams(Parcel in) {
        super(in);
    }

    /**
     * Standard builder class.
     */
    public static class Builder extends SearchParams.SearchParamsBuilder<FeedbackParams, Builder> {

        public Builder() {}

        @Override
        protected FeedbackParams createQueryParams() {
            return new FeedbackParams();
        }
    }

    public FeedbackParams() {}

    /**
     * Needed by Android's Parcelable contract to recreate instances passed through a Parcel.
     */
    public static final Parcelable.Creator<FeedbackParams> CREATOR = new Parcelable.Creator<FeedbackParams>() {
        public FeedbackParams createFromParcel(Parcel in) {
            return new FeedbackParams(in);
        }

        public FeedbackParams[] newArray(int size) {
            return new FeedbackParams[size];
        }
    };
}
