/*
 * Gson-mapped pair of lists, choices and products, each null when its key is absent. Choice
 * entries are EightySixedChoice ids, and product entries use the EightySixed type from the product
 * model.
 */
package com.nornelia.android.olo.core.restaurant.model.menu;

import com.nornelia.android.olo.core.product.model.EightySixed;
import com.google.gson.annotations.Expose;

import java.util.List;

public class EightySixedItems {

    @Expose
    private List<EightySixedChoice> choices = null;
    @Expose
    private List<EightySixed> products = null;

    public List<EightySixedChoice> getChoices() {
        return choices;
    }

    public List<EightySixed> getProducts() {
        return products;
    }

    public void setChoices(List<EightySixedChoice> choices) {
        this.choices = choices;
    }

    public void setProducts(List<EightySixed> products) {
        this.products = products;
    }
}
