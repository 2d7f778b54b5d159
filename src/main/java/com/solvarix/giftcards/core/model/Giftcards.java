/*
 * Represents one page of a gift card list response. It adds the cards themselves and the balance
 * totals to the paging fields of PaginatedListData.
 */
package com.solvarix.giftcards.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Giftcards extends PaginatedListData {

    /**
     * Left as a raw Gson JsonObject, so its keys and value types are not checked here and callers
     * read entries straight from the tree.
     */
    @SerializedName("balance_per_currency")
    @Expose
    private JsonObject balancePerCurrency;

    @Expose
    private List<Giftcard> giftcards;

    /**
     * Kept as a string, like Giftcard.balance, so any number parsing is the caller's job.
     */
    @SerializedName("total_balance")
    @Expose
    private String totalBalance;

    public JsonObject getBalancePerCurrency() {
        return balancePerCurrency;
    }

    public List<Giftcard> getGiftcards() {
        return giftcards;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setBalancePerCurrency(JsonObject balancePerCurrency) {
        this.balancePerCurrency = balancePerCurrency;
    }

    public void setGiftcards(List<Giftcard> giftcards) {
        this.giftcards = giftcards;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }
}
