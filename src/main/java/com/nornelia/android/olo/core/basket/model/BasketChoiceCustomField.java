/*
 * One custom field on a basket choice, pairing a field id with its string value.
 * BasketProduct.convertToNewBasketProduct copies both values into a BatchProductChoiceCustomField
 * when it rebuilds a product.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class BasketChoiceCustomField {

    @SerializedName("fieldid")
    @Expose
    private BigInteger fieldId;
    @Expose
    private String value;

    public BigInteger getFieldId() {
        return fieldId;
    }

    public String getValue() {
        return value;
    }

    public void setFieldId(BigInteger fieldId) {
        this.fieldId = fieldId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
