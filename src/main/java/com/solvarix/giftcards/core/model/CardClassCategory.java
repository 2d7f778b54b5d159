/*
 * A Gson model pairing a gift card class category's name with its label; a missing key leaves that
 * field null.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * A category of gift card classes.
 */
public class CardClassCategory extends BaseData {
    @Expose
    private String name;

    @Expose
    private String label;

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
