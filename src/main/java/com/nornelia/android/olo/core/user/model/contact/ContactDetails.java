/*
 * Holds one string read from or written to the contactdetails key. The value is kept as plain
 * text, and Gson leaves it null when the key is absent.
 */
package com.nornelia.android.olo.core.user.model.contact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wrapper class to parse response from response.
 *
 */
public class ContactDetails {
    
    @Expose
    @SerializedName("contactdetails")
    private String contactDetails;
    
    public String getContactDetails() {
        
        return this.contactDetails;
    }
    
    
    
    public void setContactDetails(String contactDetails) {
        
        this.contactDetails = contactDetails;
    }
}
