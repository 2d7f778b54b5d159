/*
 * Shows one favourite order, chosen by the BigInteger id in its arguments, and lets the user
 * reorder or delete it. It finds the favourite in the favourites LiveData of a FavoritesViewModel.
 * That view model is shared with the list fragment when this fragment is hosted in the favorite
 * order graph, and is private to it otherwise. Reorder sends a create-basket-from-favourite
 * request through a fragment-scoped BasketViewModel and opens OrderActivity with the new basket
 * id. Delete asks for confirmation, calls the view model, and goes back after a success dialog; a
 * progress dialog covers both requests until their observers dismiss it.
 */
package com.nornelia.android.olo.ui.user.favorite.details;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromFavoritePost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderActivity;
import com.nornelia.android.olo.ui.user.FavoritesViewModel;

import java.math.BigInteger;

public class FavoriteOrderDetailsFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Argument key for the favourite id, stored as a Serializable BigInteger.
     */
    public static final String FAVORITE_ID = "favorite_object_id";
    /**
     * Null until a favourites result holds an entry whose id equals favoriteId.
     */
    private Favorite favoriteObject;
    private BigInteger favoriteId;

    private TextView favoriteOrderName;
    private TextView vendorName;
    private RecyclerView recyclerView;
    private NavController navController;
    private FavoritesViewModel favoritesViewModel;
    private BasketViewModel basketViewModel;
    private Button reorderButton;
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private View contentView;

    /**
     * Unlike the list fragment, this falls back to a new, unattached adapter instead of returning
     * null. setFavoriteDetails sets an adapter first, so its call gets the attached one.
     */
    private FavoriteOrderDetailsAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (FavoriteOrderDetailsAdapter) recyclerView.getAdapter();
        } else {
            return createAdapter();
        }
    }

    /**
     * Dismisses only if the dialog is showing, since the observers can fire when no request is in
     * progress.
     */
    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void orderFromBasket() {
        CreateBasketFromFavoritePost createBasketFromFavoritePost = new CreateBasketFromFavoritePost();
        createBasketFromFavoritePost.setFaveId(favoriteObject.getId());
        createBasketFromFavoritePost.setIgnoreUnavailableProducts(true);
        // Shown before the request is sent; basketObserver hides it on either outcome.
        progressDialog.show();
        basketViewModel.createBasketFromFavorite(createBasketFromFavoritePost);
    }

    private void showDeleteDialog() {
        new AlertDialog.Builder(getContext())
            .setTitle(R.string.delete_favorite_order)
            .setMessage(R.string.delete_favorite_order_message)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
                // The dialog can be confirmed before the favourite has loaded, and in that case
                // nothing is deleted.
                if (favoriteObject == null) {
                    return;
                }
                // Dismissed by the delete-result observer.
                progressDialog.show();
                favoritesViewModel.deleteUserFavorite(favoriteObject.getId());
            })
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(false)
            .show();
    }

    protected FavoriteOrderDetailsAdapter createAdapter() {
        return new FavoriteOrderDetailsAdapter();
    }

    @Override
    protected void createViewModels() {

        // When the graph is not on the back stack, getBackStackEntry throws IllegalStateException.
        // The view model then falls back to this fragment's scope, so favourites are not shared
        // and must be fetched here.
        try {
            navController = NavHostFragment.findNavController(this);
            favoritesViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.favorite_order_nav_graph))
                .get(FavoritesViewModel.class);
        } catch (IllegalStateException ise) {
            //Fragment not hosted in the favorite order nav graph
            favoritesViewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);
        }
        // The basket view model is always scoped to this fragment.
        basketViewModel = new ViewModelProvider(this).get(BasketViewModel.class);
    }

    @Override
    protected void fetchData() {
        // Fetches only when the favourites LiveData has no value yet. Arriving from the list
        // therefore reuses the favourites already loaded there.
        if (favoritesViewModel.getUserFavorites().getValue() == null) {
            progressBar.setVisibility(View.VISIBLE);
            favoritesViewModel.fetchUserFavorites(false);
        }
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_order_details;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.favorite_order_detail_toolbar_title);
    }

    @Override
    protected void initViews(View rootView) {
        // Turns on the options menu that holds the delete item.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // A missing argument leaves favoriteId null, so no favourite matches and
            // setFavoriteDetails never runs.
            favoriteId = (BigInteger) getArguments().getSerializable(FavoriteOrderDetailsFragment.FAVORITE_ID);
        }
        contentView = rootView.findViewById(R.id.content_view);
        favoriteOrderName = rootView.findViewById(R.id.favorite_order_title);
        vendorName = rootView.findViewById(R.id.vendor_name);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reorderButton = rootView.findViewById(R.id.reorder_button);
        reorderButton.setOnClickListener(this);
        // One dialog per view, used by both reorder and delete.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.loading));
    }

    protected void launchOrderActivity(String basketId) {
        Intent orderActivityIntent = new Intent(getContext(), OrderActivity.class);
        orderActivityIntent.putExtra("basket_id", basketId);
        startActivity(orderActivityIntent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reorder_button) {
            orderFromBasket();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favorite_details, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.delete_favorite) {
            showDeleteDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called only after favoriteObject is set. Null names show as "". Each call sets a new
     * adapter, so the product list reflects the latest result.
     */
    protected void setFavoriteDetails() {
        contentView.setVisibility(View.VISIBLE);
        favoriteOrderName.setText(TextUtils.isEmpty(favoriteObject.getName()) ? "" : favoriteObject.getName());
        vendorName.setText(
            !TextUtils.isEmpty(favoriteObject.getVendorName()) ? favoriteObject.getVendorName() : "");
        recyclerView.setAdapter(createAdapter());
        getAdapter().setDataList(favoriteObject.getProducts());
        // Reorder is hidden when the favourite is disabled or not online. For example, disabled
        // false and online true shows the button, while online false hides it.
        reorderButton.setVisibility(favoriteObject.getDisabled() || !favoriteObject.getOnline() ? View.GONE :
            View.VISIBLE);
    }

    @Override
    protected void setLiveDataObservers() {
        favoritesViewModel.getUserFavorites().observe(getViewLifecycleOwner(), result -> {
            progressBar.setVisibility(View.GONE);
            if (result.getData() != null) {
                // Linear search that compares BigInteger ids by value and stops at the first
                // match. With no match, favoriteObject and the screen stay as they were.
                for (Favorite favorite : result.getData().getFavorites()) {
                    if (favorite.getId().equals(favoriteId)) {
                        favoriteObject = favorite;
                        setFavoriteDetails();
                        break;
                    }
                }
            } else {
                displayErrorMessage(result.getErrorMessage());
            }
        });
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketObserver);
        favoritesViewModel.getDeleteFavoriteResult().observe(getViewLifecycleOwner(), result -> {
            hideProgressDialog();
            // Any non-null error message counts as a failure; otherwise a success dialog names the
            // favourite.
            if (result.getErrorMessage() != null) {
                displayErrorMessage(result.getErrorMessage());
            } else {
                new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.success)
                    .setCancelable(false)
                    .setMessage(
                        getString(R.string.delete_favorite_order_success_message, favoriteObject.getName()))
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // navController stays null only if findNavController threw, and then OK
                        // just closes the dialog.
                        if (navController != null) {
                            navController.popBackStack();
                        }
                    }).show();
            }

        });
    }

    /**
     * A field initialiser, so the observer exists by the time setLiveDataObservers registers it. A
     * result without data shows its error; otherwise the new basket's id opens OrderActivity.
     */
    private final Observer<OloData<Basket>> basketObserver = result -> {
        hideProgressDialog();
        if (result.getData() != null) {
            launchOrderActivity(result.getData().getId());
        } else {
            displayErrorMessage(result.getErrorMessage());
        }
    };
}
