/*
 * Gson target for a response that holds a providers string list and a userid. Both start null and
 * stay null when their keys are absent, so callers must check them before iterating providers or
 * using the id.
 */
package com.nornelia.android.olo.core.user.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Container class used to parse response from API call to detect existing user.
 *
 */
public class ExistingUser {
    
    @Expose
    private List<String> providers;
    
    @Expose
    @SerializedName("userid")
    private String userId;
    
    public List<String> getProviders() {
        
        return this.providers;
    }
    
    
    
    public String getUserId() {
        
        return this.userId;
    }
    
    
    
    public void setProviders(List<String> providers) {
        
        this.providers = providers;
    }
    
    
    
    public void setUserId(String userId) {
        
        this.userId = userId;
    }
}
