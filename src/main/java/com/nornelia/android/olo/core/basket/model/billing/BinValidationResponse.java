/*
 * Reads the JSON key ispinrequired into a boxed Boolean; null means the key was missing, and
 * unboxing that null in a condition throws NullPointerException.
 */
package com.nornelia.android.olo.core.basket.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BinValidationResponse {

    @Expose
    @SerializedName("ispinrequired")
    private Boolean isPinRequired;

    public Boolean getPinRequired() {
        return isPinRequired;
    }

    public void setPinRequired(Boolean isPinRequired) {
        this.isPinRequired = isPinRequired;
    }
}
