/*
 * Request body with a single isdefault flag. If the Boolean is left null, Gson by default drops
 * the key and writes an empty JSON object.
 */
package com.nornelia.android.olo.core.user.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCreditCardPost {
    
    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;
    
    public Boolean getDefault() {
        
        return this.isDefault;
    }
    
    
    
    public void setDefault(Boolean isDefault) {
        
        this.isDefault = isDefault;
    }
}
