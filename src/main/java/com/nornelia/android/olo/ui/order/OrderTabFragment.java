/*
 * Runs the order flow as five pages in a ViewPager2 with swiping off, where every page move goes
 * through OrderEventsViewModel: the progress bar, the back button and the basket restore post an
 * OrderEvent, and the event observer switches the page and updates the progress bar. The three
 * view models come from the order navigation graph's store, so they are shared with the pages and
 * outlive this view. With a basket id in the arguments, fetchData loads the basket, and its
 * observer picks the restaurant, sets the adapter and jumps to review or to food choice.
 */
package com.nornelia.android.olo.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.customview.OrderProgressView;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.preference.OrderPreferenceFragment;
import com.nornelia.android.olo.ui.order.review.ReviewOrderFragment;
import com.nornelia.android.olo.ui.payment.PaymentFragment;
import com.nornelia.android.olo.ui.product.category.ProductCategoryFragment;
import com.nornelia.android.olo.ui.restaurant.RestaurantsFragment;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;

import java.util.ArrayList;
import java.util.List;

public class OrderTabFragment extends BaseViewFragment {

    public final static String BASKET_ID = "basket_id";

    private OrderEventsViewModel orderEventsViewModel;
    private ViewPager2 viewpager2;
    private OrderProgressView orderProgressView;

    private String basketId;
    private BasketViewModel basketViewModel;
    /**
     * Set only when fetchData starts a basket load, so the basket observer acts once on that reply
     * and ignores any other basket update.
     */
    private boolean fromFetchData;
    private RestaurantsViewModel restaurantsViewModel;

    /**
     * Posting runs the change after the current work on the UI thread, so an adapter set just
     * before is already in place.
     */
    private void setCurrentItem(final int item) {
        viewpager2.post(() -> viewpager2.setCurrentItem(item));
    }

