/*
 * Wraps the list under the JSON key schemes so Gson can read the response object; the list is null
 * if the key is missing.
 */
package com.nornelia.android.olo.core.basket.model.loyalty;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LoyaltySchemes {

    @Expose
    private List<LoyaltyScheme> schemes;

    public List<LoyaltyScheme> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<LoyaltyScheme> schemes) {
        this.schemes = schemes;
    }
}
