/*
 * Gson model for one billing account: an id, a type, card details, a nested BillingBalance, and
 * default and removable flags, each mapped from a lowercase JSON key. Every field is boxed or an
 * object, so a key absent from the response leaves it null rather than zero or false.
 * BillingAccounts holds a list of these.
 */
package com.nornelia.android.olo.core.user.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * Describes a billing account.
 *
 */
public class BillingAccount {
    
    /**
     * BigInteger holds an integer id of any size from the JSON number without the overflow a long
     * could hit.
     */
    @Expose
    @SerializedName("accountid")
    private BigInteger accountId;
    
    @Expose
    @SerializedName("accounttype")
    private String accountType;
    
    /**
     * This nested object is parsed with BillingBalance's own field mapping, and it is null if the
     * account has no balance key.
     */
    @Expose
    private BillingBalance balance;
    
    @Expose
    @SerializedName("cardsuffix")
    private String cardSuffix;
    
    @Expose
    @SerializedName("cardtype")
    private String cardType;
    
    @Expose
    private String description;
    
    /**
     * Kept as the raw string from the response; no date parsing happens here.
     */
    @Expose
    private String expiration;
    
    /**
     * Unboxing a null value here throws NullPointerException, so a Boolean.TRUE.equals check
     * handles a missing key.
     */
    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;
    
    @Expose
    private Boolean removable;
    
    public BigInteger getAccountId() {
        
        return this.accountId;
    }
    
    
    
    public String getAccountType() {
        
        return this.accountType;
    }
    
    
    
    public BillingBalance getBalance() {
        
        return this.balance;
    }
    
    
    
    public String getCardSuffix() {
        
        return this.cardSuffix;
    }
    
    
    
    public String getCardType() {
        
        return this.cardType;
    }
    
    
    
    public String getDescription() {
        
        return this.description;
    }
    
    
    
    public String getExpiration() {
        
        return this.expiration;
    }
    
    
    
    public Boolean getIsDefault() {
        
        return this.isDefault;
    }
    
    
    
    public Boolean getRemovable() {
        
        return this.removable;
    }
    
    
    
    public void setAccountId(BigInteger accountId) {
        
        this.accountId = accountId;
    }
    
    
    
    public void setAccountType(String accountType) {
        
        this.accountType = accountType;
    }
    
    
    
    public void setBalance(BillingBalance balance) {
        
        this.balance = balance;
    }
    
    
    
    public void setCardSuffix(String cardSuffix) {
        
        this.cardSuffix = cardSuffix;
    }
    
    
    
    public void setCardType(String cardType) {
        
        this.cardType = cardType;
    }
    
    
    
    public void setDescription(String description) {
        
        this.description = description;
    }
    
    
    
    public void setExpiration(String expiration) {
        
        this.expiration = expiration;
    }
    
    
    
    public void setIsDefault(Boolean isDefault) {
        
        this.isDefault = isDefault;
    }
    
    
    
    public void setRemovable(Boolean removable) {
        
        this.removable = removable;
    }
}
