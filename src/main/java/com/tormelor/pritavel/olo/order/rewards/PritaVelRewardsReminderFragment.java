/*
 * Runs the start-order screen, which holds a rewards/offers tab pager and a start-order button,
 * and walks the user from a chosen vendor to a new basket. On load, fetchData asks for recent
 * orders when no basket id exists, and the recent-orders observer then fetches the profile, the
 * restaurant, or both. The profile observer stores the favorite vendor and fetches its restaurant.
 * The restaurant observer records the selected restaurant and, when continuePending is set, calls
 * createBasket. The basket observer then navigates to order details. The flags continuePending and
 * basketRequested chain these asynchronous steps, so a button press that arrives before the data
 * resolves still finishes once it does.
 */
package com.tormelor.pritavel.olo.order.rewards;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewModel;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.widget.pager.BaseTabPagerFragment;
import com.tormelor.pritavel.PritaVelApplication;
import com.google.android.material.tabs.TabLayout;
import com.olo.pritavel.R;

import app.order.OrderBaseFragment;

import app.pritavel.util.AppUtil;

import app.reminder.ReminderRewardsPagerFragment;

import java.math.BigInteger;

import app.attr.AppPreferences;

public class PritaVelRewardsReminderFragment extends OrderBaseFragment {
    /**
     * Holds a vendor id as a decimal string, taken from preferences or the profile, and parsed
     * with BigInteger when it is used.
     */
    private String vendorId;
    private RestaurantViewModel restaurantViewModel;
    private RecentOrderViewModel recentOrderViewModel;
    /**
     * Set only by createBasket, so the basket observer reacts to a basket this screen asked for
     * and not to a value LiveData replays.
     */
    private boolean basketRequested;
    private boolean startButtonHidden;
    /**
     * True while a start-order press waits for a profile or restaurant result that must continue
     * the flow.
     */
    private boolean continuePending;
    private BigInteger recentVendorId;
    private boolean hasRecentOrderVendor;
    /**
     * Set when the profile has no favorite vendor, so the next press goes straight to order
     * details.
     */
    private boolean noFavoriteVendor;
    private TabLayout tabLayout;
    private Button startOrderButton;


    /**
     * Builds the create-basket request from the favorite vendor, or else from the most recent
     * order's vendor. If neither exists, it goes to order details without a basket.
     */
    private void createBasket() {
        basketRequested = true;
        CreateBasketPost createBasketPost = new CreateBasketPost();
        createBasketPost.setAuthToken(OloSdk.getOloUserAccessToken());

        // Prefer the favorite vendor, otherwise fall back to the vendor of the most recent order
        BigInteger selectedVendorId = null;
        // BigInteger throws NumberFormatException here if the stored id is not a plain decimal
        // number.
        if (!TextUtils.isEmpty(vendorId)) {
            selectedVendorId = new BigInteger(vendorId);
        }
        if (selectedVendorId == null) {
            BigInteger lastOrderVendorId = null;
            if (recentVendorId != null) {
                lastOrderVendorId = recentVendorId;
            }
            if (lastOrderVendorId != null) selectedVendorId = lastOrderVendorId;
        }
        if (selectedVendorId == null) {
            viewModel.setSelectedRestaurant(null);
            hostNavController.navigate(R.id.action_pritaVelRewardsReminderFragment_to_pritaVelOrderDetailsFragment);
        } else {
            createBasketPost.setVendorId(selectedVendorId);
            viewModel.setVendorId(selectedVendorId);
            // The basket observer dismisses this dialog when the result arrives.
            showProgressDialog(true);
            viewModel.createBasket(createBasketPost);
        }
    }

    /**
     * Tab 0 is themed as the reward list, and every later tab as the offer list.
     */
    private void trackTabView() {
        if (tabLayout != null && getActivity() != null) {
            if (tabLayout.getSelectedTabPosition() > 0) {
                AppUtil.applyWindowTheme(getActivity(), R.string.screen_reminder_offer_list);
            } else {
                AppUtil.applyWindowTheme(getActivity(), R.string.screen_reminder_reward_list);
            }
        }
    }

    /**
     * Needs initViews to have run, because tabLayout and startOrderButton are dereferenced. The
     * button is hidden only when hidden is true and a tab after the first is selected.
     */
    public void setStartButtonHidden(boolean hidden) {
        startButtonHidden = hidden;
        if(hidden && tabLayout.getSelectedTabPosition() > 0) {
            startOrderButton.setVisibility(View.GONE);
        } else {
            startOrderButton.setVisibility(View.VISIBLE);
        }
    }

