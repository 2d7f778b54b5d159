/*
 * Wraps the list found under the JSON key billingschemes so Gson can read the whole response
 * object; the list stays null if the key is absent.
 */
package com.nornelia.android.olo.core.basket.model.billing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingSchemes {

    @Expose
    @SerializedName("billingschemes")
    private List<BillingScheme> billingSchemes;

    public List<BillingScheme> getBillingSchemes() {
        return billingSchemes;
    }

    public void setBillingSchemes(List<BillingScheme> billingSchemes) {
        this.billingSchemes = billingSchemes;
    }
}
