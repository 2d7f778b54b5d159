/*
 * Pairs a basket line, which holds quantity, choices and costs, with its menu Product, which holds
 * the quantity rules, so that the row and the click handler can reach both.
 */
package com.nornelia.android.olo.ui.order.review;

import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.Product;

public class ReviewOrderItem {

    private BasketProduct basketProduct;
    private Product product;

    public ReviewOrderItem(BasketProduct basketProduct, Product product) {
        this.basketProduct = basketProduct;
        this.product = product;
    }

    public BasketProduct getBasketProduct() {
        return basketProduct;
    }

    public Product getProduct() {
        return product;
    }
}
