/*
 * Search parameters for place requests, adding lat and lon parameters and a subcategory list that
 * travels through Parcel after the inherited fields. The nested builder adds the client id and
 * secret as query parameters whenever the SDK holds no access token, then builds as the base
 * builder does.
 */
package com.solvarix.locations.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

import sdk.core.CoreSdk;

import java.util.ArrayList;
import java.util.List;

public class PlacesQueryParams extends SearchParams {

    private List<String> subcategories = new ArrayList<>();

    public static final Parcelable.Creator<PlacesQueryParams> CREATOR = new Parcelable.Creator<PlacesQueryParams>() {
        @Override
        public PlacesQueryParams createFromParcel(Parcel source) { return new PlacesQueryParams(source); }

        @Override
        public PlacesQueryParams[] newArray(int size) { return new PlacesQueryParams[size]; }
    };

    public PlacesQueryParams(Parcel source) {
        super(source);
        // Read after the inherited fields, matching the write order in writeToParcel.
        subcategories = source.createStringArrayList();
    }

    public PlacesQueryParams() {

    }

    public List<String> getSubcategories() {
        // Returns a copy, or null for an empty or missing list, so callers cannot change the
        // stored list.
        return (subcategories == null || subcategories.isEmpty()) ? null : new ArrayList<>(subcategories);
    }

    public void setLatitude(Double latitude) {
        // The keys lat here and lon below name the coordinates in the query map.
        addParam("lat", latitude);
    }

    public void setLongitude(Double longitude) {
        addParam("lon", longitude);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(subcategories);
    }

    public static class PlacesQueryParamsBuilder extends SearchParams.SearchParamsBuilder<PlacesQueryParams, PlacesQueryParamsBuilder> {

        @Override
        protected PlacesQueryParams createQueryParams() {
            return new PlacesQueryParams();
        }

        private void addClientCredentials() {
            mQueryParams.addParam("client_id", CoreSdk.getInstance().getClientId());
            mQueryParams.addParam("client_secret", CoreSdk.getInstance().getClientSecret());
        }

        // Without an access token the request is authorized by the client credentials
        @Override
        public PlacesQueryParams build() {
            // Credentials join the parameters under construction before the base build runs.
            if (CoreSdk.getInstance().getAccessToken() == null) {
                addClientCredentials();
            }
            return super.build();
        }
    }
}
