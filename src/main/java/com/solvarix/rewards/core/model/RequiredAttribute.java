package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An attribute group the member must choose before redeeming a reward (e.g. size), with its options.
 */
public class RequiredAttribute {
    @Expose
    private String name;

    @Expose
    private String label;

    @SerializedName("reward_attributes")
    @Expose
    private List<Attribute> rewardAttributes = new ArrayList<>();

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public List<Attribute> getRewardAttributes() {
        return rewardAttributes;
    }
}