    /**
     * Pages are chosen by OrderEvent.getPosition, so this order has to line up with those
     * positions.
     */
    protected List<Fragment> createFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new RestaurantsFragment());
        fragmentList.add(new ProductCategoryFragment());
        fragmentList.add(new ReviewOrderFragment());
        fragmentList.add(new OrderPreferenceFragment());
        fragmentList.add(new PaymentFragment());
        return fragmentList;
    }

    @Override
    protected void createViewModels() {
        final NavController navController = NavHostFragment.findNavController(this);

        orderEventsViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(OrderEventsViewModel.class);

        basketViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(BasketViewModel.class);

        restaurantsViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
    }

    protected FragmentStateAdapter createViewPagerAdapter() {
        return new OrderTabAdapter(getChildFragmentManager(), getLifecycle(), createFragmentList());
    }

    @Override
    protected void fetchData() {

        // Loads only when a basket id was passed and the shared basket is not loaded yet, so a
        // view made again over a loaded basket does not fetch it again.
        if (!TextUtils.isEmpty(basketId) && basketViewModel.getBasket().getValue() == null) {
            fromFetchData = true;
            basketViewModel.getBasket(basketId, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_tab;
    }

    @Override
    protected void initViews(View rootView) {
        viewpager2 = rootView.findViewById(R.id.view_pager);
        // With swiping off, pages change only through order events.
        viewpager2.setUserInputEnabled(false);

        if (getArguments() != null) {
            basketId = getArguments().getString(BASKET_ID, "");
        }
        // With a basket id the adapter is set only after the basket loads, so the pages start with
        // the restored restaurant; a view made again on return from another screen has it loaded.
        if (TextUtils.isEmpty(basketId) || basketViewModel.getBasket().getValue() != null) {
            viewpager2.setAdapter(createViewPagerAdapter());
        }

        orderProgressView = rootView.findViewById(R.id.order_progress);
        orderProgressView.setOrderProgressClickListener(v -> {
            // Each progress item carries its step index as its tag; a tag that is not a number
            // makes parseInt throw.
            final int position = Integer.parseInt(v.getTag().toString());
            // Taps are ignored before the adapter is set, on the last page and on the page already
            // showing; with five pages, tapping index 4 does nothing.
            if (viewpager2.getAdapter() != null && position < viewpager2.getAdapter().getItemCount() - 1 && viewpager2.getCurrentItem() != position) {
                orderEventsViewModel.setOrderEvent(OrderEvent.getOrderProgressFromPosition(position));
            }
        });
        // The first step starts selected.
        orderProgressView.setSelected(true, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After recreation the pager returns to the first page.
        if (savedInstanceState != null) {
            setCurrentItem(0);
        }

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {

                final int position = viewpager2.getCurrentItem();

                // Back moves one page back through an order event, e.g. from page 3 to page 2; on
                // the first page the callback disables itself so the activity's own back handling
                // runs instead.
                if (position != 0) {
                    orderEventsViewModel.setOrderEvent(OrderEvent.getOrderProgressFromPosition(position - 1));
                } else if (isEnabled()) {
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    protected void setLiveDataObservers() {

        orderEventsViewModel.getOrderEvent().observe(getViewLifecycleOwner(), orderEvent -> {

            // Read before the page changes; -1 skips the progress bar update below.
            final int lastCompletedPosition = orderEventsViewModel.getLastCompletedPosition();
            TextHelper.hideKeyboard(getActivity());

            // Leaving the payment page for an earlier one asks for confirmation first: Cancel
            // stays on payment, Yes moves to the event's page, and in this branch the progress bar
            // is not updated.
            if (viewpager2.getCurrentItem() == OrderEvent.MAKE_PAYMENT.getPosition() && orderEvent.getPosition() < OrderEvent.MAKE_PAYMENT.getPosition()) {

                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.exit_payment_method_dialog_title)
                        .setMessage(R.string.exit_payment_method_dialog_message)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.yes, (dialog, which) -> setCurrentItem(orderEvent.getPosition()))
                        .show();
            } else {
                setCurrentItem(orderEvent.getPosition());

                if (lastCompletedPosition != -1) {
                    // The step after the last completed one is selected unless it lies past the
                    // list; e.g. with five progress items and 2 completed, item 3 is selected and
                    // 2 marked completed, while with 4 completed item 4 stays selected.
                    if (lastCompletedPosition + 1 < orderProgressView.getProgressList().size()) {
                        orderProgressView.setSelected(true, orderEventsViewModel.getLastCompletedPosition() + 1);
                    } else {
                        orderProgressView.setSelected(true, orderEventsViewModel.getLastCompletedPosition());
                    }

                    orderProgressView.setCompleted(true, orderEventsViewModel.getLastCompletedPosition());
                }
            }
        });

        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketOloData -> {

            // Acts only on the reply to the request made in fetchData.
            if (fromFetchData) {

                final Basket basket = basketOloData.getData();

                if (basket != null) {
                    // The restaurant id is set before the adapter is created, so the pages it
                    // builds start from the basket's restaurant.
                    restaurantsViewModel.setSelectedRestaurantId(basket.getVendorId());
                    viewpager2.setAdapter(createViewPagerAdapter());

                    // A basket with products resumes at review with food choice completed; a null
                    // or empty product list resumes at food choice with location completed. Reset
                    // is used because the restored step may be lower than the stored one.
                    if (basket.getProducts() != null && !basket.getProducts().isEmpty()) {
                        orderEventsViewModel.resetLastCompletedPosition(OrderEvent.CHOOSE_FOOD.getPosition());
                        orderEventsViewModel.setOrderEvent(OrderEvent.REVIEW_ORDER);
                    } else {
                        orderEventsViewModel.resetLastCompletedPosition(OrderEvent.SELECT_LOCATION.getPosition());
                        orderEventsViewModel.setOrderEvent(OrderEvent.CHOOSE_FOOD);
                    }
                } else {
                    displayErrorMessage(basketOloData.getErrorMessage());
                }

                fromFetchData = false;
            }
        });
    }
}
