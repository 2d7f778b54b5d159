/*
 * Body asking whether a user exists, holding only the email address under the key emailaddress.
 */
package com.nornelia.android.olo.core.user.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/exists.
 */
public class UserExistencePost {

    @Expose
    @SerializedName("emailaddress")
    private String emailAddress;
}
