/*
 * One page of challenges, with the total entry count inherited from PaginatedListData.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of challenges (data of GET api/challenges).
 */
public class Challenges extends PaginatedListData {
    /**
     * Starts as an empty list, so a response without the key gives an empty list rather than null.
     */
    @Expose
    private List<Challenge> challenges = new ArrayList<>();

    public List<Challenge> getChallenges() {
        return challenges;
    }
}
