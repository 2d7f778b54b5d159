/*
 * Forgot-password body with one field, the email address, written under the key emailaddress.
 */
package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/forgotpassword.
 */
public class ForgotPasswordPost {

    @Expose
    @SerializedName("emailaddress")
    private String emailAddress;
}
