/*
 * Gson model for a balance result: a Double amount plus a message and a success flag from the same
 * JSON object. It is used both inside BillingAccount and in the list held by StoredValueCards. All
 * three fields are boxed, so missing keys read as null.
 */
package com.nornelia.android.olo.core.user.model.billing;

import com.google.gson.annotations.Expose;

/**
 * Describes a balance belonging to a {@link BillingAccount}.
 *
 */
public class BillingBalance {
    
    @Expose
    private Double balance;
    
    @Expose
    private String message;
    
    @Expose
    private Boolean success;
    
    public Double getBalance() {
        
        return this.balance;
    }
    
    
    
    public String getMessage() {
        
        return this.message;
    }
    
    
    
    public Boolean getSuccess() {
        
        return this.success;
    }
    
    
    
    public void setBalance(Double balance) {
        
        this.balance = balance;
    }
    
    
    
    public void setMessage(String message) {
        
        this.message = message;
    }
    
    
    
    public void setSuccess(Boolean success) {
        
        this.success = success;
    }
}
