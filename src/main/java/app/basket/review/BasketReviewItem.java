/*
 * Plain holder for one review row, built in three shapes: a heading from a location name and
 * basket, a product row, or a titled row with a subtitle amount. Only the fields set by the chosen
 * constructor are non-null, and BasketReviewAdapter picks the row's layout from that.
 */
package app.basket.review;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProduct;

public class BasketReviewItem {
    private Basket basket;

    private BasketProduct product;

    private String title;
    private String subtitle;

    private String locationName;

    public BasketReviewItem(String locationName, Basket basket) {
        this.locationName = locationName;
        this.basket = basket;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Basket getBasket() {
        return basket;
    }

    public BasketProduct getProduct() {
        return product;
    }

    public String getTitle() {
        return title;
    }

    public String getLocationName() {
        return locationName;
    }

    public BasketReviewItem(BasketProduct product) {
        this.product = product;
    }

    public BasketReviewItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }
}
