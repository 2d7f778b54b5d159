/*
 * Query parameters for the content token request: a SearchParams subtype with no fields of its
 * own, so its parcel form and query map come from the base class.
 */
package com.solvarix.content.core.api.contenttoken;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.content.core.api.contentpages.ContentPagesParams;
import com.solvarix.corekit.rest.params.SearchParams;

public class ContentTokenParams extends SearchParams {

    /**
     * Lets Android rebuild the params from a Parcel by delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<ContentTokenParams> CREATOR = new Parcelable.Creator<ContentTokenParams>() {
        @Override
        public ContentTokenParams createFromParcel(Parcel in) {
            return new ContentTokenParams(in);
        }

        @Override
        public ContentTokenParams[] newArray(int size) {
            return new ContentTokenParams[size];
        }
    };

    public ContentTokenParams() {
    }

    public ContentTokenParams(Parcel in) {
        super(in);
    }


    /**
     * Its factory hook gives the inherited search builder a fresh ContentTokenParams to fill.
     */
    public static class Builder extends SearchParamsBuilder<ContentTokenParams, ContentTokenParams.Builder> {
        @Override
        protected ContentTokenParams createQueryParams() {
            return new ContentTokenParams();
        }
    }
}
