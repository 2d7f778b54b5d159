/*
 * Wraps the cardbalances array and parses each element with BillingBalance's mapping. A response
 * without that key leaves the list null rather than empty.
 */
package com.nornelia.android.olo.core.user.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoredValueCards {
    
    @Expose
    @SerializedName("cardbalances")
    private List<BillingBalance> cardBalances;
    
    public List<BillingBalance> getCardBalances() {
        
        return this.cardBalances;
    }
    
    
    
    public void setCardBalances(List<BillingBalance> cardBalances) {
        
        this.cardBalances = cardBalances;
    }
}
