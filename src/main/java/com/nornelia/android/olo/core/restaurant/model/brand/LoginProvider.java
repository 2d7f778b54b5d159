package com.nornelia.android.olo.core.restaurant.model.brand;

import com.google.gson.annotations.Expose;

/**
 * A login provider of the brand (see LoginProviderType).
 */
public class LoginProvider {

    @Expose
    private String provider;

    @Expose
    private String type;
}
