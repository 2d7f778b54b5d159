/*
 * Query parameters for meta references requests, built through a builder that adds the client id
 * and secret whenever the SDK holds no access token.
 */
package com.solvarix.profile.core.api.metareferences;

import android.os.Parcel;

import com.solvarix.corekit.rest.params.QueryParams;
import com.solvarix.corekit.rest.params.SearchParams;

import sdk.core.CoreSdk;

public class MetaReferencesParams extends SearchParams {

    public MetaReferencesParams() {

    }

    /**
     * Restores the parameters from a Parcel through the parent class.
     */
    public MetaReferencesParams(Parcel in) {
        super(in);
    }

    /**
     * Use the Builder to be able to create a new {@link MetaReferencesParams}
     * with properties that you need for a request
     */
    public static class Builder extends QueryParams.QueryParamsBuilder<MetaReferencesParams, Builder> {

        public Builder(){

        }

        /**
         * Starts the builder from an existing parameter set, handed to the parent builder.
         */
        public Builder(MetaReferencesParams queryParams) {
            super(queryParams);
        }

        @Override
        protected MetaReferencesParams createQueryParams() {
            return new MetaReferencesParams();
        }

        /**
         * Reads both credentials from the SDK singleton at call time and stores them under the
         * names in MetaReferencesApiConstants.
         */
        private void addClientCredentials(){
            mQueryParams.addParam(MetaReferencesApiConstants.CLIENT_ID, CoreSdk.getInstance().getClientId());
            mQueryParams.addParam(MetaReferencesApiConstants.CLIENT_SECRET, CoreSdk.getInstance().getClientSecret());
        }

        @Override
        public MetaReferencesParams build() {
            // Credentials are added only when the access token is null; otherwise the parameters
            // stay as the caller set them.
            if(CoreSdk.getInstance().getAccessToken() == null){
                addClientCredentials();
            }
            return super.build();
        }
    }
}
