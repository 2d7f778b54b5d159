/*
 * Body of the password change by user id, carrying only the new password under the key
 * newpassword.
 */
package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of users/byid/{user_guid}/password.
 */
public class ChangePasswordByGuidPost {

    @Expose
    @SerializedName("newpassword")
    private String newPassword;
}
