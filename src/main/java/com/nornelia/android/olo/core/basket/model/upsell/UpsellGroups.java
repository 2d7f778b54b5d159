/*
 * Top-level holder that Gson fills with a list of UpsellGroup entries; the getter and setter pass
 * that list through unchanged.
 */
package com.nornelia.android.olo.core.basket.model.upsell;

import com.google.gson.annotations.Expose;

import java.util.List;

public class UpsellGroups
{
    /**
     * Stays null when the response has no such field.
     */
    @Expose
    private List<UpsellGroup> groups;

    // -----------------------------------//
    // Getters //
    // -----------------------------------//
    public List<UpsellGroup> getGroups()
    {
        return groups;
    }

    // -----------------------------------//
    // Setters //
    // -----------------------------------//
    public void setGroups(List<UpsellGroup> groups)
    {
        this.groups = groups;
    }

}
