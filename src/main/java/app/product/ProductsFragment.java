/*
 * Lists the products of one menu category, the one whose id arrives in the fragment arguments from
 * ProductCategoryPagerAdapter. It takes the MenuViewModel scoped to the order navigation graph and
 * gets its data from that view model's menu LiveData, whose observer finds the matching category
 * and fills a ProductAdapter. A product tap stores the product on the view model and opens the
 * product options graph, passing the category name as the toolbar title.
 */
package app.product;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.olo.pritavel.R;

import app.pritavel.util.NavControllerFinder;
import app.order.OrderHostFragment;

import java.math.BigInteger;

public class ProductsFragment
        extends BaseViewFragment
        implements OnListItemClickListener<Product> {

    private RecyclerView recyclerView;
    /**
     * Controller of the menu host, used for the product tap navigation; it is separate from the
     * local controller below that only serves view model scoping.
     */
    private NavController navController;
    private MenuViewModel viewModel;
    private ProductCategory selectedCategory;
    /**
     * Stays -1 when the fragment has no arguments.
     */
    private BigInteger categoryId = new BigInteger(Integer.toString(-1));

    private ProductAdapter getProductAdapter() {
        return recyclerView.getAdapter() != null ? (ProductAdapter) recyclerView.getAdapter() : null;
    }

    @Override
    protected void createViewModels() {
        navController = NavControllerFinder
                .findNavController(this, PritaVelMenuFragment.class, R.id.nav_host_fragment_container);
        // This local controller comes from the order host and only locates the owner of
        // pritavel_order_nav_graph; if either is missing, the fragment itself owns the view model.
        NavController navController = NavControllerFinder
                .findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);

        ViewModelStoreOwner navGraphVmStoreOwner = navController != null
                ? navController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph)
                : null;
        if (navGraphVmStoreOwner == null) {
            navGraphVmStoreOwner = this;
        }
        viewModel = new ViewModelProvider(navGraphVmStoreOwner).get(MenuViewModel.class);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_products;
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            // Reads back the BigInteger that ProductCategoryPagerAdapter stored under the same
            // key.
            categoryId = (BigInteger) getArguments().getSerializable("product_category_id");
        }
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), data -> {
            Menu menu = data.getData();
            if (menu != null) {
                // Reset on each menu emission so that a category absent from a newer menu does not
                // keep the old selection.
                selectedCategory = null;
                for (ProductCategory category : menu.getCategories()) {
                    // BigInteger.equals compares by value, so ids from separate objects still
                    // match.
                    if (categoryId.equals(category.getId())) {
                        selectedCategory = category;
                        break;
                    }
                }
                if (getProductAdapter() == null) {
                    recyclerView.setAdapter(new ProductAdapter(menu.getImagePath(), "mobile-app", this));
                }
                // When no category matches, the adapter keeps whatever list it already had.
                if (selectedCategory != null) {
                    getProductAdapter().setDataList(selectedCategory.getProducts());
                }
            } else {
                displayErrorMessage(data.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(Product item) {
        viewModel.setSelectedProduct(item);
        Bundle bundle = new Bundle();
        // No toolbar title is passed while no category has matched.
        if (selectedCategory != null) {
            bundle.putString("toolbar_title", selectedCategory.getName());
        }
        navController.navigate(R.id.action_pritaVelChildMenuFragment_to_pritavel_product_option_nav_graph, bundle);
    }
}
