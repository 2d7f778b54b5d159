/*
 * Extends a basket list item with the Basket it represents, passing the four display strings to
 * BasketItem and keeping the basket for getBasket.
 */
package basket;

import com.nornelia.android.olo.core.basket.model.Basket;

import app.menu.order.BasketItem;

public class BasketEntry extends BasketItem {

    private Basket basket;

    public BasketEntry(String itemsCountMessage, String itemPrice, String basketTitle, String phoneNumberLabel, Basket basket) {
        super(itemsCountMessage, itemPrice, basketTitle, phoneNumberLabel);
        this.basket = basket;
    }

    public Basket getBasket() {
        return basket;
    }
}
