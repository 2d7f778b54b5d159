/*
 * Shows the products of the category held in MenuViewModel as a grid and opens a product's options
 * when one is tapped. It loads nothing itself: it observes the menu LiveData of the MenuViewModel
 * shared across order_nav_graph and rebuilds the list from the selected category on every menu
 * value. Column count and image group can be overridden through fragment arguments.
 */
package com.nornelia.android.olo.ui.product;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

import java.util.List;

public class ProductsFragment extends BaseViewFragment implements OnListItemClickListener<Product> {

    private static final String DEFAULT_GROUP_NAME = "mobile-webapp-menu";
    private static final int DEFAULT_COLUMN_COUNT = 2;

    public static final String IMAGE_GROUP_NAME = "image_group_name";
    /**
     * Argument keys; public so callers can build the arguments bundle with the same strings.
     */
    public static final String COLUMN_COUNT = "column count";

    private RecyclerView recyclerView;
    private MenuViewModel menuViewModel;
    private NavController navController;
    private String imageGroupName = DEFAULT_GROUP_NAME;
    private int columnCount = DEFAULT_COLUMN_COUNT;

    public ProductsFragment() {}

    private ProductsAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (ProductsAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // Scoping to order_nav_graph gives every fragment in that graph the same MenuViewModel,
        // which is how the category chosen on the previous screen reaches this one.
        menuViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(MenuViewModel.class);
    }

    @Override
    protected void fetchData() { }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_products;
    }

    @Override
    protected String getToolbarTitle() {
        String defaultTitle = getString(R.string.products_fragment_default_title);
        // Falls back to the default title when no category has been selected.
        String productCategoryName = (menuViewModel.getSelectedProductCategory() != null) ? menuViewModel.getSelectedProductCategory().getName() : defaultTitle;
        return productCategoryName;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        if (getArguments() != null) {
            columnCount = getArguments().getInt(COLUMN_COUNT, DEFAULT_COLUMN_COUNT);
            imageGroupName = getArguments().getString(IMAGE_GROUP_NAME, DEFAULT_GROUP_NAME);
        }
    }

    @Override
    protected void setLiveDataObservers() {
        // LiveData hands an observer the value it already holds once the view lifecycle is
        // started, so returning to this screen rebuilds the list without a new fetch.
        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), data -> {
            Menu menu = data.getData();
            if (menu != null) {
                // The adapter is created once per view, so its image path comes from the first
                // menu this view receives.
                if (getAdapter() == null) {
                    recyclerView.setAdapter(new ProductsAdapter(menu.getImagePath(), imageGroupName, this));
                }

                // Products come from the stored category, not from a lookup in the newly delivered
                // menu.
                List<Product> products = menuViewModel.getSelectedProductCategory().getProducts();
                if (products != null && !products.isEmpty()) {
                    // The layout manager is replaced on every update; with columnCount 2 and five
                    // products the grid has three rows.
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1)); //empty list
                }

                getAdapter().setDataList(products);

            } else {
                displayErrorMessage("Please select a product category");
            }
        });
    }

    @Override
    public void onItemClickListener(Product product) {
        // Stored before navigating so the next screen can read it from the shared view model.
        menuViewModel.setSelectedProduct(product);
        navController.navigate(R.id.action_productsFragment_to_product_option_nav_graph);
    }
}
