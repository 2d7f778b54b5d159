/*
 * Wraps the JSON key rewards so Gson can read a response whose top level is an object holding the
 * reward list.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LoyaltyRewards {

    @Expose
    private List<LoyaltyReward> rewards;

    public List<LoyaltyReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<LoyaltyReward> rewards) {
        this.rewards = rewards;
    }
}
