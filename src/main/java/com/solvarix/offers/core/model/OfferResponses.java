/*
 * Holds one page of OfferResponse entries, read under the default naming policy from the key
 * responses; getOffers and setOffers use that same list.
 */
package com.solvarix.offers.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class OfferResponses extends PaginatedListData {
    @Expose
    private List<OfferResponse> responses = new ArrayList<>();

    public List<OfferResponse> getOffers() {
        return this.responses;
    }

    public void setOffers(List<OfferResponse> responses) {
        this.responses = responses;
    }
}
