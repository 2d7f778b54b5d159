/*
 * Gson-mapped collection of ItemLabel entries with a shared image path read from "imagepath". The
 * labels list is null when the JSON omits it.
 */
package com.nornelia.android.olo.core.restaurant.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemLabels {

    /**
     * Stored exactly as given; nothing in this class joins it with the label images.
     */
    @SerializedName("imagepath")
    @Expose
    private String imagePath;
    @SerializedName("labels")
    @Expose
    private List<ItemLabel> labels = null;

    public String getImagePath() {
        return imagePath;
    }

    public List<ItemLabel> getLabels() {
        return labels;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLabels(List<ItemLabel> labels) {
        this.labels = labels;
    }
}
