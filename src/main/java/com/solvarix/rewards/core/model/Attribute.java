/*
 * Holds one attribute as Gson maps it from JSON: its data type, hint, label and name, plus the
 * list of options it offers. Each accessor reads or replaces a field directly with no checks.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A collection with the data model of an attribute linked with a respondable
 */

public class Attribute extends BaseData {
    @SerializedName("data_type")
    @Expose
    private String dataType;

    /**
     * Stays null, not empty, when the JSON has no attribute_options key, so callers must check for
     * null before iterating; the getter hands back the stored list itself, so changes made to it
     * change this model.
     */
    @SerializedName("attribute_options")
    @Expose
    private List<AttributeOption> attributeOptions = null;

    @SerializedName("hint")
    @Expose
    private String hint;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("name")
    @Expose
    private String name;

    public List<AttributeOption> getAttributeOptions() {
        return attributeOptions;
    }

    public String getDataType() {
        return dataType;
    }

    public String getHint() {
        return hint;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setAttributeOptions(List<AttributeOption> attributeOptions) {
        this.attributeOptions = attributeOptions;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }
}
