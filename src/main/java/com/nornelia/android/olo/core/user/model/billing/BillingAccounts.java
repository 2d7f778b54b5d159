/*
 * Unwraps the billingaccounts array of a response into BillingAccount objects. The list is null,
 * not empty, when the key is missing, and the getter returns the same list instance the field
 * holds.
 */
package com.nornelia.android.olo.core.user.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wrapper class to parse response from API.
 *
 */
public class BillingAccounts {
    
    @Expose
    @SerializedName("billingaccounts")
    private List<BillingAccount> billingAccounts;
    
    public List<BillingAccount> getBillingaccounts() {
        
        return this.billingAccounts;
    }
    
    
    
    public void setBillingaccounts(List<BillingAccount> billingAccounts) {
        
        this.billingAccounts = billingAccounts;
    }
}
