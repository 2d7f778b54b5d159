/*
 * Describes one custom field attached to a product option: its id, label, whether it is required
 * and its maximum length, all read by Gson.
 */
package com.nornelia.android.olo.core.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * A custom field attached to a product option.
 */
@SuppressWarnings("unused")
public class ProductCustomField {

    @Expose
    private BigInteger id;

    /**
     * Boolean and Integer are boxed, so a missing isrequired or maxlength key leaves null; callers
     * must decide what null means before unboxing, which otherwise throws NullPointerException.
     */
    @SerializedName("isrequired") @Expose
    private Boolean isRequired;

    @Expose
    private String label;

    @SerializedName("maxlength") @Expose
    private Integer maxLength;

    public BigInteger getId() {
        return id;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public String getLabel() {
        return label;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setIsRequired(Boolean isRequired) {
        this.isRequired = isRequired;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }
}
