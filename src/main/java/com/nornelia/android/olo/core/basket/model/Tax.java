/*
 * Represents one labelled tax amount as Gson reads it from the JSON keys label and tax; either
 * field stays null when its key is missing.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;

public class Tax {

    @Expose
    private String label;

    @Expose
    private Double tax;

    public String getLabel() {
        return label;
    }

    public Double getTax() {
        return tax;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }
}
