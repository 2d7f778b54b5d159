/*
 * Gson model of the values a preference can take. Each list starts empty, so keys absent from the
 * JSON leave an empty list rather than null. The setters replace a list object outright and do not
 * copy it.
 */
package com.solvarix.preferences.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Domain {

    @Expose
    private List<String> list = new ArrayList<>();

    @Expose
    private List<String> user = new ArrayList<>();

    @Expose
    private List<String> selected = new ArrayList<>();

    /**
     * Maps to the JSON key "list_with_details". The other three lists use their field names as
     * keys.
     */
    @Expose
    @SerializedName("list_with_details")
    private List<ListDetails> listWithDetails = new ArrayList<>();

    public List<String> getList() {
        return list;
    }

    public List<ListDetails> getListWithDetails() {
        return listWithDetails;
    }

    public List<String> getSelected() {
        return selected;
    }

    public List<String> getUser() {
        return user;
    }

    /**
     * The list passed in becomes the live list. Later changes made through getList() reach the
     * caller's list, and the reverse is also true.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    public void setListWithDetails(List<ListDetails> listWithDetails) {
        this.listWithDetails = listWithDetails;
    }

    public void setSelected(List<String> selected) {
        this.selected = selected;
    }

    public void setUser(List<String> user) {
        this.user = user;
    }
}
