/*
 * Extends the inherited search parameters with giftcard filters: category, usable, with_balance
 * and result_with_categories. These are stored under GiftcardApiConstants keys, and GiftcardsAPI
 * sends them as URL query options. GiftcardsAPI also reads the inherited getId from this object to
 * build card-specific paths and cache keys. The Builder starts empty or from an existing instance,
 * and its setters write through to the instance being built.
 */
package com.solvarix.giftcards.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class GiftcardParams extends SearchParams {

    /**
     * Standard constructor.
     *
     * @param in Parcel source.
     */
    public GiftcardParams(Parcel in) {
        super(in);
    }

    /**
     * Standard builder class.
     */
    public static class Builder extends SearchParams.SearchParamsBuilder<GiftcardParams, Builder> {

        public Builder() {}

        /**
         * Hands an existing instance to the inherited builder constructor so it serves as the
         * starting point for further setter calls.
         */
        public Builder(GiftcardParams params) {
            super(params);
        }

        public Builder setCategory(String category) {
            mQueryParams.setCategory(category);

            return this;
        }

        public Builder setIsUsable(Boolean usable) {
            mQueryParams.setIsUsable(usable);

            return this;
        }

        /**
         * resultWithCategories must not be null: it is unboxed into the primitive boolean of
         * setResultWithCategories, and a null throws NullPointerException there.
         */
        public Builder setResultWithCategories(Boolean resultWithCategories) {
            mQueryParams.setResultWithCategories(resultWithCategories);

            return this;
        }

        public Builder setWithBalance(Boolean withBalance) {
            mQueryParams.setWithBalance(withBalance);

            return this;
        }

        @Override
        protected GiftcardParams createQueryParams() {
            return new GiftcardParams();
        }
    }

    public GiftcardParams() {}

    public String getCategory() {
        return (String) getParam(GiftcardApiConstants.CATEGORY);
    }

    /**
     * Compares with Boolean.TRUE instead of casting, so any value other than a Boolean true yields
     * false without an exception; for example, Boolean.FALSE or the string "true" both give false.
     */
    public boolean hasResultsWithCategories() {
        return Boolean.TRUE.equals(getParam(GiftcardApiConstants.RESULT_WITH_CATEGORIES));
    }

    /**
     * Unlike hasResultsWithCategories, this casts directly, so it returns the stored Boolean as is
     * and throws ClassCastException for a non-Boolean value.
     */
    public Boolean isUsable() {
        return (Boolean) getParam(GiftcardApiConstants.USABLE);
    }

    public void setCategory(String category) {
        addParam(GiftcardApiConstants.CATEGORY, category);
    }

    public void setIsUsable(Boolean usable) {
        addParam(GiftcardApiConstants.USABLE, usable);
    }

    /**
     * Takes a primitive that is autoboxed on the way into addParam, so the stored value is a
     * non-null Boolean.
     */
    public void setResultWithCategories(boolean withCategories) {
        addParam(GiftcardApiConstants.RESULT_WITH_CATEGORIES, withCategories);
    }

    public void setWithBalance(Boolean withBalance) {
        addParam(GiftcardApiConstants.WITH_BALANCE, withBalance);
    }

    public Boolean withBalance() {
        return (Boolean) getParam(GiftcardApiConstants.WITH_BALANCE);
    }

    /**
     * Android's Parcelable contract uses this CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<GiftcardParams> CREATOR = new Parcelable.Creator<GiftcardParams>() {
        public GiftcardParams createFromParcel(Parcel in) {
            return new GiftcardParams(in);
        }

        public GiftcardParams[] newArray(int size) {
            return new GiftcardParams[size];
        }
    };
}
