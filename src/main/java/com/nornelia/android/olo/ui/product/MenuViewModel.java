/*
 * Keeps one restaurant's menu as observable state, together with the category and product the user
 * picked from it. fetchRestaurantMenu asks RestaurantAPI for the menu and publishes the outcome
 * through restaurantMenu, wrapped in OloData as either the menu or an error message, and
 * restaurantId follows that outcome. Screens that share this instance set the selections before
 * navigating, read them on the next screen, and use getProductFromMenu to look products up in the
 * last published menu.
 */
package com.nornelia.android.olo.ui.product;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.api.RestaurantAPI;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;

public class MenuViewModel extends ViewModel {

    /**
     * Created once in the constructor, so getRestaurantMenu never returns null; each fetch result
     * replaces the previous value.
     */
    private MutableLiveData<OloData<Menu>> restaurantMenu;
    /**
     * Null before the first successful fetch and after any failure.
     */
    private BigInteger restaurantId;
    private ProductCategory selectedProductCategory;
    private Product selectedProduct;

    public MenuViewModel() {
        restaurantMenu = new MutableLiveData<>();
    }

    public void fetchRestaurantMenu(final BigInteger restaurantId, boolean forceRefresh) {
        RestaurantAPI.getInstance().getRestaurantMenu(restaurantId, forceRefresh, new Listener<Menu>() {
            @Override
            public void onFailure(String errorMessage) {
                // Cleared on failure so the id does not outlive the menu it belonged to.
                MenuViewModel.this.restaurantId = null;
                MenuViewModel.this.restaurantMenu.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(Menu menu) {
                MenuViewModel.this.restaurantId = restaurantId;
                MenuViewModel.this.restaurantMenu.setValue(new OloData<>(menu));
            }
        });
    }

    /**
     * Scans categories and their products in order and returns the first product whose id equals
     * productId, or null when no menu is held or nothing matches; productId must be non-null
     * because equals is called on it.
     */
    public Product getProductFromMenu(BigInteger productId) {
        if (getRestaurantMenu().getValue() != null && getRestaurantMenu().getValue().getData() != null) {
            for (ProductCategory productCategory : getRestaurantMenu().getValue().getData().getCategories()) {
                for (Product product : productCategory.getProducts()) {
                    if (productId.equals(product.getId())) {
                        return product;
                    }
                }
            }
        }
        return null;
    }

    public BigInteger getRestaurantId() {
        return restaurantId;
    }

    public LiveData<OloData<Menu>> getRestaurantMenu() {
        return restaurantMenu;
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    public ProductCategory getSelectedProductCategory() {
        return selectedProductCategory;
    }

    public void setSelectedProduct(Product selectedProduct) {
        this.selectedProduct = selectedProduct;
    }

    public void setSelectedProductCategory(ProductCategory selectedProductCategory) {
        this.selectedProductCategory = selectedProductCategory;
    }
}
