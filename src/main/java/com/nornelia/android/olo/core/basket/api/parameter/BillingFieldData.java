package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;

/**
 * A billing field sent with a payment (e.g. a gift card number or pin).
 */
public class BillingFieldData {

    @Expose
    private String name;

    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
