/*
 * Query parameters for static file requests. At build time the builder checks whether the SDK
 * holds an access token. If it does not, the builder adds the client id and secret as query
 * parameters, and StaticFilesAPI then sends them through the resulting query map.
 */
package com.solvarix.content.core.api.staticfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

import sdk.core.CoreSdk;

public class StaticFilesParams extends SearchParams {
    public static final Parcelable.Creator<StaticFilesParams> CREATOR = new Parcelable.Creator<StaticFilesParams>() {
        @Override
        public StaticFilesParams createFromParcel(Parcel in) {
            return new StaticFilesParams(in);
        }

        @Override
        public StaticFilesParams[] newArray(int size) {
            return new StaticFilesParams[size];
        }
    };

    public StaticFilesParams() {
        super();
    }

    public StaticFilesParams(Parcel in) {
        super(in);
    }

    public static class Builder extends SearchParamsBuilder<StaticFilesParams, Builder> {
        public Builder(StaticFilesParams params) {
            super(params);
        }

        public Builder() {
        }

        @Override
        public StaticFilesParams build() {
            // Credentials are added only when no access token is set. They must go in before
            // super.build() returns the finished params, or the query map would lack them.
            if (CoreSdk.getInstance().getAccessToken() == null) {
                addClientCredentials();
            }
            return super.build();
        }

        private void addClientCredentials() {
            // Keys come from StaticFilesApiConstants, and the values are read from the CoreSdk
            // singleton each time build runs.
            mQueryParams.addParam(StaticFilesApiConstants.CLIENT_ID, CoreSdk.getInstance().getClientId());
            mQueryParams.addParam(StaticFilesApiConstants.CLIENT_SECRET, CoreSdk.getInstance().getClientSecret());
        }

        @Override
        protected StaticFilesParams createQueryParams() {
            return new StaticFilesParams();
        }
    }
}
