/*
 * Wraps a list of RestaurantDisclaimer entries with one imagePath string, read from the JSON key
 * "imagepath". The path is kept only at this level and is not joined to any image here.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestaurantDisclaimers {

    @Expose
    private List<RestaurantDisclaimer> disclaimers;

    @SerializedName("imagepath")
    @Expose
    private String imagePath;

    public List<RestaurantDisclaimer> getDisclaimers() {
        return disclaimers;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setDisclaimers(List<RestaurantDisclaimer> disclaimers) {
        this.disclaimers = disclaimers;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
