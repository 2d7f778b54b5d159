/*
 * Lists the user's saved favorites in a tab and opens the favorite detail screen when one is
 * tapped. createViewModels gets a favorites view model for this fragment and an OrderViewModel2
 * scoped to the order nav graph, which lets the chosen favorite be shared with the next screen.
 * fetchData shows the progress bar and requests favorites. The observer hides the bar, installs
 * the adapter on the first result, replaces the list or shows an error. Both fetchData and the
 * observer use views found in initViews, so they depend on it having run first.
 */
package favorite;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.core.user.model.favorites.Favorites;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.user.FavoritesViewModel;
import com.nornelia.android.olo.ui.user.favorite.FavoriteOrderAdapter;
import com.olo.pritavel.R;

import app.order.OrderHostFragment;
import app.order.OrderViewModel2;
import app.order.SpacingItemDecoration;
import app.pritavel.util.NavControllerFinder;

public class FavoritesTabFragment extends BaseViewFragment implements OnListItemClickListener<Favorite> {

    private FavoritesViewModel viewModel;
    private OrderViewModel2 selectionModel;
    private RecyclerView recyclerView;
    private NavController navController;
    private ProgressBar progressBar;

    /**
     * Returns null until the first successful result installs the adapter; the cast relies on
     * nothing else setting a different adapter on this RecyclerView.
     */
    private FavoriteOrderAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (FavoriteOrderAdapter)recyclerView.getAdapter();
        } else {
            return null;
        }
    }

    @Override
    protected void createViewModels() {
        viewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);
        navController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
        ViewModelStoreOwner storeOwner = null;
        if (navController != null) {
            storeOwner = navController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph);
        }
        // If no nav controller or graph owner is found, the selection model is scoped to this
        // fragment, so it stays non-null but is not shared with the detail screen.
        if (storeOwner == null) {
            storeOwner = this;
        }
        selectionModel = new ViewModelProvider(storeOwner).get(OrderViewModel2.class);
    }

    @Override
    protected void fetchData() {
        progressBar.setVisibility(View.VISIBLE);
        viewModel.fetchUserFavorites(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_parent_menu_tab_content;
    }

    @Override
    protected void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getUserFavorites().observe(getViewLifecycleOwner(), data -> {
            progressBar.setVisibility(View.GONE);
            Favorites favorites = data.getData();
            if (favorites != null) {
                // The adapter and the spacing decoration are added only once; calling
                // addItemDecoration on every update would stack extra spacing each time.
                if (getAdapter() == null) {
                    recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.order_grid_margin)));
                    recyclerView.setAdapter(new FavoriteOrderAdapter(this));
                }
                getAdapter().setDataList(favorites.getFavorites());
            } else {
                displayErrorMessage(data.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(Favorite favorite) {
        // Without a nav controller a tap does nothing. Storing the favorite before navigating lets
        // the detail screen read it from the shared OrderViewModel2.
        if (navController != null) {
            selectionModel.setFavorite(favorite);
            navController.navigate(R.id.action_pritaVelMenuFragment_to_pritaVelFavoriteDetailsFragment);
        }
    }
}
