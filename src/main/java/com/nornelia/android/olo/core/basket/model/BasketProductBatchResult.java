/*
 * Holds the basket returned by a batch product call together with its list of
 * BasketProductBatchError entries. Either field stays null when its key is missing from the JSON.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BasketProductBatchResult {

    @Expose
    private Basket basket;
    @Expose
    private List<BasketProductBatchError> errors;

    public Basket getBasket() {
        return basket;
    }

    public List<BasketProductBatchError> getErrors() {
        return errors;
    }

    public void setBasket(Basket basket) {
        this.basket = basket;
    }

    public void setErrors(List<BasketProductBatchError> errors) {
        this.errors = errors;
    }
}
