/*
 * Menu category parsed by Gson: its id, its name, the products it contains and its images, all
 * read through getters.
 */
package com.nornelia.android.olo.core.product.model;

import com.google.gson.annotations.Expose;
import com.nornelia.android.olo.core.Image;

import java.math.BigInteger;
import java.util.List;

/**
 * A category of a restaurant menu and its products.
 */
public class ProductCategory {

    /**
     * A BigInteger, so an id of any size parses without overflowing a long.
     */
    @Expose
    private BigInteger id;

    @Expose
    private String name;

    @Expose
    private List<Product> products;

    @Expose
    private List<Image> images;

    public BigInteger getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Image> getImages() {
        return images;
    }
}
