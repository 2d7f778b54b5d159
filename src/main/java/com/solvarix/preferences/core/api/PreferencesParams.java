/*
 * Carries the search parameters for preference requests. PreferencesAPI reads its id as the
 * preference name in the URL path and sends its map as query entries. CREATOR rebuilds it from a
 * Parcel through the parcel constructor, and the Builder can start empty or from an existing
 * instance.
 */
package com.solvarix.preferences.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

/**
 *  Use this object for preferences requests.
 */
public class PreferencesParams extends SearchParams {

    public PreferencesParams() {
        super();
    }

    public PreferencesParams(Parcel source) {
        super(source);
    }

    public static final Parcelable.Creator<PreferencesParams> CREATOR = new Parcelable.Creator<PreferencesParams>() {
        @Override
        public PreferencesParams createFromParcel(Parcel source) {
            return new PreferencesParams(source);
        }

        @Override
        public PreferencesParams[] newArray(int size) {
            return new PreferencesParams[size];
        }
    };

    @SuppressWarnings("unused")
    public static class Builder extends SearchParamsBuilder<PreferencesParams, Builder> {

        /**
         * Create the builder
         */
        public Builder() {
            super();
        }

        public Builder(PreferencesParams params) {
            super(params);
        }

        @Override
        protected PreferencesParams createQueryParams() {
            return new PreferencesParams();
        }
    }
}
