/*
 * Shows the rewards that qualify for a vendor and lets the user pick one. The rewards list and the
 * chosen reward live in a UserRewardsViewModel scoped to the order navigation graph, so other
 * screens in that graph share them. Each rewards update lazily creates the adapter, restores the
 * chosen reward from the view model and then hands it the new list. Clicks write the choice back
 * to the view model.
 */
package com.nornelia.android.olo.ui.payment;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.ApplyRewardPost;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.nornelia.android.olo.ui.user.UserRewardsViewModel;

import java.math.BigInteger;
import java.util.List;

public class OffersFragment extends BaseViewFragment implements OnListItemClickListener<LoyaltyReward> {

    /**
     * Argument key whose value is a serializable BigInteger vendor id.
     */
    public static String VENDOR_ID = "vendor_id";

    private RecyclerView recyclerView;

    /**
     * Set only in initViews from the arguments; fetchData dereferences it, so it needs initViews
     * to have run with that argument present.
     */
    private BigInteger vendorId;
    private UserRewardsViewModel userRewardsViewModel;


    @Nullable

    private OfferListAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (OfferListAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    private void removeItemDecorations() {
        for (int index = 0; index < recyclerView.getItemDecorationCount(); index++) {
            recyclerView.removeItemDecorationAt(index);
        }
    }

    protected RecyclerView.ItemDecoration createListItemDecoration() {
        return new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
    }

    @Override
    protected void createViewModels() {
        NavController navController = NavHostFragment.findNavController(this);
        NavBackStackEntry navBackStackEntry;
        // Scoping to the order graph entry throws IllegalArgumentException if that graph is not on
        // the back stack.
        navBackStackEntry = navController.getBackStackEntry(R.id.order_nav_graph);
        userRewardsViewModel = new ViewModelProvider(navBackStackEntry).get(UserRewardsViewModel.class);
    }

    @Override
    protected void fetchData() {
        userRewardsViewModel.getQualifyingRewards(vendorId.toString(), false);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_offer_list;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.offers_toolbar_title);
    }

    @Override
    protected void initViews(View view) {
        // Needed for onCreateOptionsMenu to be called and the apply item to appear.
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (getArguments() != null) {
            vendorId = (BigInteger) getArguments().getSerializable(VENDOR_ID);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_apply, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.apply) {
            new ApplyRewardPost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLiveDataObservers() {
        userRewardsViewModel.getLoyaltyRewards().observe(getViewLifecycleOwner(), loyaltyRewardsOloData -> {

            if (getAdapter() == null) {
                // The fragment is the click listener, so selections flow to onItemClickListener.
                recyclerView.setAdapter(new OfferListAdapter(this));
            }

            // The selection is applied before setDataList. If the reward is not yet in the
            // adapter's list it stays pending, and setDataList then resolves it against the new
            // rewards.
            LoyaltyReward selectedReward = userRewardsViewModel.getSelectedLoyaltyReward().getValue();
            // Set the selected reward
            if (selectedReward != null) {
                getAdapter().setSelectedLoyaltyReward(selectedReward);
            }

            if (loyaltyRewardsOloData.getData() != null) {
                List<LoyaltyReward> loyaltyRewards = loyaltyRewardsOloData.getData().getRewards();
                // Previous dividers are removed before adding one, so repeated updates do not
                // stack dividers.
                removeItemDecorations();
                // An empty or null list gets no divider; the adapter shows its empty-list message
                // instead.
                if (loyaltyRewards != null && loyaltyRewards.size() > 0) {
                    recyclerView.addItemDecoration(createListItemDecoration());
                }
                getAdapter().setDataList(loyaltyRewards);
            } else {
                // Show error.
                displayErrorMessage(loyaltyRewardsOloData.getErrorMessage());
            }
        });
    }

    @Override
    public void onItemClickListener(LoyaltyReward loyaltyReward) {
        userRewardsViewModel.setSelectedLoyaltyReward(loyaltyReward);
    }
}
