/*
 * Gson model of one preference, extending BaseData. It holds the preference name, its display
 * text, its UI hint and its flags, plus a Domain of allowed, user-added and selected values. The
 * detail screen reads isUnbounded to decide whether values can be added. It passes isMultiSelect
 * back to its caller with the result.
 */
package com.solvarix.preferences.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Preference extends BaseData {

    @Expose
    private String name;

    @Expose
    @SerializedName("is_multi_select")
    private boolean isMultiSelect;

    @Expose
    @SerializedName("is_unbounded")
    private boolean isUnbounded;

    @Expose
    private String description;

    @Expose
    private String label;

    @Expose
    @SerializedName("ui_hint")
    private String uiHint;

    /**
     * Unlike Domain's lists, this has no initializer. It stays null when the JSON carries no
     * "domain" key, so callers that reach into it must expect that.
     */
    @Expose
    private Domain domain;

    public String getDescription() {
        return description;
    }

    public Domain getDomain() {
        return domain;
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

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public boolean isUnbounded() {
        return isUnbounded;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    /**
     * The setters for the two flags keep the "Is" prefix, matching the field names and not the
     * JavaBean boolean style.
     */
    public void setIsMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public void setIsUnbounded(boolean isUnbounded) {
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
}
