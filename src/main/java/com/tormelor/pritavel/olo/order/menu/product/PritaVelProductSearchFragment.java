/*
 * Filters every product in the shared restaurant menu by name as the user types, and opens product
 * options for a tapped result. It takes the menu from the same graph-scoped MenuViewModel as the
 * category screen and requests nothing itself, so results appear only once that LiveData holds a
 * menu. Each emission refills a category-to-products map and reruns the current query against it;
 * a tap stores the product as selected and passes its category name as the next screen's toolbar
 * title.
 */
package com.tormelor.pritavel.olo.order.menu.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pritavel.util.NavControllerFinder;
import app.order.OrderHostFragment;
import app.product.ProductSearchAdapter;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PritaVelProductSearchFragment extends BaseViewFragment implements
        OnListItemClickListener<Product> {

    private RecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Refilled on each menu emission and read by both search and the tap handler; HashMap
     * iteration order is unspecified, so results are not grouped in menu order.
     */
    private final Map<ProductCategory, List<Product>> categoryProducts = new HashMap<>();

    private NavController navController;
    private MenuViewModel menuViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_product_search;
    }

    @Override
    protected void createViewModels() {
        // Product option navigation uses the controller found for PritaVelMenuFragment.
        navController = NavControllerFinder.findNavController(this, PritaVelMenuFragment.class, R.id.nav_host_fragment_container);

        @Nullable NavController orderHostNavController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
        @Nullable ViewModelStoreOwner parentNavBackStackEntry = null;
        if (orderHostNavController != null) {
            parentNavBackStackEntry = orderHostNavController.getBackStackEntry(R.id.pritavel_order_nav_graph);
        }
        // Scoping to the order graph entry gives this screen the same MenuViewModel instance, and
        // so the same menu, as the category screen.
        ViewModelStoreOwner applicationScopeViewModelProvider = parentNavBackStackEntry != null ? parentNavBackStackEntry : this;

        menuViewModel = new ViewModelProvider(applicationScopeViewModelProvider).get(MenuViewModel.class);
    }

    /**
     * No request is made here; the screen shows whatever menu the shared LiveData already holds.
     */
    @Override
    protected void fetchData() {
    }

    @Override
    protected void initViews(@NonNull View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        searchView = view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String searchText) {
                // Every keystroke reruns the filter against the full product map.
                search(searchText);
                return false;
            }
        });

        // Posted so the title is set after the view is attached to the activity.
        view.post(this::setActionBarTitle);
    }

    @Override
    protected void setLiveDataObservers() {
        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), data -> {
            Menu menu = data.getData();
            if (menu != null) {
                // The adapter is created only once; later emissions reuse it and only replace its
                // data.
                if (getSearchAdapter() == null) {
                    recyclerView.setAdapter(new ProductSearchAdapter(menu.getImagePath(), "mobile-app", this));
                }
                categoryProducts.clear();
                for (ProductCategory category : menu.getCategories()) {
                    // The map is cleared first, so a repeated emission replaces products instead
                    // of appending them.
                    categoryProducts.put(category, category.getProducts());
                }
                // Reapplies the text already in the box, so new menu data shows up under the
                // current query.
                search(searchView.getQuery().toString());
            } else {
                displayErrorMessage(data.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(Product item) {
        menuViewModel.setSelectedProduct(item);
        TextHelper.hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        // Stays empty when the product is in no category, giving an empty toolbar title.
        String unitName = "";
        // Finds the first category holding a product with the same id. Example: a tapped product
        // with id 12 listed under "Drinks" gives the title "Drinks"; the outer break stops the
        // scan once a name is found.
        for (Map.Entry<ProductCategory, List<Product>> entry : categoryProducts.entrySet()) {
            for (Product product : entry.getValue()) {
                if (product.getId().equals(item.getId())) {
                    unitName = entry.getKey().getName();
                    break;
                }
            }
            if (!TextUtils.isEmpty(unitName)) {
                break;
            }
        }
        bundle.putString("toolbar_title", unitName);
        navController.navigate(R.id.action_pritaVelProductSearchFragment_to_pritavel_product_option_nav_graph, bundle);
    }

    /**
     * An empty query yields an empty list rather than every product. Example: "COLA" is lowercased
     * to "cola" and matches "Diet Cola".
     */
    private void search(String searchText) {
        List<Product> products = new ArrayList<>();
        for (List<Product> productList : categoryProducts.values()) {
            for (Product product : productList) {
                if (!TextUtils.isEmpty(searchText) && product.getName().toLowerCase().contains(searchText.toLowerCase())) {
                    products.add(product);
                }
            }
        }
        // Results computed before the adapter exists are dropped; the observer reruns the query
        // after creating it.
        if (getSearchAdapter() != null) {
            getSearchAdapter().setDataList(products);
        }
    }

    /**
     * The cast assumes only a ProductSearchAdapter is ever set on the list.
     */
    private ProductSearchAdapter getSearchAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (ProductSearchAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    private void setActionBarTitle() {
        if (getActivity() != null) {
            // The cast assumes the host is a PritaVelOrderActivity.
            ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.menu_product_search_title);
            }
        }
    }

}
