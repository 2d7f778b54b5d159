/*
 * Shows the user's favourites in a swipe-to-refresh list and opens the details screen for a tapped
 * entry. It gets its FavoritesViewModel from the favorite order graph's back-stack entry, so other
 * fragments in that graph see the same loaded favourites. The first fetch and each pull-to-refresh
 * call fetchUserFavorites(true). One observer on the favourites LiveData stops the spinner and
 * then either fills the adapter or shows the error. fetchData uses the refresh layout, so
 * initViews must have run before it.
 */
package com.nornelia.android.olo.ui.user.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.core.user.model.favorites.Favorites;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.user.FavoritesViewModel;
import com.nornelia.android.olo.ui.user.favorite.details.FavoriteOrderDetailsFragment;

public class FavoriteOrderListFragment extends BaseViewFragment implements SwipeRefreshLayout.OnRefreshListener,
    OnListItemClickListener<Favorite> {
    private NavController navController;
    private FavoritesViewModel favoritesViewModel;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Returns null until the first successful result installs an adapter. The cast expects only
     * FavoriteOrderAdapter to be set on this list.
     */
    private FavoriteOrderAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (FavoriteOrderAdapter) recyclerView.getAdapter();
        } else {
            return null;
        }
    }

    /**
     * Overridable factory that passes this fragment as the row-click listener.
     */
    protected FavoriteOrderAdapter createAdapter() {
        return new FavoriteOrderAdapter(this);
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // Scoping the view model to the graph's back-stack entry instead of this fragment shares
        // one instance with the details fragment. getBackStackEntry throws IllegalStateException
        // when that graph is not on the back stack, and nothing here catches it.
        favoritesViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.favorite_order_nav_graph))
            .get(FavoritesViewModel.class);
    }

    @Override
    protected void fetchData() {
        // setRefreshing does not trigger onRefresh, so the spinner is shown by hand here and
        // turned off by the observer.
        swipeRefreshLayout.setRefreshing(true);
        favoritesViewModel.fetchUserFavorites(true);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_order_list;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.favorite_order_toolbar_title);
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // During a user swipe the layout already shows its spinner, so only the fetch is needed.
        favoritesViewModel.fetchUserFavorites(true);
    }

    @Override
    protected void setLiveDataObservers() {
        favoritesViewModel.getUserFavorites().observe(getViewLifecycleOwner(), result -> {
            // The spinner stops for both success and error results.
            swipeRefreshLayout.setRefreshing(false);
            if (result.getData() != null) {
                // The adapter is created lazily when the first data arrives and is reused for
                // later results.
                if (getAdapter() == null) {
                    recyclerView.setAdapter(createAdapter());
                }
                getAdapter().setDataList(result.getData().getFavorites());
            } else {
                // A result without data counts as an error, and any list already shown stays as it
                // was.
                displayErrorMessage(result.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(Favorite favorite) {
        // Only the BigInteger id is passed, as a Serializable. The details fragment looks the
        // favourite up by that id in the shared favourites result.
        Bundle args = new Bundle();
        args.putSerializable(FavoriteOrderDetailsFragment.FAVORITE_ID, favorite.getId());
        navController.navigate(R.id.action_favoriteOrderListFragment_to_favoriteOrderDetailsFragment, args);

    }
}
