/*
 * Pairs a custom field's numeric id with its text value for Gson; with no @SerializedName, both
 * JSON keys come from the field names under Gson's default naming.
 */
package com.nornelia.android.olo.core.order.api.parameter;

import com.google.gson.annotations.Expose;

import java.math.BigInteger;

public class CustomFieldValue {
    @Expose
    private BigInteger id;
    @Expose
    private String value;

    public BigInteger getId() { return this.id; }
    public String getValue() { return this.value; }

    public void setId(BigInteger id) { this.id = id; }
    public void setValue(String value) { this.value = value; }
}
