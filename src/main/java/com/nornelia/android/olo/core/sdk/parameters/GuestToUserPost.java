/*
 * Request body for turning a guest order into a user account, carrying a password and an opt-in
 * value, both as strings.
 */
package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;

public class GuestToUserPost {

    @Expose
    private String optIn;
    @Expose
    private String password;

    public GuestToUserPost() {
    }

    public String getOptIn() {
        return optIn;
    }

    public String getPassword() {
        return password;
    }

    public void setOptIn(String optIn) {
        this.optIn = optIn;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
