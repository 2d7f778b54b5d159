/*
 * Sign-up body: first and last name, email address and password, written as firstname, lastname
 * and emailaddress; password keeps its field name.
 */
package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/create.
 */
public class NewUserPost {

    @Expose
    @SerializedName("firstname")
    private String firstName;
    @Expose
    @SerializedName("lastname")
    private String lastName;
    @Expose
    @SerializedName("emailaddress")
    private String emailAddress;
    @Expose
    private String password;
}
