/*
 * Hosts the order menu and keeps a bottom bar (restaurant address, basket item badge, checkout
 * button) in step with the basket held by the order view model. On view creation it builds the
 * progress dialog and the view models, registers LiveData observers, then loads the first page of
 * clipped offers. A clipped offer reaching the banner starts a reward sync. Qualifying rewards for
 * the basket's vendor are fetched, an applied reward that differs or no longer qualifies is
 * removed, the first qualifying one is applied, and a final basket validation marks the banner as
 * applied. The flags set before each request let the observers tell the reply to their own request
 * from any other emission.
 */
package com.tormelor.pritavel.olo.order.menu;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.pritavel.util.NavControllerFinder;
import app.list.OfferListViewModel;
import app.order.OrderHostFragment;
import app.order.OrderViewModel2;
import app.resources.LayoutStyle;
import app.resources2.ThemedResources;
import app.util.OloUtils;

import com.nornelia.android.olo.core.basket.api.parameter.ApplyRewardPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketValidation;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroups;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.navigation.BaseNavigationHostFragment;
import com.nornelia.android.olo.ui.user.UserRewardsViewModel;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.tormelor.pritavel.olo.ui.OrderOfferBanner;
import com.olo.pritavel.R;

import app.model.OfferItem;

import java.util.ArrayList;
import java.util.List;

public class PritaVelMenuFragment extends BaseNavigationHostFragment implements View.OnClickListener {
    private OrderViewModel2 orderViewModel;
    private OfferListViewModel offersViewModel;
    private UserRewardsViewModel rewardsViewModel;
    private ProgressDialog progressDialog;
    private NavController navController;
    private View locationBasketContainer;
    private View checkoutContainer;
    private View checkoutLabel;
    private TextView restaurantLabel;
    private TextView badgeCountText;
    private OrderOfferBanner offerBanner;
    /**
     * While a reward change is in flight, the next basket emission applies the pending reward, if
     * one waits, or else triggers basket validation, which sets the banner's applied state.
     */
    private boolean applyingReward;
    /**
     * Set by a checkout tap so that only the upsell reply it asked for navigates, not a value the
     * observer receives for any other reason.
     */
    private boolean upsellPending;
    /**
     * Set when this fragment asks for qualifying rewards; onLoyaltyRewardsLoaded acts only while
     * it is true.
     */
    private boolean awaitingRewards;
    /**
     * First qualifying reward, held while a different applied reward is being removed; the basket
     * observer applies it once that removal comes back.
     */
    private LoyaltyReward pendingReward;
    /**
     * Kept so that onDestroyView can unregister the same receiver that initViews registered.
     */
    private BroadcastReceiver menuSearchReceiver;

    /**
     * Sends the reward's membership id and its single reference, and sets applyingReward so that
     * the basket emission answering it triggers validation.
     */
    private void applyReward(LoyaltyReward reward) {
        ApplyRewardPost applyRewardPost = new ApplyRewardPost();
        applyRewardPost.setMembershipId(reward.getMembershipId());
        List<String> refs = new ArrayList<>();
        refs.add(reward.getReference());
        applyRewardPost.setReferences(refs);
        showProgressDialog(true);
        applyingReward = true;
        orderViewModel.applyRewardToBasket(applyRewardPost);
    }

    private void updateOfferBanner(Boolean loading) {
        // The banner's loading state changes only when a clipped offer is set; without one,
        // loading emissions are ignored.
        if (offerBanner.getClippedOffer() != null) {
            if (loading)
                offerBanner.showLoading();
            else
                offerBanner.showContent();
        }
    }

    private void onClippedOfferLoaded(@Nullable OfferItem result) {
        offerBanner.setClippedOffer(result);
        // Rewards are synced only while the fragment is visible; the vendor id comes from the last
        // basket the order view model retrieved.
        if (isVisible()) {
            awaitingRewards = true;
            rewardsViewModel.getQualifyingRewards(orderViewModel.getLastRetrievedBasket().getVendorId().toString(), true);
        }
    }

