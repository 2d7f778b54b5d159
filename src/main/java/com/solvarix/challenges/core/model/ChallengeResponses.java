/*
 * One page of challenge responses; the total entry count comes from PaginatedListData.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the member's challenge responses.
 */
public class ChallengeResponses extends PaginatedListData {
    /**
     * Starts as an empty list, so a response without the key gives an empty list rather than null.
     */
    @Expose
    private List<ChallengeResponse> responses = new ArrayList<>();

    public List<ChallengeResponse> getResponses() {
        return responses;
    }
}
