/*
 * Groups the list-shaped JSON pieces of a preference domain: plain strings, detailed
 * PreferenceDomainItem entries, a selected string list and an untyped user list.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreferenceDomain {

    /**
     * The explicit null initialisers equal the default, so every list here is null until Gson
     * finds its key or a setter runs.
     */
    @SerializedName("list")
    @Expose
    private List<String> list = null;

    @SerializedName("list_with_details")
    @Expose
    private List<PreferenceDomainItem> listWithDetails = null;

    @SerializedName("selected")
    @Expose
    private List<String> selected;

    /**
     * Declared as List<Object>, so Gson fills it with its generic forms: maps for objects, doubles
     * for numbers, strings, booleans and nested lists.
     */
    @SerializedName("user")
    @Expose
    private List<Object> user = null;

    public List<String> getList() {
        return list;
    }

    public List<PreferenceDomainItem> getListWithDetails() {
        return listWithDetails;
    }

    public List<String> getSelected() {
        return selected;
    }

    public List<Object> getUser() {
        return user;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setListWithDetails(List<PreferenceDomainItem> listWithDetails) {
        this.listWithDetails = listWithDetails;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    public void setUser(List<Object> user) {
        this.user = user;
    }

}
