package com.nornelia.android.olo.core.restaurant.model.brand;

import com.google.gson.annotations.Expose;

/**
 * A time mode the brand offers (asap, advance, manual fire).
 */
public class BrandTimeMode {

    @Expose
    private String type;
}
