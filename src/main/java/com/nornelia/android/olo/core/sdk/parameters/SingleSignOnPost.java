package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/getorcreate: the token of the user's account at the given provider,
 * which the ordering API exchanges for an ordering user and its auth token.
 */
public class SingleSignOnPost {

    @Expose
    private String provider;

    @Expose
    @SerializedName("providertoken")
    private String providerToken;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderToken(String providerToken) {
        this.providerToken = providerToken;
    }
}
