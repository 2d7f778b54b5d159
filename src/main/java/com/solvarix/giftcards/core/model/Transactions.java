/*
 * One page of a gift card's transactions, with the paging fields coming from PaginatedListData.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of transactions of a gift card.
 */
public class Transactions extends PaginatedListData {
    /**
     * Starts empty, so a page without the key gives an empty list.
     */
    @Expose
    private List<Transaction> transactions = new ArrayList<>();

    public List<Transaction> getTransactions() {
        return transactions;
    }
}