    private void onLoyaltyRewardsLoaded(OloData<LoyaltyRewards> data) {
        if (awaitingRewards) {
            awaitingRewards = false;
            LoyaltyRewards loyaltyRewards = data.getData();
            if (loyaltyRewards != null) {
                // A response whose reward list is null changes nothing and leaves the progress
                // dialog as it is.
                if (loyaltyRewards.getRewards() != null) {
                    Basket basket = orderViewModel.getLastRetrievedBasket();
                    boolean hasAppliedRewards = basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty();
                    // No reward qualifies any more, so the applied one is removed; the basket
                    // observer dismisses the progress dialog, and applyingReward makes it validate.
                    if (loyaltyRewards.getRewards().isEmpty() && hasAppliedRewards) {
                        LoyaltyReward baskedReward = basket.getAppliedRewards().get(0);
                        applyingReward = true;
                        orderViewModel.removeAppliedReward(baskedReward.getRewardId());
                    } else {
                        if (!loyaltyRewards.getRewards().isEmpty()) {
                            // Trace for a different applied reward: the removal sets
                            // applyingReward, the basket emission that follows applies
                            // pendingReward and sets applyingReward again, and the emission after
                            // that finds no pending reward and validates the basket.
                            if (hasAppliedRewards) {
                                LoyaltyReward baskedReward = basket.getAppliedRewards().get(0);
                                pendingReward = loyaltyRewards.getRewards().get(0);
                                // Rewards are matched by reference, not by reward id. A different
                                // one must be removed first; applyingReward makes the next basket
                                // emission apply pendingReward.
                                if (!baskedReward.getReference().equals(pendingReward.getReference())) {
                                    applyingReward = true;
                                    orderViewModel.removeAppliedReward(baskedReward.getRewardId());
                                } else {
                                    pendingReward = null;
                                    showProgressDialog(false);
                                }
                            } else {
                                applyReward(loyaltyRewards.getRewards().get(0));
                            }
                        } else {
                            // No reward qualifies and none is applied, so the basket is left as it
                            // is.
                            showProgressDialog(false);
                        }
                    }
                }
            } else {
                showProgressDialog(false);
                displayErrorMessage(data.getErrorMessage());
            }
        } else {
            // Rewards this fragment did not ask for only hide the progress dialog.
            showProgressDialog(false);
        }
    }

    private void setCheckoutEnabled(boolean isSelected) {
        if (isSelected) {
            checkoutContainer.setBackground(ThemedResources.getDrawable(getContext(), R.drawable.bg_checkout_ripple));
            checkoutContainer.setOnClickListener(this);
        } else {
            checkoutContainer.setBackground(null);
            checkoutContainer.setOnClickListener(null);
            // Clearing the listener leaves the view clickable, so clickability is turned off here;
            // enabling sets a listener again, which makes the view clickable.
            checkoutContainer.setClickable(false);
        }
    }

