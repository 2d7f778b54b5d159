/*
 * Wraps the reward categories array in a list of Category, empty when the key is absent.
 */
package com.solvarix.rewards.core.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward categories.
 */
public class Categories {
    @Expose
    private List<Category> categories = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }
}
