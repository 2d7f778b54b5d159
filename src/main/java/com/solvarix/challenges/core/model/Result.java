/*
 * Holds one row of poll results: a label, a percentage kept as a String and an integer total.
 * Without @SerializedName, the JSON keys are the field names unless Gson applies a naming policy.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Result extends BaseData implements Serializable {

    @Expose
    private String label;

    @Expose
    private String percentage;

    @Expose
    private int total;

    public String getLabel() {
        return label;
    }

    public String getPercentage() {
        return percentage;
    }

    public int getTotal() {
        return total;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
