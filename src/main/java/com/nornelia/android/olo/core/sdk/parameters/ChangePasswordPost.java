/*
 * Password change body for a signed-in user: the current password and the new one, under the keys
 * currentpassword and newpassword.
 */
package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/{auth_token}/password.
 */
public class ChangePasswordPost {

    @Expose
    @SerializedName("currentpassword")
    private String currentPassword;
    @Expose
    @SerializedName("newpassword")
    private String newPassword;
}