    private void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        NavController orderHostNavController = NavControllerFinder.findNavController(this, OrderHostFragment.class, R.id.nav_host_fragment_container);
        // The order and offer view models are scoped to the order nav graph's back stack entry
        // when the order host's nav controller is found, so they are shared across its screens;
        // otherwise they fall back to this fragment. The rewards view model always belongs to this
        // fragment.
        ViewModelStoreOwner viewModelStoreOwner = null;
        if (orderHostNavController != null) {
            viewModelStoreOwner = orderHostNavController.getBackStackEntry(R.id.pritavel_order_nav_graph);
        }
        if (viewModelStoreOwner == null) {
            viewModelStoreOwner = this;
        }
        orderViewModel = new ViewModelProvider(viewModelStoreOwner).get(OrderViewModel2.class);
        // Asks for clipped offers in the two listed categories, up to 1000 per page, with
        // categories and responses included.
        OfferParams params = new OfferParams.Builder().build();
        params.setResultWithCategories(true);
        params.setLayout(LayoutStyle.List);
        params.addParam("category", "mobile_offers,mobile_reward");
        params.setItemsPerPage(1000);
        params.setIncludeResponses(true);
        params.setHasProcessingStatus("clipped");
        OfferListViewModel.OfferListViewModelFactory factory = new OfferListViewModel.OfferListViewModelFactory(params, new OffersAPI());
        offersViewModel = new ViewModelProvider(viewModelStoreOwner, factory).get(OfferListViewModel.class);
        rewardsViewModel = new ViewModelProvider(this).get(UserRewardsViewModel.class);
    }

    private void setLiveDataObservers() {
        orderViewModel.getBasket().observe(getViewLifecycleOwner(), basketData -> {
            // Every basket emission dismisses the dialog first; applying a pending reward below
            // shows it again.
            showProgressDialog(false);
            Basket basket = basketData.getData();
            if (basket != null) {
                // applyingReward is consumed once per emission: a pending reward is applied next,
                // otherwise the reward change is finished and the basket is validated.
                if (applyingReward) {
                    applyingReward = false;
                    if (pendingReward != null) {
                        applyReward(pendingReward);
                        pendingReward = null;
                    } else {
                        orderViewModel.validateOloBasket();
                    }
                }
                Restaurant restaurant = orderViewModel.getSelectedRestaurant();
                String address = restaurant.getStreetAddress() + ", " + restaurant.getCity();
                restaurantLabel.setText(address);
                // A basket with at least one product enables checkout and shows the badge with
                // OloUtils.totalQuantity of its products; an empty basket hides the badge without
                // changing its text.
                boolean isBasketValid = basket.getProducts() != null && !basket.getProducts().isEmpty();
                if (isBasketValid) {
                    badgeCountText.setText(Integer.toString(OloUtils.totalQuantity(basket.getProducts())));
                }
                setCheckoutEnabled(isBasketValid);
                checkoutLabel.setVisibility(isBasketValid ? View.VISIBLE : View.GONE);
                badgeCountText.setVisibility(isBasketValid ? View.VISIBLE : View.GONE);
            }
        });

        orderViewModel.getUpsellGroups().observe(getViewLifecycleOwner(), upsellGroups -> {
            showProgressDialog(false);
            // Only the reply to a checkout tap navigates: any upsell group leads to the upsell
            // screen, and none leads straight to order review.
            if (upsellPending) {
                upsellPending = false;
                UpsellGroups groups = upsellGroups.getData();
                if (groups != null && groups.getGroups() != null && !groups.getGroups().isEmpty()) {
                    navController.navigate(R.id.action_pritaVelMenuFragment_to_pritaVelUpSellFragment);
                } else {
                    navController.navigate(R.id.action_pritaVelMenuFragment_to_pritaVelReviewOrderFragment);
                }
            }
        });

        orderViewModel.getBasketValidation().observe(getViewLifecycleOwner(), basketValidationData -> {
            BasketValidation basketValidation = basketValidationData.getData();
            // Any validation data marks the offer as applied and a null result marks it as not
            // applied; then the banner leaves its loading state.
            offerBanner.setOfferApplied(basketValidation != null);
            updateOfferBanner(false);
        });

        orderViewModel.getLoading().observe(getViewLifecycleOwner(), this::updateOfferBanner);
        // A selected offer from the offers view model starts the reward sync through
        // onClippedOfferLoaded.
        offersViewModel.getSelectedOffer().observe(getViewLifecycleOwner(), this::onClippedOfferLoaded);
        rewardsViewModel.getLoyaltyRewards().observe(getViewLifecycleOwner(), this::onLoyaltyRewardsLoaded);
    }

    /**
     * Dismisses only when the dialog is showing, so several observers can each call hide in turn.
     */
    private void showProgressDialog(final boolean show) {
        if (show) {
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_menu;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        restaurantLabel = view.findViewById(R.id.selected_restaurant);
        locationBasketContainer = view.findViewById(R.id.location_basket_container);
        checkoutContainer = view.findViewById(R.id.checkout_container);
        checkoutLabel = view.findViewById(R.id.checkout_label);
        badgeCountText = view.findViewById(R.id.badge_count);
        offerBanner = view.findViewById(R.id.view_orderOfferBanner);
        offerBanner.setFragmentManager(getParentFragmentManager());
        locationBasketContainer.setOnClickListener(this);
        // Setup broadcast receiver with filter to listen for show/hide event.
        IntentFilter mIntentFilter = new IntentFilter("action_menu_search");
        LocalBroadcastManager
                .getInstance(getContext())
                .registerReceiver(menuSearchReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A missing extra counts as show, so only an explicit false hides the
                        // location and basket bar.
                        boolean show = intent.getBooleanExtra("extra_show_bag", true);
                        locationBasketContainer.setVisibility(show ? View.VISIBLE : View.GONE);
                    }
                }, mIntentFilter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The basket view and the checkout bar both fetch upsell groups first; the upsell observer
        // then picks the next screen.
        if (id == R.id.checkout_container || id == R.id.basket) {
            upsellPending = true;
            showProgressDialog(true);
            orderViewModel.getUpsellGroups(true);
        } else if (id == R.id.location_basket_container) {
            // Navigate to location nav graph
            Bundle bundle = new Bundle();
            // Tells the location graph that it was opened from an order and which destination to
            // return to.
            bundle.putBoolean("from_order_key", true);
            bundle.putInt("order_destination_id", R.id.pritaVelMenuFragment);
            navController.navigate(R.id.action_pritaVelMenuFragment_to_location_nav_graph, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initViews so the receiver does not outlive the view.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(menuSearchReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The dialog must exist before the observers, which call showProgressDialog from their
        // first emission. The view models are created before the observers that read them, and the
        // first offer page is requested only after the observers are registered.
        progressDialog = new ProgressDialog(getContext(), R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        createViewModels();
        super.onViewCreated(view, savedInstanceState);
        setLiveDataObservers();
        offersViewModel.loadFirstPage();
    }
}
