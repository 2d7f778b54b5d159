/*
 * Pairs the LoginUser parsed from the JSON key user with the token string from the same response
 * object. Gson fills both in one pass, and either is null if its key is missing.
 */
package com.nornelia.android.olo.core.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps a user and API token in the same object.
 *
 */
public class LoginResponse {
    
    @Expose
    @SerializedName("user")
    private LoginUser loginUser;
    
    @Expose
    private String token;
    
    public LoginUser getLoginUser() {
        
        return this.loginUser;
    }
    
    
    
    public String getToken() {
        
        return this.token;
    }
    
    
    
    public void setLoginUser(LoginUser loginUser) {
        
        this.loginUser = loginUser;
    }
    
    
    
    public void setToken(String token) {
        
        this.token = token;
    }
}
