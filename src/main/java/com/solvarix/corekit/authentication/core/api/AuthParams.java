/*
 * Accumulates the form fields sent to the AuthApi endpoints in the parameter map inherited from
 * SearchParams. Each setter stores its argument under a fixed snake_case key, and each getter
 * reads the same key back and casts it to String, so a value of another type under that key would
 * throw ClassCastException. AuthParamsBuilder chains setters on one instance, and the Parcelable
 * CREATOR lets the whole set be passed between Android components.
 */
package com.solvarix.corekit.authentication.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class AuthParams extends SearchParams {

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<AuthParams> CREATOR = new Parcelable.Creator<AuthParams>() {
        @Override
        public AuthParams createFromParcel(final Parcel source) {

            return new AuthParams(source);
        }

        @Override
        public AuthParams[] newArray(final int size) {

            return new AuthParams[size];
        }
    };

    /**
     * Restores the parameter set through the SearchParams parcel constructor, so reading the
     * fields is left entirely to that superclass.
     */
    public AuthParams(final Parcel in) {
        super(in);
    }

    /**
     * Public, unlike the DeviceParams and ActionParams constructors, so callers may fill an
     * instance without the builder.
     */
    public AuthParams() {
    }

    /**
     * Reads through getParam, while the client, email, phone and password getters read getQueryMap
     * directly; both use the same key strings the setters write.
     */
    public String getBirthdate() {

        return (String) getParam("birthdate");
    }

    public String getClientId() {

        return (String) getQueryMap().get("client_id");
    }

    public String getClientSecret() {

        return (String) getQueryMap().get("client_secret");
    }

    public void setAssertion(final String assertion) {

        addParam("assertion", assertion);
    }

    /**
     * Birthdate, card id, the mailing address fields and referral code have setters but no builder
     * method, so they must be set on the built object.
     */
    public void setBirthdate(final String birthdate) {

        addParam("birthdate", birthdate);
    }

    public void setCardId(final String cardId) {

        addParam("card_id", cardId);
    }

    public String getEmail() {

        return (String) getQueryMap().get("email");
    }

    public String getFirstName() {

        return (String) getParam("first_name");
    }

    public String getLastName() {

        return (String) getParam("last_name");
    }

    public String getMobilePhone() {

        return (String) getQueryMap().get("mobile_phone");
    }

    public String getPassword() {

        return (String) getQueryMap().get("password");
    }

    public String getReferralCode() {

        return (String) getParam("referral_code");
    }

    public void setClientId(final String clientId) {

        addParam("client_id", clientId);
    }

    public void setClientSecret(final String clientSecret) {

        addParam("client_secret", clientSecret);
    }

    public void setDeviceId(final String deviceId) {

        addParam("device_id", deviceId);
    }

    public void setGrantType(final String grantType) {

        addParam("grant_type", grantType);
    }

    public void setMailingCity(final String mailingCity) {

        addParam("mailing_city", mailingCity);
    }

    public void setMailingPostalCode(final String mailingPostalCode) {

        addParam("mailing_postal_code", mailingPostalCode);
    }

    public void setMailingState(final String mailingState) {

        addParam("mailing_state", mailingState);
    }

    public void setMailingStreet(final String mailingStreet) {

        addParam("mailing_street", mailingStreet);
    }

    public void setMobilePhone(final String mobilePhone) {

        addParam("mobile_phone", mobilePhone);
    }

    public void setPasswordConfirmation(final String passwordConfirmation) {

        addParam("password_confirmation", passwordConfirmation);
    }

    public void setCurrentPassword(final String currentPassword) {

        addParam("current_password", currentPassword);
    }

    public void setEmail(final String email) {

        addParam("email", email);
    }

    public void setFirstName(final String firstName) {

        addParam("first_name", firstName);
    }

    public void setLastName(final String lastName) {

        addParam("last_name", lastName);
    }

    public void setPassword(final String password) {

        addParam("password", password);
    }

    public void setReferralCode(final String referralCode) {

        addParam("referral_code", referralCode);
    }

    public void setProvider(final String provider) {

        addParam("provider", provider);
    }

    public void setRefreshToken(final String refreshToken) {

        addParam("refresh_token", refreshToken);
    }

    /**
     * Unlike the other setters, this puts the value straight into mQueryMap instead of going
     * through addParam.
     */
    public void setResetPasswordToken(final String resetPasswordToken) {

        mQueryMap.put("reset_password_token", resetPasswordToken);
    }

    public void setToken(final String token) {

        addParam("token", token);
    }

    /**
     * Each with-method forwards to the matching setter on the builder's instance and returns the
     * builder for chaining.
     */
    public static final class AuthParamsBuilder extends SearchParamsBuilder<AuthParams, AuthParamsBuilder> {

        /**
         * Hands back the very instance the with-methods filled, so calling build twice yields the
         * same object and later with-calls still change it.
         */
        @Override
        public AuthParams build() {

            return mQueryParams;
        }

        /**
         * Supplies a fresh instance through the public no-argument constructor.
         */
        @Override
        protected AuthParams createQueryParams() {

            return new AuthParams();
        }

        public AuthParamsBuilder withAssertion(final String assertion) {

            mQueryParams.setAssertion(assertion);
            return this;
        }

        public AuthParamsBuilder withClientId(final String clientId) {

            mQueryParams.setClientId(clientId);
            return this;
        }

        public AuthParamsBuilder withClientSecret(final String clientSecret) {

            mQueryParams.setClientSecret(clientSecret);
            return this;
        }

        public AuthParamsBuilder withDeviceId(final String deviceId) {

            mQueryParams.setDeviceId(deviceId);
            return this;
        }

        public AuthParamsBuilder withCurrentPassword(final String currentPassword) {

            mQueryParams.setCurrentPassword(currentPassword);
            return this;
        }

        public AuthParamsBuilder withEmail(final String email) {

            mQueryParams.setEmail(email);
            return this;
        }

        public AuthParamsBuilder withFirstName(final String firstName) {

            mQueryParams.setFirstName(firstName);
            return this;
        }

        /**
         * The grant_type value travels with the other fields in the oauth/token form body when the
         * params reach requestToken or authenticate.
         */
        public AuthParamsBuilder withGrantType(final String grantType) {

            mQueryParams.setGrantType(grantType);
            return this;
        }

        public AuthParamsBuilder withLastName(final String lastName) {

            mQueryParams.setLastName(lastName);
            return this;
        }

        public AuthParamsBuilder withMobilePhone(final String mobilePhone) {

            mQueryParams.setMobilePhone(mobilePhone);
            return this;
        }

        public AuthParamsBuilder withPassword(final String password) {

            mQueryParams.setPassword(password);
            return this;
        }

        public AuthParamsBuilder withPasswordConfirmation(final String passwordConfirmation) {

            mQueryParams.setPasswordConfirmation(passwordConfirmation);
            return this;
        }

        public AuthParamsBuilder withProvider(final String provider) {

            mQueryParams.setProvider(provider);
            return this;
        }

        public AuthParamsBuilder withRefreshToken(final String refreshToken) {

            mQueryParams.setRefreshToken(refreshToken);
            return this;
        }

        /**
         * Goes through setResetPasswordToken, so this value also bypasses addParam.
         */
        public AuthParamsBuilder withResetPasswordToken(final String resetPasswordToken) {

            mQueryParams.setResetPasswordToken(resetPasswordToken);
            return this;
        }

        public AuthParamsBuilder withToken(final String token) {

            mQueryParams.setToken(token);
            return this;
        }
    }
}
