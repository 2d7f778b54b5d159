/*
 * Holds a list of redemptions on top of what PaginatedListData carries.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.PaginatedListData;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A collection with a list of redemption objects
 */

public class Redemptions extends PaginatedListData {
    @Expose
    private List<Redemption> responses = null;

    public List<Redemption> getResponses() {
        return responses;
    }

    public void setResponses(List<Redemption> responses) {
        this.responses = responses;
    }
}
