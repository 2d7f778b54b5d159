/*
 * Request body that carries the custom field values and the handoff mode, with @SerializedName
 * mapping each field to its lowercase JSON key.
 */
package com.nornelia.android.olo.core.order.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManualFireOrderPost {
    @Expose
    @SerializedName("customfieldvalues")
    private List<CustomFieldValue> customFieldValue;
    @Expose
    @SerializedName("handoffmode")
    private String handoffMode;

    public List<CustomFieldValue> getCustomFieldValue() { return this.customFieldValue; }
    public String getHandoffMode() { return this.handoffMode; }

    /**
     * The setter stores the caller's list itself, not a copy, so later edits to that list show up
     * in this body; Gson leaves a null field out unless it is set to serialize nulls.
     */
    public void setCustomFieldValue(List<CustomFieldValue> customFieldValue) { this.customFieldValue = customFieldValue; }
    public void setHandoffMode(String handoffMode) { this.handoffMode = handoffMode; }
}
