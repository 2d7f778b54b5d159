/*
 * Gson model of tier progress: the primary metric name, the tier in progression, an expressions
 * flag, metric names, the current tier and the list of all tiers.
 */
package com.solvarix.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tiers {
    @Expose
    @SerializedName("primary_metric_name")
    private String primaryMetricName;
    @Expose
    @SerializedName("tier_in_progression")
    private String tierInProgression;
    @Expose
    @SerializedName("expressions_exist")
    private boolean expressionsExist;
    /**
     * Both lists start empty, so an absent key yields an empty list rather than null; an explicit
     * JSON null or a setter call with null still replaces it.
     */
    @Expose
    private List<String> metrics = new ArrayList<>();
    @Expose
    @SerializedName("current_tier")
    private CurrentTier currentTier;
    @Expose
    private List<Tier> tiers = new ArrayList<>();

    public CurrentTier getCurrentTier() {
        return currentTier;
    }
    public List<String> getMetrics() {
        return metrics;
    }
    public String getPrimaryMetricName() {
        return primaryMetricName;
    }
    public String getTierInProgression() {
        return tierInProgression;
    }
    /**
     * Returns the stored list itself, so changes by the caller show up in this object.
     */
    public List<Tier> getTiers() {
        return tiers;
    }
    public boolean isExpressionsExist() {
        return expressionsExist;
    }

    public void setCurrentTier(CurrentTier currentTier) {
        this.currentTier = currentTier;
    }

    public void setExpressionsExist(boolean expressionsExist) {
        this.expressionsExist = expressionsExist;
    }

    /**
     * Keeps the given reference as is; no copy is made.
     */
    public void setMetrics(List<String> metrics) {
        this.metrics = metrics;
    }

    public void setPrimaryMetricName(String primaryMetricName) {
        this.primaryMetricName = primaryMetricName;
    }
    
    public void setTierInProgression(String tierInProgression) {
        this.tierInProgression = tierInProgression;
    }

    public void setTiers(List<Tier> tiers) {
        this.tiers = tiers;
    }
}
