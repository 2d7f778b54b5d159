package com.nornelia.android.olo.core.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ordering user as the API returns it; the auth token identifies the user in later calls.
 */
public class User {

    @Expose
    @SerializedName("authtoken")
    private String authToken;
    @Expose
    @SerializedName("firstname")
    private String firstName;
    @Expose
    @SerializedName("lastname")
    private String lastName;
    @Expose
    @SerializedName("emailaddress")
    private String emailAddress;

    public String getAuthToken() {
        return authToken;
    }
}
