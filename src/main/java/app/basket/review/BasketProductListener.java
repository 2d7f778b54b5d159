/*
 * Callback through which the basket review list reports product edit and remove requests.
 */
package app.basket.review;

import com.nornelia.android.olo.core.basket.model.BasketProduct;

public interface BasketProductListener {
    void onProductEdit(BasketProduct product);
    void onProductRemove(BasketProduct product);
}
