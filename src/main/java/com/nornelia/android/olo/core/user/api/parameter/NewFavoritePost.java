/*
 * Request body for creating a favorite, which Gson writes under the keys basketid, isdefault and
 * description. A Boolean left null is left out of Gson's output unless the Gson instance is set to
 * serialize nulls, so the flag is only sent when a caller sets it.
 */
package com.nornelia.android.olo.core.user.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewFavoritePost {
    
    @Expose
    @SerializedName("basketid")
    private String basketId;
    
    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;
    
    @Expose
    private String description;
    
    public String getBasketId() {
        
        return this.basketId;
    }
    
    
    
    public void setBasketId(String basketId) {
        
        this.basketId = basketId;
    }
    
    
    
    public Boolean getDefault() {
        
        return this.isDefault;
    }
    
    
    
    public void setDefault(Boolean isDefault) {
        
        this.isDefault = isDefault;
    }
    
    
    
    public String getDescription() {
        
        return this.description;
    }
    
    
    
    public void setDescription(String description) {
        
        this.description = description;
    }
}
