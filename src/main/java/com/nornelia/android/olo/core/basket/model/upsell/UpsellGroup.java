/*
 * Holds one titled group of upsell items as Gson maps it from JSON. The class only stores and
 * returns its list and title, with no checks.
 */
package com.nornelia.android.olo.core.basket.model.upsell;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpsellGroup
{
    /**
     * The same list reference is stored and returned. Gson leaves it null when the JSON has no
     * such field.
     */
    @Expose
    private List<UpsellItem> items;
    @Expose
    private String title;

    // -----------------------------------//
    // Getters //
    // -----------------------------------//
    public List<UpsellItem> getItems()
    {
        return items;
    }

    public String getTitle()
    {
        return title;
    }

    // -----------------------------------//
    // Setters //
    // -----------------------------------//
    public void setItems(List<UpsellItem> items)
    {
        this.items = items;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

}
