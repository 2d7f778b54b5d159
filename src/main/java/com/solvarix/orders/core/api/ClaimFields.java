/*
 * Carries the form-style values of a claim request as a parcelable search-parameter set. CREATOR
 * rebuilds instances from a Parcel through the parcel constructor, and Builder gets its fresh
 * instance from createQueryParams. Neither class adds setters of its own.
 */
package com.solvarix.orders.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public final class ClaimFields extends SearchParams {

    public static final Parcelable.Creator<ClaimFields> CREATOR = new Parcelable.Creator<ClaimFields>() {
        @Override
        public ClaimFields createFromParcel(Parcel source) {
            return new ClaimFields(source);
        }

        @Override
        public ClaimFields[] newArray(int i) {
            return new ClaimFields[i];
        }
    };

    public ClaimFields() {}

    @SuppressWarnings("unused")
    public ClaimFields(Parcel source) {
        super(source);
    }

    @SuppressWarnings("unused")
    public static class Builder extends SearchParamsBuilder<ClaimFields, Builder> {

        @Override
        protected ClaimFields createQueryParams() {
            return new ClaimFields();
        }
    }
}
