package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.PaginatedListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of rewards (data of GET api/rewards).
 */
public class Rewards extends PaginatedListData {
    @Expose
    private List<Reward> rewards = new ArrayList<>();

    public List<Reward> getRewards() {
        return rewards;
    }
}
