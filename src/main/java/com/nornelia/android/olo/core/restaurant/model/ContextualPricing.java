/*
 * Holds two flags read from JSON under isposvalidated and issyndicated. Both are boxed Booleans,
 * so a missing key stays null rather than false, and callers must check for null before unboxing.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContextualPricing {

    @Expose
    @SerializedName("isposvalidated")
    private Boolean isPosValidated;

    @Expose
    @SerializedName("issyndicated")
    private Boolean isSyndicated;

    public Boolean getIsPosValidated() {
        return isPosValidated;
    }

    public Boolean getIsSyndicated() {
        return isSyndicated;
    }

    public void setIsPosValidated(Boolean isPosValidated) {
        this.isPosValidated = isPosValidated;
    }

    public void setIsSyndicated(Boolean isSyndicated) {
        this.isSyndicated = isSyndicated;
    }

}
