package com.solvarix.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One tier of the program: its name, label and the metric values needed to reach it
 * (e.g. "tier_points" -> 500).
 */
public class Tier {
    @Expose
    private String name;
    @Expose
    private String label;
    @Expose
    @SerializedName("metric_thresholds")
    private Map<String, Integer> metricThresholds = new HashMap<>();

    public String getName() {
        return name;
    }
    public String getLabel() {
        return label;
    }
    public Map<String, Integer> getMetricThresholds() {
        return metricThresholds;
    }
}
