/*
 * Holds the form values sent with newsfeed posts, flags and comments: body, flag and message, each
 * stored as a QueryParams entry keyed by a NewsfeedApiConstants name. NewsfeedAPI reads getBody
 * for the multipart post body and passes getQueryMap as form fields for flags and comments. The
 * Builder edits one instance in place and returns that same instance from build.
 */
package com.solvarix.newsfeed.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.QueryParams;

public class NewsfeedFields extends QueryParams {

    public NewsfeedFields(Parcel in) {
        super(in);
    }

    public String getBody() {
        // The value is cast to String, so a non-String object stored under this key would fail at
        // runtime. Absence is handled by getParam.
        return (String) getParam(NewsfeedApiConstants.BODY);
    }

    public String getFlag() {
        return (String) getParam(NewsfeedApiConstants.FLAG);
    }

    public String getMessage() {
        return (String) getParam(NewsfeedApiConstants.MESSAGE);
    }

    /**
     * Adding the same key again replaces or keeps values according to the QueryParams addParam
     * rules.
     */
    public void setBody(String body) {
        addParam(NewsfeedApiConstants.BODY, body);
    }

    public void setFlag(String flag) {
        addParam(NewsfeedApiConstants.FLAG, flag);
    }

    public void setMessage(String message) {
        addParam(NewsfeedApiConstants.MESSAGE, message);
    }

    public NewsfeedFields() {
    }

    public static class Builder extends QueryParams.QueryParamsBuilder<NewsfeedFields, Builder> {

        /**
         * Wraps the given instance directly, so the builder's setters change the caller's object.
         */
        public Builder(NewsfeedFields queryParams) {
            mQueryParams = queryParams;
        }

        /**
         * Creates a fresh NewsfeedFields through createQueryParams, so the builder always has an
         * instance to write into.
         */
        public Builder() {
            this.mQueryParams = createQueryParams();
        }

        @Override
        protected NewsfeedFields createQueryParams() {
            return new NewsfeedFields();
        }

        public Builder setBody(String body) {
            mQueryParams.setBody(body);
            return this;
        }

        public Builder setFlag(String flag) {
            mQueryParams.setFlag(flag);
            return this;
        }

        public Builder setMessage(String message) {
            mQueryParams.setMessage(message);
            return this;
        }

        @Override
        public NewsfeedFields build() {
            return mQueryParams;
        }
    }

    /**
     * Android requires this static field to recreate NewsfeedFields from a Parcel.
     */
    public static final Parcelable.Creator<NewsfeedFields> CREATOR = new Parcelable.Creator<NewsfeedFields>() {
        @Override
        public NewsfeedFields createFromParcel(Parcel in) {
            return new NewsfeedFields(in);
        }

        @Override
        public NewsfeedFields[] newArray(int size) {
            return new NewsfeedFields[size];
        }
    };
}
