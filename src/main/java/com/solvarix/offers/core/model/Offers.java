/*
 * One page of offers, with the paging fields coming from PaginatedListData.
 */
package com.solvarix.offers.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of offers (data of GET api/offers).
 */
public class Offers extends PaginatedListData {
    @Expose
    private List<Offer> offers = new ArrayList<>();

    public List<Offer> getOffers() {
        return offers;
    }

    /**
     * Replaces the list reference itself; the getter hands out that same list, so changes made
     * through it show here too.
     */
    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }
}
