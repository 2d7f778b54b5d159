/*
 * Query parameter holder for the summary request; it adds nothing to SearchParams beyond giving
 * the type its own builder and Parcelable creator.
 */
package com.solvarix.summary.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

/**
 * Search params for getting summary details.
 */
public class SummaryParams extends SearchParams {

    //- Constructor
    public SummaryParams(){}


    /**
     * Reads all state through the parent's parcel constructor; CREATOR calls this when
     * unparcelling.
     */
    public SummaryParams(Parcel source) {
        super(source);
    }

    // Builder
    /**
     * A Builder pattern object for creating SummaryParams objects
     */
    public static class Builder extends SearchParams.SearchParamsBuilder<SummaryParams, Builder> {

        /**
         * Gives the inherited builder a fresh empty instance to fill, so the builder works on
         * SummaryParams objects.
         */
        @Override
        protected SummaryParams createQueryParams() {
            return new SummaryParams();
        }

    }

    //- Parcelable Methods

    public static final Parcelable.Creator<SummaryParams> CREATOR = new Parcelable.Creator<SummaryParams>() {
        @Override
        public SummaryParams createFromParcel(Parcel in) {
            return new SummaryParams(in);
        }

        @Override
        public SummaryParams[] newArray(int size) {
            return new SummaryParams[size];
        }
    };
}