    public void selectTab(int tabNumber) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabNumber);
        if(tab!=null)
            tab.select();
    }

    /**
     * Chooses one of four paths. With an existing basket or no favorite vendor, it navigates at
     * once. With no vendor known at all, it fetches the profile. With a vendor but no restaurant,
     * it fetches the restaurant. Otherwise it creates the basket. Example: no stored id and no
     * recent order leads to a profile fetch, then a restaurant fetch, then createBasket through
     * continuePending.
     */
    public void startOrder(){
        if (viewModel.getLastRetrievedBasket() != null || noFavoriteVendor) {
            hostNavController.navigate(R.id.action_pritaVelRewardsReminderFragment_to_pritaVelOrderDetailsFragment);
            return;
        }
        if (TextUtils.isEmpty(vendorId) && !hasRecentOrderVendor) {
            continuePending = true;
            showProgressDialog(true);
            ProfileParams profileParams = new ProfileParams.Builder().build();
            viewModel.fetchProfile(profileParams, false);
        } else if (viewModel.getSelectedRestaurant() == null) {
            continuePending = true;
            showProgressDialog(true);
            if (!TextUtils.isEmpty(vendorId))
                restaurantViewModel.fetchRestaurant(new BigInteger(vendorId), false);
            else if (hasRecentOrderVendor)
                restaurantViewModel.fetchRestaurant(recentVendorId, false);
        } else createBasket();
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        restaurantViewModel = (new ViewModelProvider(this)).get(RestaurantViewModel.class);
        recentOrderViewModel = (new ViewModelProvider(this)).get(RecentOrderViewModel.class);
    }

    /**
     * Skips loading when a basket id already exists, so returning to this screen mid-order does
     * not reload vendors.
     */
    @Override
    protected void fetchData() {
        if (TextUtils.isEmpty(viewModel.getBasketId())) {
            showProgressDialog(true);
            recentOrderViewModel.fetchRecentOrders(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_rewards_reminder;
    }

    @Override
    protected void initViews(View rootView) {

        postActionBarTitleRes(rootView, R.string.reminder_title);
        AppUtil.trackScreenView("StartOrder");
        // Reread each time the view is built, so a vendor saved by the profile observer survives
        // view recreation.
        vendorId = AppPreferences.getLocationId(getContext());
        rootView.findViewById(R.id.start_order_button).setOnClickListener(v -> {
            startOrder();
        });

        startOrderButton = rootView.findViewById(R.id.start_order_button);

        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                trackTabView();

                // Matches the tab by its text, while setStartButtonHidden matches by position, so
                // both must agree on which tab holds offers.
                if ((TextUtils.equals(tab.getText(), getString(R.string.your_offers)) && startButtonHidden)){
                    rootView.findViewById(R.id.start_order_button).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.start_order_button).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });


        // The pager is attached to tabLayout before the transaction commits, so the tabs exist
        // when the child fragment starts.
        BaseTabPagerFragment fragment = new ReminderRewardsPagerFragment();
        fragment.attach(tabLayout);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.reward_reminder_pager, fragment);
        ft.commit();

    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the view goes, because its result observers stop with the
        // view lifecycle and would never close it.
        showProgressDialog(false);
        super.onDestroyView();
    }

    @Override
    protected void setLiveDataObservers() {
        viewModel.getBasket().observe(getViewLifecycleOwner(), (result) -> {
            showProgressDialog(false);
            // Clears the flag first, so a later re-delivery of the same basket does not navigate a
            // second time.
            if (basketRequested) {
                basketRequested = false;
                if (result.getData() != null)
                    viewModel.setBasketCreated(true);
                else
                    viewModel.setSelectedRestaurant(null);
                hostNavController.navigate(R.id.action_pritaVelRewardsReminderFragment_to_pritaVelOrderDetailsFragment);
            }
        });
        viewModel.getProfile().observe(getViewLifecycleOwner(), result -> {
            if (result == null || result.getData() == null) {
                showProgressDialog(false);
                // The error is shown only when a button press is waiting. Background profile loads
                // fail silently.
                if (continuePending) {
                    continuePending = false;
                    displayErrorMessage(result.getErrorMessage());
                }
                return;
            } else {
                Profile profile = result.getData();
                // Keeps the text before the first dot, so "1234.0" becomes "1234". The
                // favorite_location value is used when favorite_vendor_id is empty.
                if (!TextUtils.isEmpty(profile.getAsString("favorite_vendor_id")))
                    this.vendorId = profile.getAsString("favorite_vendor_id").split("\\.")[0];
                else
                    this.vendorId = profile.getAsString("favorite_location").split("\\.")[0];

                // Saved so the next initViews starts with this vendor and skips the profile
                // lookup.
                AppPreferences.setLocationId(PritaVelApplication.getAppContext(), vendorId);

                if (!TextUtils.isEmpty(vendorId))
                    restaurantViewModel.fetchRestaurant(new BigInteger(vendorId), false);
                else {
                    showProgressDialog(false);
                    noFavoriteVendor = true;
                }
            }
        });
        restaurantViewModel.getRestaurant().observe(getViewLifecycleOwner(), result -> {
            if (result.getData() != null) {
                // Never overwrites an existing selection. When both the favorite and the recent
                // vendor are fetched, the first result to arrive wins.
                if (viewModel.getSelectedRestaurant() == null)
                    viewModel.setSelectedRestaurant(result.getData());
                if (continuePending) {
                    continuePending = false;
                    createBasket();
                } else {
                    showProgressDialog(false);
                }
            } else {
                showProgressDialog(false);
                // On failure it navigates only if the screen is resumed and a press is waiting, so
                // order details can handle the missing restaurant.
                if (isResumed() && continuePending) {
                    continuePending = false;
                    hostNavController.navigate(R.id.action_pritaVelRewardsReminderFragment_to_pritaVelOrderDetailsFragment);
                }
            }
        });
        recentOrderViewModel.getRecentOrders().observe(getViewLifecycleOwner(), result -> {
            RecentOrders orders = result.getData();
            // The first entry in the list is taken as the most recent order.
            if (orders != null && orders.getOrders() != null && !orders.getOrders().isEmpty()) {
                hasRecentOrderVendor = true;
                recentVendorId = orders.getOrders().get(0).getVendorId();
            }
            // With no stored vendor, it fetches the profile and also the recent vendor's
            // restaurant, so a restaurant may be selected before the profile answers.
            if (TextUtils.isEmpty(vendorId)) {
                ProfileParams profileParams = new ProfileParams.Builder().build();
                viewModel.fetchProfile(profileParams, false);
                if (hasRecentOrderVendor)
                    restaurantViewModel.fetchRestaurant(recentVendorId, false);
            } else {
                restaurantViewModel.fetchRestaurant(new BigInteger(vendorId), false);
            }
        });
    }
}
