/*
 * Holds the JSON answer to a gift card purchase: the hosted page address and the purchased
 * Giftcard, both stored and returned unchanged.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PurchaseResponse {

    /**
     * Only this annotation ties the field to the JSON key hosted_page.
     */
    @SerializedName("hosted_page")
    @Expose
    private String hostedPageUrl;

    @Expose
    private Giftcard giftcard;

    public Giftcard getGiftcard() {
        return giftcard;
    }

    public String getHostedPageUrl() {
        return hostedPageUrl;
    }

    public void setGiftcard(Giftcard giftcard) {
        this.giftcard = giftcard;
    }

    public void setHostedPageUrl(String hostedPageUrl) {
        this.hostedPageUrl = hostedPageUrl;
    }
}
