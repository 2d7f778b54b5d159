/*
 * Holds the result of a basket transfer as Gson reads it: the resulting Basket and the item
 * strings listed under the JSON key itemsnottransferred.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasketTransferResult {

    @Expose
    private Basket basket;

    /**
     * Stays null when the JSON lacks the key, so check for null before iterating.
     */
    @Expose
    @SerializedName("itemsnottransferred")
    private List<String> itemsNotTransferred;

    public Basket getBasket() {
        return basket;
    }

    public List<String> getItemsNotTransferred() {
        return itemsNotTransferred;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
    }

    public void setItemsNotTransferred(List<String> itemsNotTransferred) {
        this.itemsNotTransferred = itemsNotTransferred;
    }
}
