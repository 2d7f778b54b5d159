/*
 * One row of the favorite detail list, holding either a heading or a product depending on which
 * constructor built it, with the other field left null.
 */
package favorite;

import com.nornelia.android.olo.core.user.model.favorites.FavoriteProduct;

public class FavoriteDetailItem {

    private String heading;
    private FavoriteProduct product;

    public FavoriteDetailItem(String heading) {
        this.heading = heading;
    }

    public FavoriteDetailItem(FavoriteProduct product) {
        this.product = product;
    }

    public FavoriteProduct getProduct() {
        return product;
    }

    public String getHeading() {
        return heading;
    }
}
