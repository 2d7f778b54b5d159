/*
 * Shows the restaurant menu's categories as a grid and opens a category's product list on tap.
 * createViewModels builds a MenuViewModel scoped to the order navigation graph, so the same
 * instance can back ProductsFragment, which scopes it the same way. fetchData requests the menu
 * only when none is cached or a reload is flagged. The menu LiveData observer hides the spinner,
 * clears the loading flag and hands the menu to initContent, which lays out the grid. fetchData
 * and the observers use fields set in createViewModels and initViews, so both must have run first.
 */
package app.product;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.product.category.ProductCategoryAdapter;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.olo.pritavel.R;

import app.pritavel.util.NavControllerFinder;
import app.order.OrderBaseFragment;
import app.order.SpacingItemDecoration;

import java.math.BigInteger;
import java.util.List;

public class MenuCategoriesFragment
        extends OrderBaseFragment
        implements OnListItemClickListener<ProductCategory> {

    /**
     * Sent as the first argument of the menu request. It stays -1 unless the order view model has
     * a restaurant, whose id then replaces it.
     */
    private BigInteger selectedCategoryId = new BigInteger(Integer.toString(-1));
    private MenuViewModel menuViewModel;
    private RecyclerView recyclerView;
    private NavController navController;
    private ProgressBar progressBar;

    /**
     * Returns null until initContent installs the category adapter, which lets initContent create
     * that adapter only once.
     */
    private ProductCategoryAdapter getAdapter() {
        return recyclerView.getAdapter() != null ? (ProductCategoryAdapter) recyclerView.getAdapter() : null;
    }

    /**
     * The adapter takes the image path of the first menu received; later emissions reuse it and
     * only replace its list.
     */
    private void initContent(Menu data) {
        if (getAdapter() == null) {
            recyclerView.setAdapter(new ProductCategoryAdapter(data.getImagePath(), "mobile-app", this));
        }

        List<ProductCategory> categories = data.getCategories();
        if (categories != null && !categories.isEmpty()) {
            // Existing decorations are removed before one is added, so repeated menu emissions
            // never stack extra spacing between cells.
            removeItemDecorations();
            recyclerView.addItemDecoration(
                    new SpacingItemDecoration(
                            getResources().getDimensionPixelSize(R.dimen.order_grid_margin)
                    )
            );
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            // With a null or empty category list the grid falls back to one column and drops the
            // spacing, and that list is still handed to the adapter.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            removeItemDecorations();
        }
        getAdapter().setDataList(categories);
    }

    private void removeItemDecorations() {
        // Walks from the last index down, because removing an entry shifts the later ones left;
        // counting up would skip every other decoration.
        for (int index = recyclerView.getItemDecorationCount() - 1; index >= 0; index--) {
            recyclerView.removeItemDecorationAt(index);
        }
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        if (this.viewModel.getRestaurant() != null) {
            selectedCategoryId = this.viewModel.getRestaurant().getId();
        }
        navController = NavControllerFinder
                .findNavController(this, PritaVelMenuFragment.class, R.id.nav_host_fragment_container);
        NavController findNavController = this.orderNavController;
        // Scoping to pritavel_order_nav_graph shares MenuViewModel with ProductsFragment, which
        // scopes it the same way. Without that graph, the fragment itself owns it.
        ViewModelStoreOwner navGraphVmStoreOwner = findNavController == null ? null : findNavController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph);
        if (navGraphVmStoreOwner == null) {
            navGraphVmStoreOwner = this;
        }
        this.menuViewModel = new ViewModelProvider(navGraphVmStoreOwner).get(MenuViewModel.class);
    }

    @Override
    protected void fetchData() {
        // A cached menu is reused when the screen is shown again. The request goes out only when
        // nothing has loaded yet or the order view model still reports loading, a flag the menu
        // observer clears on success.
        if (this.menuViewModel.getRestaurantMenu().getValue() == null || this.viewModel.isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
            this.menuViewModel.fetchRestaurantMenu(this.selectedCategoryId, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_parent_menu_tab_content;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    protected void setLiveDataObservers() {
        // Any basket emission hides the progress dialog.
        this.viewModel.getBasket().observe(getViewLifecycleOwner(), oloData -> showProgressDialog(false));
        this.menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), oloData -> {
            // The spinner is hidden on both success and error.
            progressBar.setVisibility(View.GONE);
            Menu data = oloData.getData();
            if (data != null) {
                this.viewModel.setLoading(false);
                initContent(data);
            } else {
                displayErrorMessage(oloData.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(ProductCategory item) {
        // The category is stored on the shared MenuViewModel before navigating, so it is already
        // set when the child menu screen is created.
        this.menuViewModel.setSelectedProductCategory(item);
        this.navController.navigate(R.id.action_pritaVelParentMenuFragment_to_pritaVelChildMenuFragment);
    }
}
