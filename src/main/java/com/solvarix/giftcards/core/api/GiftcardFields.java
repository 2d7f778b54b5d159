/*
 * Holds the form fields sent with giftcard link, purchase, reload and update requests as typed
 * entries in the inherited parameter map, keyed by GiftcardApiConstants. Setters store values with
 * addParam and getters cast them back. A value must therefore be read as the type it was written
 * with: amount as Float, auto reload as Boolean, the rest as String. The Builder either starts
 * from a new instance or wraps an existing one and edits it in place, and build returns that same
 * instance. GiftcardsAPI sends getQueryMap() of this object as the form body.
 */
package com.solvarix.giftcards.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.QueryParams;

public class GiftcardFields extends QueryParams {

    public GiftcardFields() {}

    /**
     * Standard constructor.
     *
     * @param in Parcel source.
     */
    public GiftcardFields(Parcel in) {
        super(in);
    }

    /**
     * Standard builder class.
     */
    public static class Builder extends QueryParams.QueryParamsBuilder<GiftcardFields, Builder> {

        /**
         * Creates the target through createQueryParams before any setter runs, so chained setters
         * always have an instance to write to.
         */
        public Builder() {
            mQueryParams = createQueryParams();
        }

        /**
         * Wraps the given object without copying it, so builder calls change the caller's
         * instance; a null argument makes every setter throw NullPointerException.
         */
        public Builder(GiftcardFields params) {
            mQueryParams = params;
        }

        public Builder setAmount(Float amount) {
            mQueryParams.setAmount(amount);

            return this;
        }

        public Builder setGiftcardClass(String giftcardClass) {
            mQueryParams.setGiftcardClass(giftcardClass);

            return this;
        }

        public Builder setIsAutoReload(Boolean autoReload) {
            mQueryParams.setIsAutoReload(autoReload);

            return this;
        }

        public Builder setPaymentMethodNonce(String paymentMethodNonce) {
            mQueryParams.setPaymentMethodNonce(paymentMethodNonce);

            return this;
        }

        public Builder setPin(String pin) {
            mQueryParams.setPin(pin);

            return this;
        }

        /**
         * Reload amount and threshold are taken as String, unlike amount, which is a Float; their
         * getters cast back to String to match.
         */
        public Builder setReloadAmount(String reloadAmount) {
            mQueryParams.setReloadAmount(reloadAmount);

            return this;
        }

        public Builder setReloadThreshold(String reloadThreshold) {
            mQueryParams.setReloadThreshold(reloadThreshold);

            return this;
        }

        @Override
        public GiftcardFields build() {
            // Returns the wrapped instance itself, so with the copying-free constructor the result
            // is the very object passed in.
            return mQueryParams;
        }

        @Override
        protected GiftcardFields createQueryParams() {
            return new GiftcardFields();
        }
    }

    /**
     * Casts to Float, so a value stored under amount as a Double or a String would throw
     * ClassCastException here.
     */
    public Float getAmount() {
        return (Float) getParam(GiftcardApiConstants.AMOUNT);
    }

    public String getGiftcardClass() {
        return (String) getParam(GiftcardApiConstants.GIFTCARD_CLASS);
    }

    public String getPaymentMethodNonce() {
        return (String) getParam(GiftcardApiConstants.PAYMENT_METHOD_NONCE);
    }

    public String getPin() {
        return (String) getParam(GiftcardApiConstants.PIN);
    }

    /**
     * Reads the same auto_reload key that setIsAutoReload writes and returns the boxed Boolean as
     * stored.
     */
    public Boolean isAutoReload() {
        return (Boolean) getParam(GiftcardApiConstants.AUTO_RELOAD);
    }

    public String getReloadAmount() {
        return (String) getParam(GiftcardApiConstants.RELOAD_AMOUNT);
    }

    public String getReloadThreshold() {
        return (String) getParam(GiftcardApiConstants.RELOAD_THRESHOLD);
    }

    public void setAmount(Float amount) {
        addParam(GiftcardApiConstants.AMOUNT, amount);
    }

    public void setGiftcardClass(String giftcardClass) {
        addParam(GiftcardApiConstants.GIFTCARD_CLASS, giftcardClass);
    }

    public void setIsAutoReload(Boolean autoReload) {
        addParam(GiftcardApiConstants.AUTO_RELOAD, autoReload);
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        addParam(GiftcardApiConstants.PAYMENT_METHOD_NONCE, paymentMethodNonce);
    }

    public void setPin(String pin) {
        addParam(GiftcardApiConstants.PIN, pin);
    }

    public void setReloadAmount(String reloadAmount) {
        addParam(GiftcardApiConstants.RELOAD_AMOUNT, reloadAmount);
    }

    public void setReloadThreshold(String reloadThreshold) {
        addParam(GiftcardApiConstants.RELOAD_THRESHOLD, reloadThreshold);
    }

    /**
     * Android's Parcelable contract uses this CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GiftcardFields> CREATOR = new Parcelable.Creator<GiftcardFields>() {
        public GiftcardFields createFromParcel(Parcel in) {
            return new GiftcardFields(in);
        }

        public GiftcardFields[] newArray(int size) {
            return new GiftcardFields[size];
        }
    };
}
