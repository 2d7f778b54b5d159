package com.nornelia.android.olo.core.user.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * Stores that data that must be posted to API in order to set a user's default address.
 *
 */
public class UserDefaultAddress {
    
    /**
     * BigInteger holds ids of any length without overflow. A null id is left unset and Gson omits
     * it by default.
     */
    @Expose
    @SerializedName("addressid")
    private BigInteger addressId;
    
    public BigInteger getAddressId() {
        
        return this.addressId;
    }
    
    
    
    public void setAddressId(BigInteger addressId) {
        
        this.addressId = addressId;
    }
}
