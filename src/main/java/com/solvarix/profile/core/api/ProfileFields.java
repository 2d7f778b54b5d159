/*
 * Holds the form fields that the profile calls taking fields send as request bodies. Each typed
 * getter and setter reads or writes one entry of the inherited parameter map under a key from
 * ProfileApiConstants, and setProfileChanges adds arbitrary entries. The nested Builder wraps a
 * single instance, chains setters on it and returns that same instance from build.
 */
package com.solvarix.profile.core.api;

import android.os.Parcel;

import com.solvarix.corekit.rest.params.QueryParams;

import java.util.Map;

public class ProfileFields extends QueryParams {

    public ProfileFields() {
        super();
    }

    /**
     * Restores the fields from a Parcel through the superclass.
     */
    public ProfileFields(Parcel in) {
        super(in);
    }

    public String getCode() {
        // The cast assumes the entry was stored as a String, as setCode does.
        return (String) getParam(ProfileApiConstants.CODE);
    }

    public String getConfirmPassword() {
        return (String) getParam(ProfileApiConstants.CONFIRMATION_PASSWORD);
    }

    public String getCurrentPassword() {
        return (String) getParam(ProfileApiConstants.CURRENT_PASSWORD);
    }

    public String getIdentityToken() {
        return (String) getParam(ProfileApiConstants.TOKEN);
    }

    public String getPassword() {
        return (String) getParam(ProfileApiConstants.PASSWORD);
    }

    public String getUID() {
        return (String) getParam(ProfileApiConstants.UID);
    }

    public void setCode(String code) {
        addParam(ProfileApiConstants.CODE, code);
    }

    public void setConfirmPassword(String confirmPassword) {
        addParam(ProfileApiConstants.CONFIRMATION_PASSWORD, confirmPassword);
    }

    public void setCurrentPassword(String currentPassword) {
        addParam(ProfileApiConstants.CURRENT_PASSWORD, currentPassword);
    }

    public void setIdentityToken(String identityToken) {
        addParam(ProfileApiConstants.TOKEN, identityToken);
    }

    public void setPassword(String password) {
        addParam(ProfileApiConstants.PASSWORD, password);
    }

    /**
     * Each map entry becomes its own field under its own key; keys are not checked, so a key such
     * as "password" replaces what setPassword stored. A null map adds nothing.
     */
    public void setProfileChanges(Map<String, String> profileChanges) {
        if (profileChanges != null) {
            for (String key : profileChanges.keySet()) {
                addParam(key, profileChanges.get(key));
            }
        }
    }

    public void setUID(String uid) {
        addParam(ProfileApiConstants.UID, uid);
    }

    public static class Builder extends QueryParamsBuilder<ProfileFields, ProfileParams.Builder> {
        public Builder() {
            super();
            // Assigns the instance explicitly from createQueryParams so the builder setters have a
            // target.
            mQueryParams = createQueryParams();
        }

        public Builder(ProfileFields queryParams) {
            // Wraps the given object without copying it, so builder setters change the caller's
            // instance.
            this.mQueryParams = queryParams;
        }

        public Builder setCode(String code) {
            mQueryParams.setCode(code);
            return this;
        }

        public Builder setConfirmPassword(String confirmPassword) {
            mQueryParams.setConfirmPassword(confirmPassword);
            return this;
        }

        public Builder setCurrentPassword(String currentPassword) {
            mQueryParams.setCurrentPassword(currentPassword);
            return this;
        }

        public Builder setPassword(String password) {
            mQueryParams.setPassword(password);
            return this;
        }

        public Builder setProfileChanges(Map<String, String> profileChanges) {
            mQueryParams.setProfileChanges(profileChanges);
            return this;
        }

        /**
         * Stored under the "token" key, readable through getIdentityToken.
         */
        public Builder setToken(String token) {
            mQueryParams.setIdentityToken(token);
            return this;
        }

        public Builder setUID(String uid) {
            mQueryParams.setUID(uid);
            return this;
        }

        @Override
        public ProfileFields build() {
            // Returns the wrapped instance itself, so later builder calls still change the built
            // object.
            return mQueryParams;
        }

        @Override
        protected ProfileFields createQueryParams() {
            return new ProfileFields();
        }
    }
}
