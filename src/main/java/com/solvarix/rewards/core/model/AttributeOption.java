/*
 * Holds one selectable option of an attribute as Gson maps it from JSON: code, label, hint and a
 * default flag, plus an attribute id stored alongside them.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection with the data model of an option linked with an attribute
 */

public class AttributeOption extends BaseData {
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Maps the JSON key default, which is a Java keyword and so cannot be a field name; a missing
     * key leaves it false.
     */
    @SerializedName("default")
    @Expose
    private boolean isDefault;

    @SerializedName("hint")
    @Expose
    private String hint;

    @SerializedName("label")
    @Expose
    private String label;

    private int attributeId;

    public int getAttributeId() {
        return attributeId;
    }

    public String getCode() {
        return code;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
