package com.nornelia.android.olo.core.basket.model.billing;

import com.google.gson.annotations.Expose;

/**
 * An input field a billing scheme asks for (see FieldInputName, FieldInputType).
 */
public class BillingFieldInput {

    @Expose
    private String name;

    @Expose
    private String type;

    @Expose
    private String label;
}
