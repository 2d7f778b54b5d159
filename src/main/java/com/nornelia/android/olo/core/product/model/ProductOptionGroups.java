/*
 * Wrapper for a product's option groups, so the list can be read from the optiongroups key of the
 * JSON object.
 */
package com.nornelia.android.olo.core.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The option groups of a product (products/{product_id}/modifiers).
 */
public class ProductOptionGroups {

    @Expose
    @SerializedName("optiongroups")
    private List<ProductOptionGroup> optionGroups;

    /**
     * Null when the response lacks that key.
     */
    public List<ProductOptionGroup> getOptionGroups() {
        return optionGroups;
    }
}
