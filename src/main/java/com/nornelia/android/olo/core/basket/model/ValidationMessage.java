package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;

/**
 * A message returned with a basket, e.g. about a change made while validating it.
 */
public class ValidationMessage {

    @Expose
    private String category;

    @Expose
    private String message;
}
