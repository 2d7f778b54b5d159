/*
 * Gson model for a saved location, holding the favorite's own id, a default flag, and the vendor's
 * id and name. The id and vendorId are separate values from the JSON, so lookups by vendor must
 * use vendorId, not id. Fields absent from the response stay null.
 */
package com.nornelia.android.olo.core.user.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * A location that has been added to a user's account as a favorite.
 *
 */
public class FavoriteLocation {
    
    @Expose
    private BigInteger id;
    
    /**
     * Unboxing a null flag throws NullPointerException; use Boolean.TRUE.equals to treat a missing
     * key as false.
     */
    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;
    
    @Expose
    @SerializedName("vendorid")
    private BigInteger vendorId;
    
    @Expose
    @SerializedName("vendorname")
    private String vendorName;
    
    public BigInteger getId() {
        
        return this.id;
    }
    
    
    
    public Boolean getIsDefault() {
        
        return this.isDefault;
    }
    
    
    
    public BigInteger getVendorId() {
        
        return this.vendorId;
    }
    
    
    
    public String getVendorName() {
        
        return this.vendorName;
    }
    
    
    
    public void setId(BigInteger id) {
        
        this.id = id;
    }
    
    
    
    public void setIsDefault(Boolean isDefault) {
        
        this.isDefault = isDefault;
    }
    
    
    
    public void setVendorId(BigInteger vendorId) {
        
        this.vendorId = vendorId;
    }
    
    
    
    public void setVendorName(String vendorName) {
        
        this.vendorName = vendorName;
    }
}
