/*
 * Lists the menu categories of the selected restaurant and drives the first step of the order
 * flow. A change of restaurant in RestaurantsViewModel resets the list and asks MenuViewModel for
 * that restaurant's menu; the menu observer then builds the list through initContent, but only
 * while fromRestaurantObserver is set, which pull-to-refresh also sets. The basket observer shows
 * the review button when the basket has products, and tapping a category stores it in the shared
 * MenuViewModel before navigating.
 */
package com.nornelia.android.olo.ui.product.category;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderEvent;
import com.nornelia.android.olo.ui.order.OrderEventsViewModel;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;

import java.util.List;

public class ProductCategoryFragment extends BaseViewFragment implements SwipeRefreshLayout.OnRefreshListener, OnListItemClickListener<ProductCategory> {

    private static final String DEFAULT_GROUP_NAME = "mobile-webapp-menu";
    private static final int DEFAULT_COLUMN_COUNT = 2;

    public static final String IMAGE_GROUP_NAME = "image_group_name";
    /**
     * Argument keys read in initViews; public so callers can use the same strings.
     */
    public static final String COLUMN_COUNT = "column count";

    private NavController navController;
    private MenuViewModel menuViewModel;
    private RestaurantsViewModel restaurantsViewModel;
    private BasketViewModel basketViewModel;
    private OrderEventsViewModel orderEventsViewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView selectedRestaurantText;
    /**
     * Mirrors the selection observed from RestaurantsViewModel; null until that LiveData delivers
     * a value.
     */
    private Restaurant selectedRestaurant;
    private String imageGroupName = DEFAULT_GROUP_NAME;
    private int columnCount = DEFAULT_COLUMN_COUNT;
    private Button reviewItemsButton;
    /**
     * Set by the restaurant observer and by a pull-to-refresh, and cleared by initContent. The list is rebuilt from a menu
     * update only while this is true.
     */
    boolean fromRestaurantObserver;

    public ProductCategoryFragment() { }

    /**
     * Shows the spinner first; with a restaurant the menu observer stops it when the result
     * arrives, success or failure, while without one no result will come, so it is stopped here
     * and an error shown.
     */
    private void fetchProductCategories(boolean forceRefresh) {
        swipeRefreshLayout.setRefreshing(true);
        if (selectedRestaurant != null) {
            menuViewModel.fetchRestaurantMenu(selectedRestaurant.getId(), forceRefresh);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            displayErrorMessage(getString(R.string.select_restaurant_error_message));
        }
    }

    /**
     * Null before initContent first runs and again after a restaurant change removes the adapter.
     */
    private ProductCategoryAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (ProductCategoryAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Requires selectedRestaurant to be non-null. Clearing the flag first means later menu
     * results not requested by this screen only stop the spinner.
     */
    private void initContent(Menu menu) {
        fromRestaurantObserver = false;
        selectedRestaurantText.setText(selectedRestaurant.getName());
        // The name was hidden when the restaurant changed and reappears only together with that
        // restaurant's categories.
        selectedRestaurantText.setVisibility(View.VISIBLE);

        // A restaurant change sets the adapter to null, so a new one is built here with the image
        // path of the new menu.
        if (getAdapter() == null) {
            recyclerView.setAdapter(new ProductCategoryAdapter(menu.getImagePath(), imageGroupName, this));
        }

        List<ProductCategory> categories = menu.getCategories();
        if (categories != null && !categories.isEmpty()) {
            // For example columnCount 3 with seven categories gives three rows, the last holding
            // one item.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1)); //empty list
        }

        getAdapter().setDataList(categories);
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // All four view models come from the order_nav_graph owner, so other fragments in that
        // graph see the same instances, such as the MenuViewModel read by the products screen.
        menuViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(MenuViewModel.class);
        restaurantsViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
        basketViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(BasketViewModel.class);
        orderEventsViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(OrderEventsViewModel.class);
    }

    @Override
    protected void fetchData() { }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_category_list;
    }

    @Override
    protected void initViews(View view) {
        View selectedRestaurantContainer;
        selectedRestaurantText = view.findViewById(R.id.selected_restaurant);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        selectedRestaurantContainer = view.findViewById(R.id.selected_restaurant_container);
        selectedRestaurantContainer.setOnClickListener(clickedView -> {
            navController.navigate(R.id.restaurantScheduleFragment);
        });

        reviewItemsButton = view.findViewById(R.id.review_item);
        reviewItemsButton.setOnClickListener(clickedView -> {
            // The completed step is recorded before the event is set, so it is already in place
            // when the review event is published.
            orderEventsViewModel.setLastCompletedPosition(OrderEvent.CHOOSE_FOOD.getPosition());
            orderEventsViewModel.setOrderEvent(com.nornelia.android.olo.ui.order.OrderEvent.REVIEW_ORDER);
        });

        // Arguments are optional; absent keys keep the defaults.
        if (getArguments() != null) {
            columnCount = getArguments().getInt(COLUMN_COUNT, DEFAULT_COLUMN_COUNT);
            imageGroupName = getArguments().getString(IMAGE_GROUP_NAME, DEFAULT_GROUP_NAME);
        }
    }

    @Override
    public void onRefresh() {
        // Without setting the flag the refreshed menu would only stop the spinner, since the
        // restaurant itself did not change.
        fromRestaurantObserver = true;
        fetchProductCategories(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setLiveDataObservers() {
        // Also runs for the value already held once the view lifecycle is started, not only on
        // later changes.
        restaurantsViewModel.getSelectedRestaurant().observe(getViewLifecycleOwner(), restaurant -> {
            selectedRestaurant = restaurant;
            fromRestaurantObserver = true; //reload products when changing a restaurant
            selectedRestaurantText.setVisibility(View.INVISIBLE);
            // Dropping the adapter clears the previous restaurant's categories at once and makes
            // initContent build a new adapter.
            recyclerView.setAdapter(null);
            fetchProductCategories(false);
        });

        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), data -> {
            // Every result stops the spinner, whichever request produced it.
            swipeRefreshLayout.setRefreshing(false);
            Menu menu = data.getData();
            if (menu != null) {
                if (fromRestaurantObserver) {
                    initContent(menu);
                }

            } else {
                // Errors are shown whether or not the flag is set.
                displayErrorMessage(data.getErrorMessage());
            }
        });

        basketViewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            // The emitted value only triggers the check; the button state is taken from
            // getLastRetrievedBasket, and a null basket or product list hides it.
            Basket basket = basketViewModel.getLastRetrievedBasket();
            boolean hasProducts = basket != null && basket.getProducts() != null && !basket.getProducts().isEmpty();
            reviewItemsButton.setVisibility(hasProducts ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onItemClickListener(ProductCategory productCategory) {
        // Stored in the shared MenuViewModel before navigating so the next screen can read it.
        menuViewModel.setSelectedProductCategory(productCategory);
        navController.navigate(R.id.action_orderTabFragment_to_productOptionGroupFragment);
    }
}
