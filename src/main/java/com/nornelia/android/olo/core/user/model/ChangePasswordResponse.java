/*
 * Response carrying the auth token returned after a password change, read from the key authtoken.
 */
package com.nornelia.android.olo.core.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of users/byid/{user_guid}/password.
 */
public class ChangePasswordResponse {

    @Expose
    @SerializedName("authtoken")
    private String authToken;
}
