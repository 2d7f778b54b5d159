/*
 * Gson-mapped label for menu items, made of a code, a display name and a list of images, all keyed
 * by field name. The image list is null when absent.
 */
package com.nornelia.android.olo.core.restaurant.model.menu;

import com.nornelia.android.olo.core.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ItemLabel {

    @Expose
    private String code;
    @Expose
    private List<Image> images = null;
    @Expose
    private String name;

    public String getCode() {
        return code;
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

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }
}
