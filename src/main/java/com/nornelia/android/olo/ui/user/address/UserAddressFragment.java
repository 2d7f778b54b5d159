/*
 * Lists the user's delivery addresses with pull-to-refresh, lets a card tap make an address the
 * default and lets the delete icon remove one after confirmation. Taps reach onAddressItemClick
 * from the adapter, which calls the view model, and results return through three LiveData
 * observers registered in setLiveDataObservers. The list observer creates the adapter on the first
 * successful load and feeds each later list into that same instance, so its selection survives
 * refreshes. A failed default update rolls back the adapter's early selection, and a successful
 * delete removes the row locally before refetching.
 */
package com.nornelia.android.olo.ui.user.address;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.user.api.parameter.UserDefaultAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;

import java.math.BigInteger;

/**
 * Fragment that provides the UI to delete a delivery address and to set a default delivery address
 *
 */

public class UserAddressFragment extends BaseViewFragment implements SwipeRefreshLayout.OnRefreshListener, OnAddressClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private UserAddressViewModel userAddressViewModel;

    /**
     * Set when the user confirms a delete, read by the delete-result observer and cleared after
     * either outcome, so only one pending delete is tracked.
     */
    private BigInteger deletedDeliveryAddressId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_address;
    }

    @Override
    protected void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressDialog = createProgressDialog();
    }

    @Override
    protected void createViewModels() {
        userAddressViewModel = new ViewModelProvider(this).get(UserAddressViewModel.class);
    }

    @Override
    protected void setLiveDataObservers() {
        userAddressViewModel.getDeliveryAddresses().observe(getViewLifecycleOwner(), listOloData -> {
            // Any list result, success or failure, stops the refresh spinner and closes the
            // progress dialog.
            swipeRefreshLayout.setRefreshing(false);
            showProgressDialog(null, false);

            if (listOloData.getData() != null) {
                // The adapter is created once; later results reuse it through setDataList.
                if (getAdapter() == null) {
                    recyclerView.setAdapter(createAdapter());
                }
                getAdapter().setDataList(listOloData.getData().getDeliveryAddresses());
            } else{
                displayErrorMessage(listOloData.getErrorMessage());
            }
        });
        userAddressViewModel.getDefaultAddress().observe(getViewLifecycleOwner(), deliveryAddressOloData -> {
            // Success needs no further list work, because the adapter already checked the tapped
            // row before the request was sent.
            showProgressDialog(null, false);
            if (!TextUtils.isEmpty(deliveryAddressOloData.getErrorMessage())) {
                displayErrorMessage(deliveryAddressOloData.getErrorMessage());
                //Rollback changes done to the list
                if(getAdapter() != null){
                    getAdapter().retractSelectedPosition();
                }
            }
        });
        userAddressViewModel.getDeleteAddressResult().observe(getViewLifecycleOwner(), oloResultData -> {
            // An empty or null error message counts as success.
            if (TextUtils.isEmpty(oloResultData.getErrorMessage())) {
                onDeleteAddressSuccess(deletedDeliveryAddressId);
            } else {
                showProgressDialog(null, false);
                displayErrorMessage(oloResultData.getErrorMessage());
            }
            deletedDeliveryAddressId = null;
        });
    }

    @Override
    public void onAddressItemClick(View view, DeliveryAddress deliveryAddress) {
        // The adapter forwards a card tap only when the selection actually changed, so tapping the
        // checked row again sends no request.
        if (view.getId() == R.id.card_view) {
            showProgressDialog(getString(R.string.default_address_loading_message), true);
            UserDefaultAddress request = new UserDefaultAddress();
            request.setAddressId(deliveryAddress.getId());
            userAddressViewModel.setDefaultUserAddress(request);
        } else if (view.getId() == R.id.delete_address) {
            new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.delete_address_dialog_message)
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        showProgressDialog(getString(R.string.delete_address_loading_message), true);
                        // Stored before the request so the result observer knows which row to
                        // drop.
                        deletedDeliveryAddressId = deliveryAddress.getId();
                        userAddressViewModel.deleteUserAddress(deletedDeliveryAddressId);
                    })
                    .show();
        }
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.user_address_toolbar_title);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onRefresh() {
        // Swipe passes true and the initial load passes false; the view model hands this on as
        // isInternetRequired.
        fetchUserAddress(true);
    }

    @Override
    protected void fetchData() {
        fetchUserAddress(false);
    }

    protected ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    protected UserAddressAdapter createAdapter() {
        return new UserAddressAdapter(this);
    }

    protected UserAddressAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (UserAddressAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Hiding ignores visibility, but showing happens only while the fragment is visible; otherwise
     * the call takes the else branch and dismisses any open dialog.
     */
    protected void showProgressDialog(String message, boolean show) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        if (isVisible() && show) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    protected void fetchUserAddress(boolean isSwipe) {
        // Needed for loads not started by a swipe, whose spinner is not yet running.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        userAddressViewModel.fetchUserDeliveryAddresses(isSwipe);
    }

    protected void onDeleteAddressSuccess(BigInteger deletedDeliveryAddressId){
        showProgressDialog(null, false);
        // Without an adapter no list is on screen, so both the local removal and the refetch are
        // skipped.
        if (getAdapter() != null) {
            getAdapter().removeAddress(deletedDeliveryAddressId);
            fetchUserAddress(true);
        }
    }
}
