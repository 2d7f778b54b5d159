/*
 * Holds the form fields of a feedback submission as entries in the inherited parameter map. Each
 * setter stores a value under a fixed key such as "subject" or "email", and each getter reads it
 * back with a cast. The nested Builder chains those setters on one instance and returns that same
 * instance from build. CREATOR rebuilds an instance from a Parcel through the Parcel constructor.
 * FeedbackAPI.submitFeedback sends getQueryMap() of this object as the form-encoded request body.
 */
package com.solvarix.feedback.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.QueryParams;

public class FeedbackFields extends QueryParams {

    /**
     * Standard constructor.
     *
     * @param in Parcel source.
     */
    public FeedbackFields(Parcel in) {
        super(in);
    }

    /**
     * Casts whatever is stored under "body" to String, so a value of another type put there
     * through the inherited map would throw ClassCastException.
     */
    public String getBody() {
        return (String) getParam("body");
    }

    public String getCategory() {
        return (String) getParam("category");
    }

    public String getEmail() {
        return (String) getParam("email");
    }

    public String getFirstName() {
        return (String) getParam("first_name");
    }

    public String getLastName() {
        return (String) getParam("last_name");
    }

    public String getSubject() {
        return (String) getParam("subject");
    }

    public void setBody(String body) {
        addParam("body", body);
    }

    public void setCategory(String category) {
        addParam("category", category);
    }

    public void setEmail(String email) {
        addParam("email", email);
    }

    /**
     * The key written to the form is first_name in snake case, independent of the Java parameter
     * name; getFirstName must read the same literal.
     */
    public void setFirstName(String first_name) {
        addParam("first_name", first_name);
    }

    public void setLastName(String last_name) {
        addParam("last_name", last_name);
    }

    public void setSubject(String subject) {
        addParam("subject", subject);
    }

    public FeedbackFields() {

    }

    /**
     * Standard builder class.
     */
    public static class Builder extends QueryParams.QueryParamsBuilder<FeedbackFields, Builder> {

        public Builder setCategory(String category) {
            mQueryParams.setCategory(category);

            return this;
        }

        public Builder setEmail(String email) {
            mQueryParams.setEmail(email);

            return this;
        }

        public Builder setFirstName(String firstName) {
            mQueryParams.setFirstName(firstName);

            return this;
        }

        public Builder setLastName(String lastName) {
            mQueryParams.setLastName(lastName);

            return this;
        }

        public Builder setSubject(String subject) {
            mQueryParams.setSubject(subject);

            return this;
        }

        @Override
        public FeedbackFields build() {
            // Returns the builder's own instance rather than a copy, so setter calls made on the
            // builder after build still change the returned object.
            return mQueryParams;
        }

        @Override
        protected FeedbackFields createQueryParams() {
            return new FeedbackFields();
        }
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to unmarshal instances, for
     * example when the object travels inside an Intent or Bundle.
     */
    public static final Parcelable.Creator<FeedbackFields> CREATOR = new Parcelable.Creator<FeedbackFields>() {
        public FeedbackFields createFromParcel(Parcel in) {
            return new FeedbackFields(in);
        }

        public FeedbackFields[] newArray(int size) {
            return new FeedbackFields[size];
        }
    };
}
