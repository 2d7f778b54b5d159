/*
 * Wraps the card_classes JSON array in a list of CardClass.
 */
package com.solvarix.giftcards.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift card classes on sale.
 */
public class CardClasses {
    /**
     * Starts empty, so when the key is absent the getter returns an empty list instead of null.
     */
    @SerializedName("card_classes")
    @Expose
    private List<CardClass> cardClasses = new ArrayList<>();

    public List<CardClass> getCardClasses() {
        return cardClasses;
    }
}
