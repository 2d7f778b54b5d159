/*
 * Carries the JSON result of a gift card reload, on top of the BaseData fields it extends. It
 * holds a hosted page address, the updated Giftcard and the ReloadTransaction, each stored and
 * returned unchanged.
 */
package com.solvarix.giftcards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftcardReload extends BaseData {

    /**
     * A plain string; nothing here checks that it is a well-formed address.
     */
    @SerializedName("hosted_page")
    @Expose
    private String hostedPage;
    @Expose
    private Giftcard giftcard;
    @Expose
    private ReloadTransaction transaction;

    public Giftcard getGiftcard() {
        return giftcard;
    }

    public String getHostedPage() {
        return hostedPage;
    }

    public ReloadTransaction getTransaction() {
        return transaction;
    }

    public void setGiftcard(Giftcard giftcard) {
        this.giftcard = giftcard;
    }

    public void setHostedPage(String hostedPage) {
        this.hostedPage = hostedPage;
    }

    public void setTransaction(ReloadTransaction transaction) {
        this.transaction = transaction;
    }
}
