/*
 * Lists the user's recent orders and opens an order's detail screen when a row is tapped. It uses
 * hook methods from OrderBaseFragment. createViewModels gets a fragment-scoped
 * RecentOrderViewModel and the NavController of the OrderHostFragment. initViews sets up the
 * RecyclerView and progress bar. fetchData asks for orders only when none are cached.
 * setLiveDataObservers builds the adapter on first data and refreshes its list on each emission.
 * Clicks store the chosen order in the inherited viewModel before navigating.
 */
package app.menu.order;

import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pritavel.util.NavControllerFinder;
import app.order.OrderBaseFragment;
import app.order.OrderHostFragment;
import app.order.SpacingItemDecoration;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewModel;
import com.olo.pritavel.R;

public class RecentOrdersFragment extends OrderBaseFragment implements OnListItemClickListener<OrderStatus> {
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	private NavController navController;
	private RecentOrderViewModel recentOrderViewModel;

	private RecentOrderListAdapter getOrderAdapter() {
		// Returns null until the first successful order emission installs the adapter.
		if (recyclerView.getAdapter() != null) {
			return (RecentOrderListAdapter) recyclerView.getAdapter();
		} else {
			return null;
		}
	}

	@Override
	protected void createViewModels() {
		super.createViewModels();
		recentOrderViewModel = new ViewModelProvider(this).get(RecentOrderViewModel.class);
		navController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
	}

	@Override
	protected void fetchData() {
		// A cached value skips both the spinner and the request, so a view recreated from the same
		// ViewModel shows existing orders without refetching.
		if (recentOrderViewModel.getRecentOrders().getValue() == null) {
			progressBar.setVisibility(View.VISIBLE);
			recentOrderViewModel.fetchRecentOrders(true);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_pritavel_parent_menu_tab_content;
	}

	@Override
	protected void initViews(View view) {
		recyclerView = view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// The layout must hold a progress bar under this id.
		progressBar = view.findViewById(R.id.progress_bar);
	}

	@Override
	protected void setLiveDataObservers() {
		// Any basket emission dismisses the progress dialog, whatever the data holds.
		viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
			showProgressDialog(false);
		});

		recentOrderViewModel.getRecentOrders().observe(getViewLifecycleOwner(), data -> {
			progressBar.setVisibility(View.GONE);
			RecentOrders orders = data.getData();
			if (orders != null) {
				// The spacing decoration and adapter are added only once. Later emissions only
				// replace the data list, so decorations do not pile up.
				if (getOrderAdapter() == null) {
					recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.order_grid_margin)));
					recyclerView.setAdapter(new RecentOrderListAdapter(this));
				}
				getOrderAdapter().setDataList(orders.getOrders());
			} else {
				// A null payload is treated as a failure, and the resource's error message is
				// shown.
				displayErrorMessage(data.getErrorMessage());
			}
		});
	}

	@Override
	public void onItemClickListener(OrderStatus data) {
		// The selected order is set on the inherited viewModel before navigation, so the detail
		// destination can read it from there.
		viewModel.setSelectedOrder(data);
		navController.navigate(R.id.action_pritaVelMenuFragment_to_pritaVelMenuRecentOrderDetailFragment);
	}
}
