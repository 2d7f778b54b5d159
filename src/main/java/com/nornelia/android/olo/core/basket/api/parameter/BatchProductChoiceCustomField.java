/*
 * Pairs a field id (JSON key "fieldid") with its string value, forming the innermost level of a
 * batch product's choice tree.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class BatchProductChoiceCustomField {
    @Expose
    @SerializedName("fieldid")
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
