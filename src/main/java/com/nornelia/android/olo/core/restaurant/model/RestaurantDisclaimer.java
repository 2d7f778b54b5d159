/*
 * Holds one disclaimer parsed by Gson: its code, text, name and images. No field has
 * @SerializedName, so the JSON keys are the Java field names. The setters store references without
 * copying.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.nornelia.android.olo.core.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RestaurantDisclaimer {

    @Expose
    private String code;

    @Expose
    private String disclaimer;

    @Expose
    private List<Image> images;

    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }
}
