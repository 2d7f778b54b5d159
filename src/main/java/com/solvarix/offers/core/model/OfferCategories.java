/*
 * Wraps the categories array in a list of OfferCategory.
 */
package com.solvarix.offers.core.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer categories (data of GET api/offers/categories).
 */
public class OfferCategories {
    /**
     * Returns an empty list when the key is missing.
     */
    @Expose
    private List<OfferCategory> categories = new ArrayList<>();

    public List<OfferCategory> getCategories() {
        return categories;
    }
}
