/*
 * Shows the current basket as a list, lets the user edit, delete or change the quantity of each
 * product, and moves the order flow on when the basket is empty. A basket request goes to
 * BasketViewModel; its LiveData observer closes the loading indicators. If the basket has
 * products, the observer makes sure the menu of the basket's vendor is loaded, then pairs each
 * basket product with its menu Product and hands the pairs to ReviewOrderAdapter. All three view
 * models are scoped to the order navigation graph, so other screens in that graph share them.
 */
package com.nornelia.android.olo.ui.order.review;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderEvent;
import com.nornelia.android.olo.ui.order.OrderEventsViewModel;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.product.option.ProductOptionHandlerFragment;
import com.nornelia.android.olo.ui.product.option.UpdateProductOptionFragment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class ReviewOrderFragment extends BaseViewFragment implements OnReviewItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private BasketViewModel basketViewModel;
    private OrderEventsViewModel orderEventsViewModel;
    private MenuViewModel menuViewModel;
    private NavController navController;

    private ProgressDialog progressDialog;
    private RecyclerView recyclerView;
    private TextView totalLabel;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Last basket with data delivered by the observer; updateUI reads it, so it must be set before
     * updateUI runs.
     */
    private Basket basket;

    /**
     * Looks each basket product up in the menu by product id, so the menu of the basket's vendor
     * must already be loaded; the observer checks the vendor id for this reason.
     */
    private List<ReviewOrderItem> createReviewOrderItemList(List<BasketProduct> basketProductList) {
        List<ReviewOrderItem> reviewOrderItems = new ArrayList<>();

        for (BasketProduct basketProduct: basketProductList) {
            Product product = menuViewModel.getProductFromMenu(basketProduct.getProductId());

            ReviewOrderItem reviewOrderItem = new ReviewOrderItem(basketProduct, product);
            reviewOrderItems.add(reviewOrderItem);
        }

        return reviewOrderItems;
    }

    /**
     * Without a basket id nothing is requested and no dialog appears. When the swipe spinner is
     * already turning, the progress dialog is skipped so only one indicator shows.
     */
    private void fetchBasketData() {
        String basketId = basketViewModel.getBasketId();
        if (basketId != null) {
            if (!swipeRefreshLayout.isRefreshing())
                showProgressDialog(getString(R.string.loading), true);

            basketViewModel.getBasket(basketId, true);
        }
    }

    /**
     * Returns null until updateUI first installs the adapter.
     */
    private ReviewOrderAdapter getAdapter() {
        if (recyclerView.getAdapter() != null)
            return (ReviewOrderAdapter) recyclerView.getAdapter();

        return null;
    }

    /**
     * Shows the dialog only when the fragment is visible and shouldShow is true; in every other
     * case it dismisses a showing dialog, so a call with false simply hides it.
     */
    private void showProgressDialog(String message, boolean shouldShow) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        if (isVisible() && shouldShow)
            progressDialog.show();
        else {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    private void showToast(@StringRes int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The adapter is created on first use; later calls reuse it so setDataList can diff against
     * the previous items. The total label shows the basket subtotal.
     */
    private void updateUI() {
        if (getAdapter() == null)
            recyclerView.setAdapter(new ReviewOrderAdapter(this));

        getAdapter().setDataList(createReviewOrderItemList(basket.getProducts()));
        totalLabel.setText(getString(R.string.review_order_total_label, TextHelper
                .formatDecimal(basket.getSubtotal().doubleValue())));
    }

    /**
     * Factory for the progress dialog; initViews calls it each time the view is created.
     */
    protected ProgressDialog createProgressDialog() {
        return new ProgressDialog(getContext());
    }

    /**
     * The view models come from the order_nav_graph back stack entry, so they outlive this
     * fragment's view and are shared with the graph's other destinations.
     */
    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);

        basketViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph))
                .get(BasketViewModel.class);
        menuViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph))
                .get(MenuViewModel.class);
        orderEventsViewModel = new ViewModelProvider(navController.getViewModelStoreOwner(R.id.order_nav_graph)).get(
                OrderEventsViewModel.class);
    }

    /**
     * Nothing is loaded here; the basket is requested in onResume and on swipe refresh.
     */
    @Override
    protected void fetchData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_review_order;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        totalLabel = (TextView) view.findViewById(R.id.total_label);

        progressDialog = createProgressDialog();

        // Records the review step as the last completed position, then raises SET_PREFERENCES on
        // the shared events view model.
        view.findViewById(R.id.set_preferences).setOnClickListener(button -> {
            orderEventsViewModel.setLastCompletedPosition(OrderEvent.REVIEW_ORDER.getPosition());
            orderEventsViewModel.setOrderEvent(OrderEvent.SET_PREFERENCES);
        });

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * The swipe spinner is already showing here, so fetchBasketData skips the progress dialog; the
     * observer stops the spinner.
     */
    @Override
    public void onRefresh() {
        fetchBasketData();
    }

    /**
     * Fetches only when no basket has been loaded yet or the last result carried no data, such as
     * after an error; otherwise the LiveData redelivers its current value to the observer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (basketViewModel.getBasket().getValue() == null || basketViewModel.getBasket().getValue()
                .getData() == null)
            fetchBasketData();
    }

    /**
     * Dispatches on the id of the clicked icon. The quantity step defaults to 1 when the product's
     * increment string is empty, and it is worked out before the branch for both quantity buttons.
     */
    @Override
    public void onReviewItemClick(View v, ReviewOrderItem reviewOrderItem) {
        Product product = reviewOrderItem.getProduct();
        BasketProduct basketProduct = reviewOrderItem.getBasketProduct();

        NewBasketProduct newBasketProduct = basketProduct.convertToNewBasketProduct();
        int originalQuantity = reviewOrderItem.getBasketProduct().getQuantity();

        int quantityIncrement = 1;
        if (!TextUtils.isEmpty(product.getQuantityIncrement()))
            quantityIncrement = Integer.parseInt(product.getQuantityIncrement());

        // Editing stores the product as the selected one and opens the product option graph in
        // update mode for this basket product id.
        if (v.getId() == R.id.edit_item) {
            menuViewModel.setSelectedProduct(product);

            Bundle arguments = new Bundle();
            arguments.putBoolean(ProductOptionHandlerFragment.SHOW_UPDATE_PRODUCT_OPTION, true);
            arguments.putSerializable(UpdateProductOptionFragment.BASKET_PRODUCT_ID, basketProduct.getId());

            navController.navigate(R.id.action_orderTabFragment_to_product_option_nav_graph, arguments);
        } else if (v.getId() == R.id.delete_item) {
            // Deletion needs confirmation; the dialog cannot be cancelled by tapping outside it or
            // pressing back, and only Delete starts the removal and shows the progress dialog.
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.delete_item_dialog_title)
                    .setMessage(getString(R.string.delete_item_dialog_message, basketProduct.getName()))
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        showProgressDialog(getString(R.string.updating_cart_progress_message), true);
                        basketViewModel.removeProductFromBasket(basketProduct.getId());
                    })
                    .setCancelable(false)
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        } else if (v.getId() == R.id.add_quantity) {

            // A maximum of 0, which is also the value when the product gives none, means no cap.
            // Example: quantity 4, step 2, maximum 5 gives 6 > 5, so a toast is shown and nothing
            // is sent.
            int maximumQuantity = 0;
            if (!TextUtils.isEmpty(product.getMaximumQuantity()))
                maximumQuantity = Integer.parseInt(product.getMaximumQuantity());

            if (maximumQuantity != 0 && originalQuantity + quantityIncrement > maximumQuantity)
                showToast(R.string.maximum_item_quantity_message);
            else {
                // The edit is sent with the new quantity; the progress dialog it opens is
                // dismissed when the basket observer next fires.
                newBasketProduct.setQuantity(originalQuantity + quantityIncrement);
                basketViewModel.editProductInBasket(basketProduct.getId(),
                        newBasketProduct);

                showProgressDialog(getString(R.string.updating_cart_progress_message), true);
            }
        } else if (v.getId() == R.id.subtract_quantity) {
            // Example: minimum 1, step 2; quantity 3 drops to 1 and is sent, while quantity 2
            // would drop to 0 < 1 and only shows a toast. With no minimum given, a result of 0 is
            // allowed.
            int minimumQuantity = 0;
            if (!TextUtils.isEmpty(product.getMinimumQuantity()))
                minimumQuantity = Integer.parseInt(product.getMinimumQuantity());

            int finalQuantity = originalQuantity - quantityIncrement;

            if (finalQuantity >= minimumQuantity) {
                newBasketProduct.setQuantity(finalQuantity);
                basketViewModel.editProductInBasket(basketProduct.getId(),
                        newBasketProduct);

                showProgressDialog(getString(R.string.updating_cart_progress_message), true);
            }
            else
                showToast(R.string.minimum_item_quantity_message);
        }
    }

    /**
     * Any result ends loading, so both indicators are hidden first. Data errors are shown only
     * while the fragment is resumed. An empty basket resets progress to SELECT_LOCATION and raises
     * CHOOSE_FOOD instead of drawing an empty list.
     */
    @Override
    protected void setLiveDataObservers() {
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketOloData -> {
            showProgressDialog(null, false);
            swipeRefreshLayout.setRefreshing(false);

            Basket basket = basketOloData.getData();
            if (basket != null) {
                this.basket = basket;

                if (basket.getProducts() == null || basket.getProducts().isEmpty()) {
                    orderEventsViewModel.resetLastCompletedPosition(OrderEvent.SELECT_LOCATION.getPosition());
                    orderEventsViewModel.setOrderEvent(OrderEvent.CHOOSE_FOOD);
                } else {
                    // The loaded menu is reused only when it belongs to the basket's vendor;
                    // otherwise that vendor's menu is requested and the list waits for it.
                    BigInteger restaurantId = menuViewModel.getRestaurantId();

                    if (restaurantId != null && restaurantId.equals(basket.getVendorId()))
                        updateUI();
                    else {
                        menuViewModel.fetchRestaurantMenu(basket.getVendorId(), false);
                        // An anonymous Observer is used so that it can remove itself through this
                        // after the first matching menu; a lambda cannot refer to itself.
                        menuViewModel.getRestaurantMenu().observe(getViewLifecycleOwner(),
                                new Observer<OloData<Menu>>() {
                                    @Override
                                    public void onChanged(OloData<Menu> menuOloData) {
                                        if (menuOloData.getData() != null) {
                                            // Menu data for another restaurant is ignored and the
                                            // observer keeps waiting; basket here is the one
                                            // captured from the enclosing callback.
                                            if (basket.getVendorId()
                                                    .equals(menuViewModel.getRestaurantId())) {

                                                updateUI();
                                                menuViewModel.getRestaurantMenu().removeObserver(this);
                                            }
                                        } else if (isResumed())
                                            displayErrorMessage(menuOloData.getErrorMessage());
                                    }
                                });
                    }
                }
            } else if (isResumed())
                displayErrorMessage(basketOloData.getErrorMessage());
        });
    }
}
