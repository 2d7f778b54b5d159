/*
 * Login request body with credentials and a basket id; Gson writes each field under its own name,
 * except basketId.
 */
package com.nornelia.android.olo.core.sdk.parameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginPost {

    /**
     * Sent under the lowercase key "basketid" rather than the field name.
     */
    @Expose
    @SerializedName("basketid")
    private String basketId;
    @Expose
    private String login;
    @Expose
    private String password;

    public String getBasketId() {
        return basketId;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setBasketId(String basketId) {
        this.basketId = basketId;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
