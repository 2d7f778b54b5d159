/*
 * Sends product, option and menu item label requests through one lazily created instance, which
 * builds its ProductService from the retrofit inherited from BaseController. Each method first
 * clears cached responses for its request path when the flag is set. It then enqueues the call
 * asynchronously and hands the result to the caller's listener.
 */
package com.nornelia.android.olo.core.product.api;

import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemLabels;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;

import java.math.BigInteger;

/**
 * Singleton wrapper around the Retrofit product service.
 * When the boolean flag is set, the cached response for the endpoint is dropped before the request.
 */
public class ProductAPI extends BaseController {

    /**
     * Set on the first getInstance call and reused by every later one.
     */
    private static ProductAPI instance;

    private ProductService productService;

    /**
     * Private, so instances come only from ensureInstance; retrofit must already be set up when
     * this runs, since it is used at once.
     */
    private ProductAPI() {
        productService = retrofit.create(ProductService.class);
    }

    public static ProductAPI getInstance() {
        ensureInstance();
        return instance;
    }

    private static void ensureInstance() {
        if (instance == null) instance = new ProductAPI();
    }


    public void getMenuItemLabels(boolean isNetworkEspensive, Listener<ItemLabels> listener) {
        // The cleared key is the same constant that ProductService uses as its @GET path.
        if(isNetworkEspensive) removeResponsesFromCache(ProductService.ENDPOINT_MENU_ITEM_LABEL);
        productService.getMenuItemLabels().enqueue(listener);
    }

    public void getModifierAndOptions(BigInteger product_id, boolean isNetworkEspensive, Listener<ProductOptionGroups> listener) {
        // The key mirrors the @GET template; for example, product 42 gives
        // "products/42/modifiers".
        if(isNetworkEspensive) removeResponsesFromCache(ProductService.ENDPOINT + "/" + product_id + "/modifiers");
        productService.getModifierAndOptions(product_id).enqueue(listener);
    }

    public void getOptionChildren(BigInteger option_id, boolean isNetworkEspensive, Listener<ProductOptionGroups> listener) {
        // Built like ProductService's nested path, so option 7 gives "options/7/nested"; if either
        // string changes alone, the key no longer names this request's path.
        if(isNetworkEspensive) removeResponsesFromCache(ProductService.ENDPOINT_OPTIONS + "/" + option_id + "/nested");
        productService.getOptionChildren(option_id).enqueue(listener);
    }

    public void getTopLevelModifierAndOptions(BigInteger product_id, boolean isNetworkEspensive, Listener<ProductOptionGroups> listener) {
        // Ends in "/options" where getModifierAndOptions ends in "/modifiers", so each method
        // clears only its own path.
        if(isNetworkEspensive) removeResponsesFromCache(ProductService.ENDPOINT + "/" + product_id + "/options");
        productService.getTopLevelModifierAndOptions(product_id).enqueue(listener);
    }


}
