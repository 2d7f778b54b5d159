/*
 * Shows billing accounts from a BillingInfoViewModel in a pull-to-refresh list and deletes an
 * account after the user confirms. That view model is shared through the payment navigation graph.
 * fetchData, a swipe and each deletion all ask the view model to load accounts. The LiveData
 * observer then copies the result into billingAccounts, and initList pushes it into a
 * PaymentMethodAdapter, or the observer shows the error message when no data came back. The
 * gift-card wallet resource flag decides both the toolbar title and whether the adapter runs
 * credit-card-only.
 */
package com.tormelor.pritavel.payment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.core.user.model.billing.BillingAccounts;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.user.BillingInfoViewModel;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodListFragment extends BaseViewFragment
        implements PaymentMethodAdapter.DeleteListener<BillingAccount>,
            SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private TextView paymentTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BillingInfoViewModel billingInfoViewModel;
    private NavController navController;

    /**
     * Starts empty and is replaced by a new copy on each successful load; initList hands this list
     * to the adapter.
     */
    private List<BillingAccount> billingAccounts = new ArrayList<>();


    /**
     * Returns null until initList first sets an adapter. The cast holds because initList is the
     * only place an adapter is set on this list.
     */
    private PaymentMethodAdapter getCurrentAdapter() {
        return recyclerView.getAdapter() != null ? (PaymentMethodAdapter) recyclerView.getAdapter() : null;
    }

    /**
     * Reads a boolean resource, so the fragment must be attached to a context when this is called.
     */
    private boolean isGiftCardWalletEnabled() {

        return getContext().getResources().getBoolean(R.bool.enable_gift_card_wallet);

    }

    /**
     * Sends the removal for the account's id, then shows the spinner and reloads through
     * onRefresh, so the observer redraws the list from the reloaded data.
     */
    private void deleteBillingAccount(@NonNull final BillingAccount billingAccount,
                                      final DialogInterface di, final int i) {
        billingInfoViewModel.removeBillingAccount(billingAccount.getAccountId());
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    private void initList() {
        if (getCurrentAdapter() == null) {
            // The adapter is built once and reused. With the wallet flag off it is created
            // credit-card-only; with the flag on it is not.
            final PaymentMethodAdapter adapter = new PaymentMethodAdapter(PaymentMethodListFragment.this, !isGiftCardWalletEnabled());
            recyclerView.setAdapter(adapter);
        }

        removeItemDecorations();
        //check if list is empty
        if(this.billingAccounts == null || this.billingAccounts.size() <= 0) {
            paymentTextView.setVisibility(View.GONE);

        } else {
            recyclerView.addItemDecoration(createListItemDecoration());
            paymentTextView.setVisibility(View.VISIBLE);

        }

        getCurrentAdapter().setDataList(this.billingAccounts);
    }

    private void removeItemDecorations() {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            recyclerView.removeItemDecorationAt(i);
        }
    }

    @Override
    public void onDelete(@NonNull final BillingAccount billingAccount) {
        // The dialog can't be cancelled by back or an outside tap. Only the positive button
        // deletes; cancel just closes the dialog.
        new AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setTitle(R.string.delete_card)
                .setMessage(getString(R.string.delete_card_dialog_message))
                .setPositiveButton(R.string.delete,
                        (di, i) -> deleteBillingAccount(billingAccount, di, i))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    protected RecyclerView.ItemDecoration createListItemDecoration() {
        return new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // Have to define a NavBackStackEntry to access the viewModel when it was defined in the parent graph
        NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.payment_nav_graph);
        // Because the view model comes from the graph's back stack entry, every destination in
        // that graph that does the same gets the same instance and its data. getBackStackEntry
        // throws if payment_nav_graph is not on the back stack, so this fragment must be reached
        // inside that graph.
        billingInfoViewModel = new ViewModelProvider(navBackStackEntry).get(BillingInfoViewModel.class);
    }

    @Override
    protected void fetchData() {
        // The spinner turned on here is turned off by the observer on both success and failure.
        swipeRefreshLayout.setRefreshing(true);
        billingInfoViewModel.getUserBillingAccounts(true);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_method_list_fragment;
    }

    @Override
    protected String getToolbarTitle() {
        if (!isGiftCardWalletEnabled()) {
            return getString(R.string.nav_payment);
        } else {
            return getString(R.string.nav_credit);
        }
    }

    @Override
    protected void initViews(final View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        paymentTextView = rootView.findViewById(R.id.payment_text_view);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(PaymentMethodListFragment.this);
    }

    @Override
    public void onRefresh() {
        billingInfoViewModel.getUserBillingAccounts(true);
    }

    @Override
    protected void setLiveDataObservers() {

        // Payment Methods LiveData
        billingInfoViewModel.getBillingAccounts().observe(getViewLifecycleOwner(), (OloData data) -> {
            // A null payload counts as failure: the spinner stops, the error message is shown and
            // the list already displayed is left as it was.
            if (data.getData() != null) {
                swipeRefreshLayout.setRefreshing(false);
                billingAccounts = new ArrayList<>(((BillingAccounts) data.getData()).getBillingaccounts());

                for ( int i=0; i < billingAccounts.size(); i++) {
                    boolean giftCardCheck = false;
                    boolean creditCardCheck = false;
                    giftCardCheck = (billingAccounts.get(i).getAccountType().equalsIgnoreCase("creditcard"));
                    creditCardCheck = (billingAccounts.get(i).getAccountType().equalsIgnoreCase("giftcard"));
                    if( isGiftCardWalletEnabled() && giftCardCheck ) {
                        break;
                    } else if (giftCardCheck && creditCardCheck) {
                        break;
                    }
                }

                initList();

            } else {
                swipeRefreshLayout.setRefreshing(false);
                displayErrorMessage(data.getErrorMessage());
            }
        });
    }
}
