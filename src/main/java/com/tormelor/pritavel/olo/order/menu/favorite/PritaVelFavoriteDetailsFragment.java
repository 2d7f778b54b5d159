/*
 * Shows one saved favorite order, listing the vendor's address followed by its products, and lets
 * the user reorder it or delete it. The favorite is read from the basket view model shared with
 * the order screens. A reorder is a chain of asynchronous results held together by the reordering
 * flag. The chain fetches the restaurant, fetches its menu if it differs from the selected
 * restaurant, and creates a basket from the favorite; on success it sets the restaurant and opens
 * order review. A confirmed delete removes the favorite, refetches the user's favorites and then
 * navigates back. The restaurant observer serves both the detail list and the reorder, and the
 * flag decides which one a result belongs to.
 */
package com.tormelor.pritavel.olo.order.menu.favorite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromFavoritePost;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteProduct;
import com.nornelia.android.olo.ui.base.data.OloResultData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.nornelia.android.olo.ui.user.FavoritesViewModel;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.olo.pritavel.R;

import app.order.OrderViewModel2;
import app.order.OrderHostFragment;
import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import favorite.FavoriteDetailAdapter;
import favorite.FavoriteDetailItem;

import java.util.ArrayList;
import java.util.List;

public class PritaVelFavoriteDetailsFragment extends BaseViewFragment implements SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;

    private NavController navController;
    private RestaurantViewModel restaurantViewModel;
    private FavoritesViewModel favoritesViewModel;
    private OrderViewModel2 basketViewModel;
    private MenuViewModel menuViewModel;

    /**
     * Read in initViews; every later step assumes it is non-null.
     */
    private Favorite favorite;
    /**
     * Restaurant fetched during a reorder; it becomes the basket's selected restaurant only once
     * the basket has been created.
     */
    private Restaurant pendingRestaurant;
    /**
     * Restaurant fetched for display; the address row is built from it.
     */
    private Restaurant restaurant;
    /**
     * True from the reorder tap until a basket result, or a failed restaurant or menu result,
     * arrives. While it is set, restaurant and menu results drive the reorder instead of the list.
     */
    private boolean reordering;

    @Override
    protected void createViewModels() {
        // This fragment's own controller handles navigation, while the order host controller only
        // scopes the basket and menu view models so they are shared with the other order screens.
        navController = NavHostFragment.findNavController(this);
        final NavController orderNavController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
        ViewModelStoreOwner orderNavBackStackEntry = null;
        if (orderNavController != null) {
            orderNavBackStackEntry = orderNavController.getBackStackEntry(R.id.pritavel_order_nav_graph);
        }
        ViewModelStoreOwner storeOwner = orderNavBackStackEntry == null ? this : orderNavBackStackEntry;

        basketViewModel = new ViewModelProvider(storeOwner).get(OrderViewModel2.class);
        menuViewModel = new ViewModelProvider(storeOwner).get(MenuViewModel.class);

        // The restaurant and favorites view models belong to this fragment alone.
        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);
        favoritesViewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);
    }

    @Override
    protected void fetchData() {
        // The first load uses the vendor id of the favorite read in initViews, and its result
        // fills the list.
        swipeRefreshLayout.setRefreshing(true);
        restaurantViewModel.fetchRestaurant(favorite.getVendorId(), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_favorite_order_details;
    }

    @Override
    protected void initViews(final View view) {
        // Taken from the shared basket view model, not from the fragment's arguments.
        favorite = basketViewModel.getFavorite();

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final Button reorderButton = view.findViewById(R.id.reorder_button);
        reorderButton.setOnClickListener(this);
        // Reorder is offered only for favorites marked online.
        reorderButton.setVisibility(favorite.getOnline() ? View.VISIBLE : View.GONE);

        final View deleteButton = view.findViewById(R.id.delete_fave_order_button);
        deleteButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);

        view.post(this::setActionBarTitle);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.reorder_button) {
            showProgressDialog(true);
            // Set before the fetch so that the restaurant observer treats the result as part of
            // the reorder.
            reordering = true;
            restaurantViewModel.fetchRestaurant(favorite.getVendorId(), false);
        } else if (view.getId() == R.id.delete_fave_order_button) {
            new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_favorite_order)
                .setMessage(R.string.delete_favorite_order_message)
                .setPositiveButton(R.string.yes, this::onDeleteConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .show();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh passes true where the first load and the reorder pass false.
        restaurantViewModel.fetchRestaurant(favorite.getVendorId(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_order_product_favorite_detail);
    }

    @Override
    protected void setLiveDataObservers() {
        // Outside a reorder, a basket result only hides the dialog.
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), result -> {
            showProgressDialog(false);
            if (reordering) {
                reordering = false;
                if (result.getData() != null) {
                    basketViewModel.setSelectedRestaurant(pendingRestaurant);
                    navController.navigate(R.id.action_pritaVelFavoriteDetailsFragment_to_pritaVelReviewOrderFragment);
                } else {
                    // The flag is already cleared, so the menu result requested here for the last
                    // basket's vendor does not restart the reorder.
                    menuViewModel.fetchRestaurantMenu(basketViewModel.getLastRetrievedBasket().getVendorId(), false);
                    displayErrorMessage(result.getErrorMessage());
                }
            }
        });

        restaurantViewModel.getRestaurant().observe(getViewLifecycleOwner(), result -> {
            if (reordering) {
                final Restaurant restaurant = result.getData();
                if (restaurant != null) {
                    pendingRestaurant = restaurant;
                    // If this restaurant id does not match the previously selected restaurant, fetch the restaurant's menu
                    if (!restaurant.getId().equals(basketViewModel.getSelectedRestaurant().getId())) {
                        menuViewModel.fetchRestaurantMenu(pendingRestaurant.getId(), false);
                    } else {
                        // Same restaurant as the one already selected, so the basket is created
                        // without fetching a menu.
                        reorderFavorite();
                    }
                } else {
                    // A missing restaurant ends the reorder and shows an error without the
                    // result's message.
                    showProgressDialog(false);
                    reordering = false;
                    displayErrorMessage(null);
                }
            } else {
                // Not reordering, so this result comes from the first load or a refresh and
                // rebuilds the list.
                swipeRefreshLayout.setRefreshing(false);
                restaurant = result.getData();
                if (restaurant != null) {
                    initList();
                } else {
                    displayErrorMessage(result.getErrorMessage());
                }
            }
        });

        // Only a menu result that arrives during a reorder continues the chain; a failure ends it.
        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(), result -> {
            if (reordering) {
                if (result.getData() != null) {
                    reorderFavorite();
                } else {
                    showProgressDialog(false);
                    reordering = false;
                    displayErrorMessage(null);
                }
            }
        });

        // A result type other than DELETE_FAVORITE is treated as a failed delete.
        favoritesViewModel.getDeleteFavoriteResult().observe(getViewLifecycleOwner(), this::onDeleteFavoriteResult);
        // Any favorites result, success or failure, closes the dialog before navController.navigateUp() is
        // called. This list is fetched here only after a successful delete.
        favoritesViewModel.getUserFavorites().observe(getViewLifecycleOwner(), result -> {
            showProgressDialog(false);
            navController.navigateUp();
        });
    }

    private void initList() {
        if (getListAdapter() == null) {
            recyclerView.setAdapter(createListAdapter());
        }

        final List<FavoriteDetailItem> items = new ArrayList<>();

        // Builds "street, city, STATE zip", with the state upper-cased.
        String address = restaurant.getStreetAddress() + ", "
            + restaurant.getCity() + ", "
            + restaurant.getState().toUpperCase() + " "
            + restaurant.getZip();
        // The address is always the first row, and product rows follow in the favorite's order;
        // there are none when the favorite has no products.
        items.add(new FavoriteDetailItem(address));

        if (favorite.getProducts() != null) {
            for (final FavoriteProduct favoriteProduct : favorite.getProducts()) {
                items.add(new FavoriteDetailItem(favoriteProduct));
            }
        }

        // The whole list is replaced on each restaurant result, while the adapter is created only
        // once.
        getListAdapter().setDataList(items);
    }

    private void reorderFavorite() {
        final CreateBasketFromFavoritePost post = new CreateBasketFromFavoritePost();
        post.setFaveId(favorite.getId());
        post.setIgnoreUnavailableProducts(true);
        // The basket observer picks up the result while reordering is still set.
        basketViewModel.createBasketFromFavorite(post);
    }

    private FavoriteDetailAdapter getListAdapter() {
        // Returns null until initList installs the adapter; the cast assumes it came from
        // createListAdapter.
        if (recyclerView.getAdapter() != null) {
            return (FavoriteDetailAdapter) recyclerView.getAdapter();
        }

        return null;
    }

    private void setActionBarTitle() {
        if (getActivity() == null) {
            return;
        }

        // Casts to the order activity and titles the action bar with the favorite's name.
        final ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(favorite.getName());
        }
    }

    private void onDeleteConfirmed(final DialogInterface dialogInterface, final int i) {
        showProgressDialog(true);
        // The dialog stays up until a failed delete result or the refetched favorites arrive.
        favoritesViewModel.deleteUserFavorite(favorite.getId());
    }

    private void onDeleteFavoriteResult(final OloResultData result) {
        if (result.getResultType() == FavoritesViewModel.DELETE_FAVORITE) {
            // A successful delete forces a favorites fetch, and that result closes the screen.
            favoritesViewModel.fetchUserFavorites(true);
        } else {
            showProgressDialog(false);
            displayErrorMessage(result.getErrorMessage());
        }
    }

    /**
     * Dismissal is skipped when the dialog is not showing; showing is not guarded.
     */
    private void showProgressDialog(final boolean visible) {
        if (visible) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * This method creates a favorite list adapter instance.
     *
     * @return FavoriteDetailAdapter A recycler adapter for favorite items
     */
    protected FavoriteDetailAdapter createListAdapter() {
        return new FavoriteDetailAdapter();
    }
}
