/*
 * Holds one preference as read from JSON: its name, label and description, display flags, a nested
 * PreferenceDomain and the current value list. It extends BaseData and exposes plain getters and
 * setters without validation.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Preference  extends BaseData {

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("domain")
    @Expose
    private PreferenceDomain domain;

    /**
     * isMultiSelect and isUnbounded are boxed Booleans, so they are null, not false, when the JSON
     * omits them; unboxing getIsMultiSelect or getIsUnbounded in a condition then throws
     * NullPointerException.
     */
    @SerializedName("is_multi_select")
    @Expose
    private Boolean isMultiSelect;

    @SerializedName("is_unbounded")
    @Expose
    private Boolean isUnbounded;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("ui_hint")
    @Expose
    private String uiHint;

    /**
     * Stays null when the value key is absent; otherwise Gson fills it with a List of strings, and
     * getValue hands back that same list.
     */
    @SerializedName("value")
    @Expose
    private List<String> value;

    public String getDescription() {
        return description;
    }

    public PreferenceDomain getDomain() {
        return domain;
    }

    public Boolean getIsMultiSelect() {
        return isMultiSelect;
    }

    public Boolean getIsUnbounded() {
        return isUnbounded;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getUiHint() {
        return uiHint;
    }

    public List<String> getValue() {
        return value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(PreferenceDomain domain) {
        this.domain = domain;
    }

    public void setIsMultiSelect(Boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public void setIsUnbounded(Boolean isUnbounded) {
        this.isUnbounded = isUnbounded;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUiHint(String uiHint) {
        this.uiHint = uiHint;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

}
