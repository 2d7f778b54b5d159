package com.nornelia.android.olo.core.user.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of PUT users/{auth_token}: the user's name and email.
 */
public class UserPersonalDetails {

    @Expose
    @SerializedName("firstname")
    private String firstName;

    @Expose
    @SerializedName("lastname")
    private String lastName;

    @Expose
    @SerializedName("emailaddress")
    private String emailAddress;
}
