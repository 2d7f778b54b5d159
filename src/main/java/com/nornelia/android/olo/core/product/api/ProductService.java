/*
 * Declares the Retrofit GET calls for product modifiers, top-level product options, nested option
 * groups and menu item labels, each returning a Call that ProductAPI enqueues.
 */
package com.nornelia.android.olo.core.product.api;

import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.restaurant.model.menu.ItemLabels;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Path;

import java.math.BigInteger;

/**
 * Retrofit interface for the product, option and menu item label endpoints.
 */
interface ProductService {

    /**
     * These paths are relative, so Retrofit resolves them against its base URL; ProductAPI reuses
     * the constants to build its cache keys.
     */
    String ENDPOINT = "products";
    String ENDPOINT_MENU_ITEM_LABEL = "menuitemlabels";
    String ENDPOINT_OPTIONS = "options";

    /**
     * Retrofit fills {option_id} from the BigInteger's string form.
     */
    @GET(ENDPOINT_OPTIONS + "/{option_id}/nested")
    Call<ProductOptionGroups> getOptionChildren(@Path("option_id") BigInteger option_id);

    @GET(ENDPOINT + "/{product_id}/modifiers")
    Call<ProductOptionGroups> getModifierAndOptions(@Path("product_id") BigInteger product_id);

    @GET(ENDPOINT_MENU_ITEM_LABEL)
    Call<ItemLabels> getMenuItemLabels();

    @GET(ENDPOINT + "/{product_id}/options")
    Call<ProductOptionGroups> getTopLevelModifierAndOptions(@Path("product_id") BigInteger product_id);

}
