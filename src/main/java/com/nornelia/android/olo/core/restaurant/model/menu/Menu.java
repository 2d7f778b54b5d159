/*
 * Gson-mapped menu holding product categories and an image path read from the "imagepath" key. The
 * category list is null when absent. Its getter returns the stored list itself, so changes to that
 * list affect this menu.
 */
package com.nornelia.android.olo.core.restaurant.model.menu;

import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Menu {

    @Expose
    private List<ProductCategory> categories = null;
    @SerializedName("imagepath")
    @Expose
    private String imagePath;

    public List<ProductCategory> getCategories() {
        return categories;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setCategories(List<ProductCategory> categories) {
        this.categories = categories;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
