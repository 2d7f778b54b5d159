/*
 * Shows one past order as a header, product rows and a billing footer, and lets the user reorder
 * it, cancel or edit it, check in for a manual-fire order, or save it as a named favorite. Loading
 * runs as a chain of LiveData observers. The order comes from the shared recent-orders list or a
 * direct fetch, then its restaurant is fetched for the telephone, then billing accounts if the
 * user is logged in, and each path ends by rebuilding the list. Reorder and favorite both create a
 * basket from the order, and fromSaveFavorite tells the shared basket observer which of the two is
 * in progress.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromOrderPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.order.model.OrderProduct;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.user.api.parameter.NewFavoritePost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.core.user.model.billing.BillingAccounts;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.OrderActivity;
import com.nornelia.android.olo.ui.order.OrderViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.nornelia.android.olo.ui.user.BillingInfoViewModel;
import com.nornelia.android.olo.ui.user.FavoritesViewModel;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class RecentOrderDetailsFragment extends BaseViewFragment implements View.OnClickListener {

    /**
     * The fragment arguments representing the order id that this
     * fragment represents.
     */
    public static final String ORDER_ID = "order_id";

    /**
     * Id of the order to show, read from the arguments in initViews. It stays empty when the
     * arguments do not carry it.
     */
    private String orderId = "";

    private RecyclerView recyclerView;
    private Button cancelOrderButton;
    private Button checkinButton;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private MenuItem editOrderMenuItem;
    /**
     * Telephone of the order's restaurant. The restaurant observer sets it, and it is passed to
     * the header row. It is not updated when the restaurant comes back null.
     */
    private String restaurantNumber;

    private RecentOrderViewModel recentOrderViewModel;
    private OrderViewModel orderViewModel;
    private RestaurantViewModel restaurantViewModel;
    private BillingInfoViewModel billingInfoViewModel;
    private BasketViewModel basketViewModel;
    private FavoritesViewModel favoritesViewModel;

    /**
     * The order being shown. It is set by the recent-orders observer or the order-status observer
     * and is read by the action handlers and the button-visibility logic.
     */
    private OrderStatus selectedOrderStatus;
    private Restaurant restaurant;

    /**
     * Set when the favorite dialog starts basket creation, so that the shared basket observer
     * saves a favorite instead of opening the order screen. That observer clears it on success or
     * failure.
     */
    private boolean fromSaveFavorite;
    private String favoriteName;

    /**
     * Stays null when the fragment is not inside a navigation host, and the up action then falls
     * back to default handling.
     */
    private NavController navController;
    private View buttonContainer;

    public RecentOrderDetailsFragment() {
    }

    /**
     * Builds the header, one row per product, then the footer, in the order that the adapter's
     * position-based view types expect. For example, an order with two products gives four rows.
     * Returns an empty list when no order is selected.
     */
    private List<RecentOrderDetailListItem> createDataList(
            List<BillingAccount> billingAccounts) {
        List<RecentOrderDetailListItem> lDataList = new ArrayList<>();

        if (selectedOrderStatus != null) {
            lDataList.add(new RecentOrderDetailListItem(selectedOrderStatus, restaurantNumber));
            for (OrderProduct orderProduct : selectedOrderStatus.getProducts()) {
                lDataList.add(new RecentOrderDetailListItem(orderProduct));
            }
            lDataList.add(new RecentOrderDetailListItem(selectedOrderStatus, billingAccounts));
        }
        return lDataList;
    }

    /**
     * Creates a basket copied from the selected order and skips products that are no longer
     * available. The result arrives in mBasketObserver. Requires selectedOrderStatus to be set.
     */
    private void createOrderFromBasket() {
        CreateBasketFromOrderPost lOrderPost = new CreateBasketFromOrderPost();
        lOrderPost.setId(selectedOrderStatus.getId());
        lOrderPost.setIgnoreUnavailableProducts(true);
        progressDialog.show();
        basketViewModel.createBasketFromOrder(lOrderPost);
    }

    /**
     * Returns null until initList or the billing observer has set an adapter.
     */
    private RecentOrderDetailsAdapter getAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (RecentOrderDetailsAdapter) recyclerView.getAdapter();
        }
        return null;
    }

    /**
     * Dismisses the dialog only if it is showing, and always hides the inline progress bar, so one
     * call ends both the initial load and any action's progress.
     */
    private void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Used whenever the restaurant or billing data is missing or the user is not logged in, so the
     * order still appears.
     */
    private void initList() {
        hideProgress();

        if (getAdapter() == null) {
            recyclerView.setAdapter(createAdapter());
        }

        // Passes an empty billing list, so the footer shows no accounts.
        getAdapter().setDataList(createDataList(new ArrayList<>() ));
        initOrderButtonsVisibility();
    }

    /**
     * Observes both basketViewModel's basket and orderViewModel's new basket. On success it either
     * turns the basket into a favorite named favoriteName or opens the order screen with the
     * basket id. On failure it resets the favorite flag so that a later reorder is not taken for a
     * save.
     */
    private final Observer<OloData<Basket>> mBasketObserver = data -> {
        if (data.getData() != null) {
            if (fromSaveFavorite) {
                fromSaveFavorite = false;

                NewFavoritePost lFavoritePost = new NewFavoritePost();
                lFavoritePost.setDescription(favoriteName);
                lFavoritePost.setBasketId(data.getData().getId());

                favoritesViewModel.createUserFavorite(lFavoritePost);

                // The progress dialog stays up until the favorites observer reports the outcome.
                favoriteName = "";
            } else {
                hideProgress();
                launchOrderActivity(data.getData().getId());
            }
        } else {
            fromSaveFavorite = false;
            hideProgress();
            displayErrorMessage(data.getErrorMessage());
        }
    };

    /**
     * Shows the cancel button and the edit menu item only for editable orders, and the check-in
     * button only when the time mode is manualfire. The menu item may not exist yet, and
     * onCreateOptionsMenu applies the same rule when it is created.
     */
    private void initOrderButtonsVisibility() {
        buttonContainer.setVisibility(View.VISIBLE);
        boolean lIsEditable = selectedOrderStatus.getIsEditable();
        cancelOrderButton.setVisibility(lIsEditable ? View.VISIBLE : View.GONE);

        if (editOrderMenuItem != null) {
            editOrderMenuItem.setVisible(lIsEditable);
        }

        boolean lIsManualFire = "manualfire".equals(selectedOrderStatus.getTimeMode());
        checkinButton.setVisibility(lIsManualFire ? View.VISIBLE : View.GONE);
    }

    /**
     * Protected so that a subclass can supply its own adapter.
     */
    protected RecentOrderDetailsAdapter createAdapter() {
        return new RecentOrderDetailsAdapter();
    }

    @Override
    protected void createViewModels() {
        // Share the recent orders model with the nav graph when one is present
        try {
            // findNavController throws IllegalStateException when this fragment is not inside a
            // NavHostFragment, and navController then stays null.
            navController = NavHostFragment.findNavController(this);

            recentOrderViewModel = new ViewModelProvider(
                    navController.getBackStackEntry(R.id.recent_order_nav_graph))
                    .get(RecentOrderViewModel.class);
        } catch (IllegalStateException e) {
            recentOrderViewModel = new ViewModelProvider(this)
                    .get(RecentOrderViewModel.class);
        }

        // The remaining view models are scoped to this fragment, so their state lasts only as long
        // as it does.
        orderViewModel = new ViewModelProvider(this)
                .get(OrderViewModel.class);

        restaurantViewModel = new ViewModelProvider(this).get(RestaurantViewModel.class);

        billingInfoViewModel = new ViewModelProvider(this).get(BillingInfoViewModel.class);

        basketViewModel = new ViewModelProvider(this).get(BasketViewModel.class);

        favoritesViewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);
    }

    @Override
    protected void fetchData() {
        // Fetches the order directly only when the shared recent-orders data has no value.
        // Otherwise the recent-orders observer supplies the order when it fires.
        if (recentOrderViewModel.getRecentOrders().getValue() == null) {
            progressBar.setVisibility(View.VISIBLE);
            orderViewModel.getOrderStatus(orderId, false);
        }
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_order_details;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.recent_order_detail_toolbar_title);
    }

    @Override
    protected void initViews(View view) {
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            orderId = getArguments().getString(ORDER_ID, "");
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        cancelOrderButton = (Button) view.findViewById(R.id.cancel_button);
        buttonContainer = view.findViewById(R.id.button_container);

        checkinButton = (Button) view.findViewById(R.id.checkin_button);
        // All three buttons route to onClick, which dispatches on the view id.
        checkinButton.setOnClickListener(this);

        cancelOrderButton.setOnClickListener(this);

        View mReorderButton = view.findViewById(R.id.reorder_button);
        mReorderButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.loading));
    }

    /**
     * The parameter receives a basket id from mBasketObserver and is passed to OrderActivity under
     * the basket_id extra.
     */
    protected void launchOrderActivity(String orderId) {
        Intent intent = new Intent(getContext(), OrderActivity.class);
        intent.putExtra("basket_id", orderId);

        startActivity(intent);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.reorder_button) {
            createOrderFromBasket();
        } else if (view.getId() == R.id.cancel_button) {

            // Cancelling waits for confirmation, and the dialog can be closed only by choosing yes
            // or no.
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.cancel_order)
                    .setMessage(R.string.recent_order_cancel_order_message)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        progressDialog.show();
                        orderViewModel.cancelOrder(selectedOrderStatus.getId());
                    })
                    .setNegativeButton(R.string.no, null)
                    .setCancelable(false)
                    .show();
        } else if (view.getId() == R.id.checkin_button) {
            progressDialog.show();

            boolean lIsSelfCurbside = restaurant != null ? restaurant
                    .getAllowHandoffChoiceAtManualfire().booleanValue() : false;
            // Checks in the order by its reference, and the outcome arrives in the manual-fire
            // observer.
            orderViewModel.submitManualFireOrderByReference(selectedOrderStatus.getOrderRef(), null);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_order_details, menu);

        editOrderMenuItem = menu.findItem(R.id.edit_order);

        // The menu may be created before or after the order loads, so visibility is set here only
        // when the order is already known.
        if (selectedOrderStatus != null) {
            editOrderMenuItem.setVisible(selectedOrderStatus.getIsEditable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.edit_order) {
            // mBasketObserver also observes orderViewModel's new basket, so it opens the order
            // screen if a basket arrives there.
            progressDialog.show();

            orderViewModel.editOrder(selectedOrderStatus.getId());

            return true;
        } else if (item.getItemId() == R.id.favorite_order) {
            View lFavoriteView = getLayoutInflater().inflate(R.layout.dialog_text_input, null);
            TextInputLayout lTextInputLayout = (TextInputLayout) lFavoriteView
                    .findViewById(R.id.text_input_layout);
            lTextInputLayout.setHint(getString(R.string.recent_order_favorite_dialog_hint));

            TextInputEditText lTextInputEditText = (TextInputEditText) lFavoriteView
                    .findViewById(R.id.edit_text);
            lTextInputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                              int after) {
                    //nothing to do here
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before,
                                          final int count) {
                    //nothing to do here
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Clears the empty-name error as soon as the user types.
                    if (lTextInputLayout.isErrorEnabled()) {
                        lTextInputLayout.setErrorEnabled(false);
                    }
                }
            });

            final AlertDialog lAlertDialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.recent_order_favorite_dialog_title)
                    .setView(lFavoriteView)
                    .setPositiveButton(R.string.save, null)
                    .setNegativeButton(R.string.cancel, null)
                    .setCancelable(false)
                    .create();
            // Opens the keyboard together with the dialog.
            lAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            lAlertDialog.setOnShowListener(dialog -> {
                Button lButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                lButton.setOnClickListener(v -> {
                    if (TextUtils.isEmpty(lTextInputEditText.getText().toString())) {
                        lTextInputLayout.setError(getString(R.string.recent_order_favorite_name_empty_message));
                    } else {
                        // The flag and name must be set before createOrderFromBasket, so that the
                        // basket observer sees them when the basket arrives.
                        fromSaveFavorite = true;
                        favoriteName = lTextInputEditText.getText().toString();
                        createOrderFromBasket();

                        InputMethodManager lInputMethodManager = ContextCompat.getSystemService(getContext(),
                                InputMethodManager.class);
                        lInputMethodManager.hideSoftInputFromWindow(lAlertDialog.getCurrentFocus().getWindowToken(),
                                0);

                        lAlertDialog.dismiss();
                    }
                });
            });
            lAlertDialog.show();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // Without a nav graph, the up action is left to the default handling.
            if (navController == null) {
                return super.onOptionsItemSelected(item);
            }
            // After navigating up, the call still falls through to the super call below.
            navController.navigateUp();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setLiveDataObservers() {
        // Picks this fragment's order from the shared list by id, then loads its restaurant. If no
        // order matches, selectedOrderStatus keeps its earlier value, and the restaurant is
        // fetched only if that value is set.
        recentOrderViewModel.getRecentOrders()
                .observe(getViewLifecycleOwner(), data -> {
                    if (data.getData() != null) {
                        List<OrderStatus> lOrders = data.getData().getOrders();

                        for (OrderStatus orderStatus : lOrders) {
                            if (orderStatus.getId().equals(orderId)) {
                                selectedOrderStatus = orderStatus;
                                break;
                            }
                        }

                        if (selectedOrderStatus != null) {
                            restaurantViewModel.fetchRestaurant(
                                        selectedOrderStatus.getVendorId(), false);
                        }
                    } else {
                        hideProgress();
                        displayErrorMessage(data.getErrorMessage());
                    }
                });

        // Fires after the direct fetch in fetchData and after a manual-fire check-in is refreshed.
        // A fresh status replaces the selected order and reloads the restaurant, which in turn
        // rebuilds the list.
        orderViewModel.getOrderStatus()
                .observe(getViewLifecycleOwner(), data -> {
                    if (data.getData() != null) {
                        selectedOrderStatus = data.getData();

                        restaurantViewModel.fetchRestaurant(
                                    data.getData().getVendorId(), false);
                    } else {
                        hideProgress();
                        displayErrorMessage(data.getErrorMessage());
                    }
                });

        // Logged-in users go on to the billing accounts, which build the final list. Otherwise, or
        // when the restaurant is missing, the list is shown with no billing accounts.
        restaurantViewModel.getRestaurant()
                .observe(getViewLifecycleOwner(), data -> {
                    restaurant = data.getData();

                    if (restaurant != null) {
                        restaurantNumber = restaurant.getTelephone();

                        if (OloSdk.isLoggedIn()) {
                            billingInfoViewModel.getUserBillingAccounts(false);
                        } else {
                            initList();
                        }
                    } else {
                        initList();
                    }
                });

        billingInfoViewModel.getBillingAccounts()
                .observe(getViewLifecycleOwner(), data -> {
                    BillingAccounts lBillingAccounts = data.getData();

                    hideProgress();

                    if (lBillingAccounts != null) {

                        if (getAdapter() == null) {
                            recyclerView.setAdapter(createAdapter());
                        }

                        // The order may list several billing ids or only a single one, and the
                        // block below reduces both cases to a list of ids.
                        List<String> billingAccountIds = selectedOrderStatus.getBillingAccountIds();
                        List<BillingAccount> resultBillingAccounts = new ArrayList<>();
                        // Fall back to the single billing account id when no id list is set
                        if (billingAccountIds == null || billingAccountIds.isEmpty()) {
                            billingAccountIds = new ArrayList<>();
                            String billingAccountId = selectedOrderStatus.getBillingAccountId();

                            if (!TextUtils.isEmpty(billingAccountId)) {
                                billingAccountIds.add(billingAccountId);
                            }
                        }


                        // Keeps the order of the order's ids and takes the first account whose id
                        // string matches, dropping ids with no matching account. For example, ids
                        // "7","9" with accounts 9 and 7 give account 7, then account 9.
                        for (String billingId : billingAccountIds) {
                            for (BillingAccount billingAccount : lBillingAccounts
                                .getBillingaccounts()) {

                                if (billingAccount.getAccountId().toString().equals(billingId)) {
                                    resultBillingAccounts.add(billingAccount);
                                    break;
                                }
                            }
                        }

                        getAdapter().setDataList(createDataList(resultBillingAccounts));
                        initOrderButtonsVisibility();
                    } else {
                        // Without billing data, the list is still shown with an empty footer.
                        initList();
                    }
                });

        basketViewModel.getBasket()
                .observe(getViewLifecycleOwner(), mBasketObserver);

        orderViewModel.getNewBasket().observe(getViewLifecycleOwner(), mBasketObserver);

        // Ends the favorite flow, and this observer, not the basket observer, closes the progress
        // dialog for it.
        favoritesViewModel.getUserFavorites()
                .observe(getViewLifecycleOwner(), data -> {
                    hideProgress();

                    if (data.getData() != null) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.success)
                                .setMessage(R.string.recent_order_favorite_success_message)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelable(false)
                                .show();

                    } else {
                        displayErrorMessage(data.getErrorMessage());
                    }
                });

        orderViewModel.getManualFireResult()
                .observe(getViewLifecycleOwner(), data -> {
                    if (data.getData() != null) {
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.success)
                                .setMessage(R.string.successful_submit_manual_fire_message)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    // Refetches the order status, which reloads the restaurant and
                                    // rebuilds the list and buttons. The progress dialog stays up
                                    // until that chain reaches hideProgress.
                                    orderViewModel.getOrderStatus(orderId, true);
                                })
                                .show();
                    } else {
                        hideProgress();
                        displayErrorMessage(data.getErrorMessage());
                    }
                });
    }
}
