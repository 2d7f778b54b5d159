/*
 * Gives the messages API a concrete SearchParams type that can be passed as a Parcelable and built
 * fluently. All fields and parceling logic come from SearchParams; this type adds the
 * constructors, the CREATOR and a builder bound to MessagesParams.
 */
package com.solvarix.messages.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class MessagesParams extends SearchParams {
    /**
     * CREATOR uses this constructor to rebuild the instance, and the superclass reads the parcel.
     */
    public MessagesParams(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public MessagesParams() {
    }

    /**
     * Android requires this static field to recreate MessagesParams from a Parcel.
     */
    public static final Parcelable.Creator<MessagesParams> CREATOR = new Parcelable.Creator<MessagesParams>() {
        @Override
        public MessagesParams createFromParcel(Parcel in) {
            return new MessagesParams(in);
        }

        @Override
        public MessagesParams[] newArray(int size) {
            return new MessagesParams[size];
        }
    };

    /**
     * Binds the generic search builder to MessagesParams so its chained setters return this
     * Builder type.
     */
    public static class Builder extends SearchParams.SearchParamsBuilder<MessagesParams, Builder> {

        public Builder() {
        }

        public Builder(MessagesParams queryParams) {
            super(queryParams);
        }

        @Override
        protected MessagesParams createQueryParams() {
            return new MessagesParams();
        }

    }
}
