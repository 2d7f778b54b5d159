/*
 * Gson model for five contact preference settings. Each is kept as a String under its lowercase
 * JSON key rather than converted to a boolean, so the values pass through exactly as the API sends
 * them. A missing key leaves its field null.
 */
package com.nornelia.android.olo.core.user.model.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Describes the user's privacy settings.
 *
 */
public class ContactOptions {
    
    /**
     * The explicit names keep the lowercase JSON keys fixed even if these fields are renamed.
     */
    @Expose
    @SerializedName("emailreceipts")
    private String emailReceipts;
    
    @Expose
    @SerializedName("followups")
    private String followUps;
    
    @Expose
    @SerializedName("marketingsms")
    private String marketingSms;
    
    @Expose
    @SerializedName("optin")
    private String optIn;
    
    @Expose
    private String upsell;
    
    public String getEmailReceipts() {
        
        return this.emailReceipts;
    }
    
    
    
    public String getFollowUps() {
        
        return this.followUps;
    }
    
    
    
    public String getMarketingSms() {
        
        return this.marketingSms;
    }
    
    
    
    public String getOptIn() {
        
        return this.optIn;
    }
    
    
    
    public String getUpsell() {
        
        return this.upsell;
    }
    
    
    
    public void setEmailReceipts(String emailReceipts) {
        
        this.emailReceipts = emailReceipts;
    }
    
    
    
    public void setFollowUps(String followUps) {
        
        this.followUps = followUps;
    }
    
    
    
    public void setMarketingSms(String marketingSms) {
        
        this.marketingSms = marketingSms;
    }
    
    
    
    public void setOptIn(String optIn) {
        
        this.optIn = optIn;
    }
    
    
    
    public void setUpsell(String upsell) {
        
        this.upsell = upsell;
    }
}
