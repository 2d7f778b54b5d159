/*
 * Shows recent orders in a pull-to-refresh list and opens the details destination for a tapped
 * order. The view model is scoped to the recent-order navigation graph, so other destinations in
 * that graph share it. Loading starts with the spinner on. Each result from the view model's
 * LiveData turns the spinner off and then either fills the adapter, which is created on the first
 * data, or shows the error message. A pull requests the same data again through the same path.
 */
package com.nornelia.android.olo.ui.user.recentorder;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

/**
 * {@link RecentOrderListFragment} displays the list of recent orders and navigates
 * to the details of a selected order.
 */
public class RecentOrderListFragment extends BaseViewFragment
        implements SwipeRefreshLayout.OnRefreshListener, OnListItemClickListener<OrderStatus> {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private NavController navController;

    private RecentOrderViewModel recentOrderViewModel;

    /**
     * Returns null until the first result with data has set an adapter.
     */
    private RecentOrderAdapter getAdapter() {
        return recyclerView.getAdapter() != null
                ? (RecentOrderAdapter) recyclerView.getAdapter() : null;
    }

    protected RecentOrderAdapter createAdapter() {
        return new RecentOrderAdapter(this);
    }

    @Override
    protected void createViewModels() {
        // The NavController is kept for the later navigation to details. The graph's view model
        // store outlives this fragment while the graph stays on the back stack.
        navController = NavHostFragment.findNavController(this);
        recentOrderViewModel = new ViewModelProvider(navController
                .getViewModelStoreOwner(R.id.recent_order_nav_graph))
                .get(RecentOrderViewModel.class);
    }

    @Override
    protected void fetchData() {
        // Uses the swipe layout and the view model, so initViews and createViewModels must have
        // run first. The spinner is turned on by hand here because no pull started this load.
        swipeRefreshLayout.setRefreshing(true);
        recentOrderViewModel.fetchRecentOrders(true);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_order_list;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.recent_order_toolbar_title);
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // During a pull the layout already shows its own spinner, so only the request is needed
        // here; the observer turns the spinner off.
        recentOrderViewModel.fetchRecentOrders(true);
    }

    @Override
    protected void setLiveDataObservers() {
        // Tying the observer to the view lifecycle removes it when the view is destroyed. Because
        // LiveData keeps its last value, a recreated view receives the latest result at once.
        recentOrderViewModel.getRecentOrders().observe(getViewLifecycleOwner(), recentOrdersOloData -> {
            swipeRefreshLayout.setRefreshing(false);

            // A result without data is treated as a failure and its error message is shown; the
            // list keeps whatever it showed before.
            if (recentOrdersOloData.getData() != null) {
                if (getAdapter() == null) {
                    recyclerView.setAdapter(createAdapter());
                }

                getAdapter().setDataList(recentOrdersOloData.getData().getOrders());
            } else {
                displayErrorMessage(recentOrdersOloData.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(OrderStatus orderStatus) {
        Bundle bundle = new Bundle();
        // The order id travels to the details destination in the navigation arguments under the
        // key order_id.
        bundle.putString("order_id", orderStatus.getId());
        navController.navigate(R.id.action_recentOrderListFragment_to_recentOrderDetailsFragment, bundle);
    }
}
