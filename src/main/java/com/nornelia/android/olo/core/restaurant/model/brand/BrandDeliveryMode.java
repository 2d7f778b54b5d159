/*
 * Gson-mapped model of one delivery mode a brand offers. It holds a type, a label, a default flag
 * and the allowed time-mode strings. Each field is filled from the JSON key named in its
 * annotation, or from the field name when none is given.
 */
package com.nornelia.android.olo.core.restaurant.model.brand;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandDeliveryMode {

    /**
     * This is a boxed Boolean, so it stays null when the key is missing and unboxing the result of
     * getDefault needs a null check.
     */
    @SerializedName("isdefault")
    @Expose
    private Boolean isDefault;
    @Expose
    private String label;
    @SerializedName("timemodes")
    @Expose
    private List<String> timeModes;
    @Expose
    private String type;

    public Boolean getDefault() {
        return isDefault;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getTimeModes() {
        return timeModes;
    }

    public String getType() {
        return type;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimeModes(List<String> timeModes) {
        this.timeModes = timeModes;
    }

    public void setType(String type) {
        this.type = type;
    }
}
