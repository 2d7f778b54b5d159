/*
 * Lets the user choose how to pay for the current basket and submit it as an order. On setup it
 * loads the basket and the billing schemes. The scheme observer records which card types may be
 * added or saved, fills the list from stored accounts when the list is empty, and builds the list
 * through initList. Picks made in the list reach OrderViewModel through the listener callbacks,
 * either as one selected method or, in split mode, as a map from method to amount text.
 * submitBasket turns that state into one of two request bodies, and the isApiCalled flag ties each
 * request to the order-status and manual-fire observers, which show a success dialog or open the
 * order details screen.
 */
package com.nornelia.android.olo.ui.payment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitMultiplePost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.api.parameter.BillingAccountData;
import com.nornelia.android.olo.core.basket.api.parameter.BillingFieldData;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.billing.BillingScheme;
import com.nornelia.android.olo.core.basket.model.billing.BillingSchemes;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.customview.PaymentMethodFab;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.order.BillingViewModel;
import com.nornelia.android.olo.ui.order.OrderViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;
import com.nornelia.android.olo.ui.user.BillingInfoViewModel;
import com.nornelia.android.olo.ui.user.recentorder.details.RecentOrderDetailsActivity;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PaymentMethodFragment extends BaseViewFragment implements PaymentMethodClickListener, View.OnClickListener {
    /**
     * Argument key read in initViews. When arguments are present and this is false or absent, the
     * split payment switch is hidden.
     */
    public static final String SPLIT_PAYMENT_SUPPORTED = "split_payment_supported";
    /**
     * Argument key for a flag read in initViews. It defaults to false and is passed on to the
     * credit card form when a card is added.
     */
    public static final String ALLOW_HANDOFF_CHOICE_MANUAL_FIRE = "allow_handoff_choice_manual_fire";

    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private TextView totalAmount;
    private Switch splitPayment;
    private Button payAmount;
    private ProgressDialog progressDialog;
    private PaymentMethodFab paymentMethodFab;

    private OrderViewModel orderViewModel;
    private BillingViewModel billingViewModel;
    private BasketViewModel basketViewModel;
    private BillingInfoViewModel billingInfoViewModel;
    private RestaurantsViewModel restaurantsViewModel;
    /**
     * Follows the split payment switch. When true, each method takes its own amount and
     * submitBasket sends the multiple-payment body.
     */
    private boolean isMultiSelect;
    /**
     * These four flags start false and are set only by the billing schemes observer. If a scheme
     * type is missing, its flags stay false.
     */
    private boolean showAddCreditCard;
    private boolean showAddGiftCard;
    private boolean isSaveCreditCardSupported;
    private boolean isSaveGiftCardSupported;
    /**
     * Basket total as text from TextHelper.formatDecimal. initList and onAmountUpdate parse it
     * back with Double.parseDouble, so the basket observer must have set it before either of them
     * runs.
     */
    private String total;
    private NavController navController;
    /**
     * Set just before a submit or manual fire request. The status observers act only while it is
     * true, so a value that LiveData hands again to a fresh observer is ignored unless a request
     * was made.
     */
    private boolean isApiCalled;
    /**
     * Status of the last submitted order. The success dialog and the manual fire request read its
     * id, vendor id and order reference.
     */
    private OrderStatus orderStatus;
    /**
     * Items shown in the list. Edit positions and giftCardToEdit index into it, and
     * setLiveDataObservers may replace it with the copy kept in OrderViewModel.
     */
    private List<PaymentMethodListItem> paymentMethodList = new ArrayList<>();
    /**
     * Id of the giftcard billing scheme, written as a decimal string into each new gift card post.
     * It stays 0 when the schemes have no giftcard type.
     */
    private BigInteger billingSchemeId = new BigInteger("0");
    private boolean isEditGiftCard = false;
    /**
     * Index into paymentMethodList of the gift card being edited. It is read only while
     * isEditGiftCard is true, and -1 means none.
     */
    private int giftCardToEdit = -1;
    private boolean allowHandoffChoiceManualFire;

    @Override
    protected void createViewModels() {
        // The NavController must come first, because the basket, order and restaurant view models
        // are taken from the order_nav_graph back stack entry. Those three are shared with the
        // other screens in that graph.
        navController = NavHostFragment.findNavController(this);
        // The billing and billing info view models are scoped to this fragment alone, so each new
        // instance fetches its own schemes.
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        basketViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(BasketViewModel.class);
        orderViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(OrderViewModel.class);
        billingInfoViewModel = new ViewModelProvider(this).get(BillingInfoViewModel.class);
        restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph)).get(RestaurantsViewModel.class);
    }

    @Override
    protected void fetchData() {
        showProgressBar(true);
        // The basket is fetched only when no basket data is cached yet. Its observer sets total
        // and the total label.
        if (basketViewModel.getBasket().getValue() == null || basketViewModel.getBasket().getValue().getData() == null) {
            basketViewModel.getBasket(basketViewModel.getBasketId(), true);
        }
        // The progress bar is hidden only by the billing schemes observer, on success and on error
        // alike.
        showProgressBar(true);
        // The result of this fetch drives the list, the FAB options and the gift card scheme id.
        billingViewModel.fetchBillingSchemes(basketViewModel.getBasketId(), false);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_payment_method;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.payment_method_toolbar_title);
    }

    @Override
    protected void initViews(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressBar = v.findViewById(R.id.progress_bar);
        totalAmount = v.findViewById(R.id.total_amount_value_text_view);
        splitPayment = v.findViewById(R.id.split_payment_switch);
        payAmount = v.findViewById(R.id.pay_amount_button);
        // Toggling the switch rebuilds the list in the new mode. initList keeps the pay button
        // disabled while split is on, until onAmountUpdate finds that the amounts match the total.
        splitPayment.setOnCheckedChangeListener((compoundButton, select) -> {
            isMultiSelect = select;
            initList();
        });
        if (getArguments() != null) {
            // getBoolean returns false for a missing key, so split payment is hidden unless it is
            // asked for.
            boolean supportSplitPayment = getArguments().getBoolean(SPLIT_PAYMENT_SUPPORTED);
            allowHandoffChoiceManualFire = getArguments().getBoolean(ALLOW_HANDOFF_CHOICE_MANUAL_FIRE, false);
            if (!supportSplitPayment) {
                splitPayment.setVisibility(View.GONE);
            } else {
                splitPayment.setVisibility(View.VISIBLE);
            }
        }
        payAmount.setOnClickListener(this);
        paymentMethodFab = v.findViewById(R.id.payment_method_fab);
        paymentMethodFab.setFabClickListener(this);
        paymentMethodFab.setVisibility(View.GONE);
        // One non-cancelable dialog is built once here and reused for the submit and manual fire
        // requests.
        progressDialog = createOrderStatusProgressDialog();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hide virtual keyboard when user scrolls the list
                TextHelper.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void onAmountUpdate(HashMap<PaymentMethodListItem, String> map) {
        // The map is stored even in single mode, because submitBasket reads it whenever split mode
        // is on.
        orderViewModel.setMultipleSelectedPaymentMethod(map);
        if (!isMultiSelect) {
            payAmount.setText(getString(R.string.place_order));
            return;
        }
        double enteredAmount = 0.0;
        Iterator<PaymentMethodListItem> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = map.get(iterator.next());
            // Empty text and a lone "." are skipped, since Double.parseDouble would throw on them.
            if (!TextUtils.isEmpty(key) && !".".equals(key)) {
                enteredAmount = enteredAmount + Double.parseDouble(key);
            }
        }
        // The absolute difference feeds both the remaining and the excess labels. For example,
        // with total "25.00" and entries "10" and "12.5", entered is 22.5 and remaining is 2.5, so
        // the button shows the remaining text and stays disabled.
        double remainingAmount = (Double.parseDouble(total) - enteredAmount);
        remainingAmount = Math.round(Math.abs(remainingAmount) * 100.0) / 100.0;
        // Both sides are rounded to cents before comparing, so floating point sums still match the
        // total. For example, 0.1 + 0.2 gives 0.30000000000000004, which rounds to 0.3 and equals
        // a total of "0.30", so Place order is enabled.
        enteredAmount = Math.round(enteredAmount * 100.0) / 100.0;
        String remaining = TextHelper.formatDecimal(remainingAmount);
        if (Double.parseDouble(total) > enteredAmount) {
            payAmount.setText(getString(R.string.payment_method_remaining_amount_text, remaining));
            payAmount.setEnabled(false);
        } else if (Double.parseDouble(total) < enteredAmount) {
            payAmount.setText(getString(R.string.payment_method_excess_amount_text, remaining));
            payAmount.setEnabled(false);
        } else {
            payAmount.setText(getString(R.string.place_order));
            payAmount.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the pay button and both FAB actions, since the FAB forwards its
        // clicks here through setFabClickListener.
        int id = v.getId();
        if (id == R.id.pay_amount_button) {
            submitBasket();
        } else if (id == R.id.add_credit_card_fab) {
            Bundle bundle = new Bundle();
            // The card form is told whether saving on file is offered and whether the manual fire
            // choice is allowed.
            bundle.putBoolean("save_on_file_supported", isSaveCreditCardSupported);
            bundle.putBoolean(ALLOW_HANDOFF_CHOICE_MANUAL_FIRE, allowHandoffChoiceManualFire);
            navController.navigate(R.id.action_paymentMethodFragment_to_creditCardFormFragment, bundle);
        } else if (id == R.id.add_gift_card_fab) {
            // Edit state is cleared so that the dialog and addGiftCard create a new card instead
            // of overwriting the card edited last.
            isEditGiftCard = false;
            showGiftCardDialog();
        }
    }

    @Override
    public void onPaymentMethodClick(PaymentMethodListItem paymentMethod) {
        // Single-select pick. Choosing any method is enough to enable the pay button.
        orderViewModel.setSelectedPaymentMethod(paymentMethod);
        payAmount.setEnabled(true);
    }

    @Override
    public void onPaymentMethodEdit(int position) {
        // The position indexes paymentMethodList. Credit cards are edited in the form screen,
        // which gets the position, while stored value cards are edited in the dialog here. Other
        // billing methods do nothing.
        BasketSubmitPost basketSubmitPost = paymentMethodList.get(position).getBasketSubmitPost();
        if (basketSubmitPost.getBillingMethod().equals("creditcard")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("save_on_file_supported", isSaveCreditCardSupported);
            bundle.putBoolean("is_edit_mode", true);
            bundle.putInt("position", position);
            bundle.putBoolean("override_option_item_selected", true);
            navController.navigate(R.id.action_paymentMethodFragment_to_creditCardFormFragment, bundle);
        } else if (basketSubmitPost.getBillingMethod().equals("storedvalue")) {
            isEditGiftCard = true;
            giftCardToEdit = position;
            showGiftCardDialog();
        }
    }

    @Override
    public void onPaymentMethodRemove(BigInteger accountId) {
        // Removal is handed to the view model, and paymentMethodList is not changed here.
        billingInfoViewModel.removeBillingAccount(accountId);
    }

    @Override
    protected void setLiveDataObservers() {

        // Either the list kept in OrderViewModel is reused, or this fragment's empty list is
        // registered there. Both then point to the same object, so items added later by the scheme
        // observer or addGiftCard persist in the shared copy.
        if (orderViewModel.getPaymentMethodList() != null)
            paymentMethodList = orderViewModel.getPaymentMethodList();
        else
            orderViewModel.setPaymentMethodList(paymentMethodList);

        basketViewModel.getBasket().observe(getViewLifecycleOwner(), olo -> {
            Basket basket = olo.getData();
            if (basket != null) {
                // The total is kept as formatted text for the label, the adapter and the amount
                // checks.
                total = TextHelper.formatDecimal(olo.getData().getTotal().doubleValue());
                totalAmount.setText(getString(R.string.currency_text, total));
                payAmount.setText(getString(R.string.place_order));
            } else {
                displayErrorMessage(olo.getErrorMessage());
            }
        });

        orderViewModel.getOrderStatus().observe(getViewLifecycleOwner(), olo -> {
            // Runs only for a response to a request made from this screen. It closes the loading
            // dialog and shows either the success dialog or the error.
            if (isApiCalled) {
                progressDialog.dismiss();
                orderStatus = olo.getData();
                if (orderStatus != null) {
                    showButtonClickApiSuccessDialog();
                } else {
                    displayErrorMessage(olo.getErrorMessage());
                }
                // Cleared so that a later redelivery of the same status does not reopen the
                // dialog.
                isApiCalled = false;
            }
        });
        orderViewModel.getManualFireResult().observe(getViewLifecycleOwner(), olo -> {
            // After a manual fire request, the activity is finished and the order details screen
            // is opened.
            if (isApiCalled) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
                // The order id comes from the earlier order status when there is one, otherwise
                // from the manual fire result's order, and otherwise it is null.
                showRecentOrderDetails(orderStatus != null ? orderStatus.getId() : (olo.getData() != null ? olo.getData().getOrder().getId() : null));
            }
        });

        billingViewModel.getBillingSchemes().observe(getViewLifecycleOwner(), olo -> {
            showProgressBar(false);
            if (olo.getData() != null) {
                BillingSchemes billingSchemes = olo.getData();
                // Only the creditcard and giftcard types set flags. If a type appears more than
                // once, the last scheme of that type wins.
                for (BillingScheme billingScheme : billingSchemes.getBillingSchemes()) {
                    if (billingScheme.getType().equals("creditcard")) {
                        isSaveCreditCardSupported = billingScheme.getSupportsSaveOnFile();
                        showAddCreditCard = true;
                    } else if (billingScheme.getType().equals("giftcard")) {
                        isSaveGiftCardSupported = billingScheme.getSupportsSaveOnFile();
                        billingSchemeId = billingScheme.getId();
                        showAddGiftCard = true;
                    }
                }
                // Stored accounts are added only to an empty list, so a list restored from
                // OrderViewModel is not filled twice when the schemes are fetched again.
                if (paymentMethodList.isEmpty()) {
                    for (BillingScheme billingScheme : billingSchemes.getBillingSchemes()) {
                        if (billingScheme.getAccounts() != null) {
                            for (BillingAccount paymentMethod : billingScheme.getAccounts()) {
                                PaymentMethodListItem paymentMethodListItem = new PaymentMethodListItem(paymentMethod);
                                paymentMethodList.add(paymentMethodListItem);
                            }
                        }
                    }
                }
            } else {
                displayErrorMessage(olo.getErrorMessage());
            }
            // Runs after errors too, so the FAB and list are built from whatever flags and items
            // are already held. initList parses total, so the basket must be loaded by then.
            showPaymentMethodFab();
            initList();
        });
    }

    protected void showButtonClickApiSuccessDialog() {
        String msg = "";
        // The message comes from the restaurant's labels through OrderViewModel when the vendor is
        // found in the loaded restaurant list. An empty result falls back to the generic success
        // text.
        Restaurant restaurant = restaurantsViewModel.getRestaurantFromList(orderStatus.getVendorId());
        if (restaurant != null) {
            msg = orderViewModel.getSuccessMessage(orderStatus, restaurant.getLabels());
        }
        if (TextUtils.isEmpty(msg))
            msg = getString(R.string.successful_basket_submit_message);
        // Not cancelable, so the user must either confirm or request manual fire.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.success)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The activity is finished before the details screen starts, so Back from the
                    // order details does not return to payment.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    showRecentOrderDetails(orderStatus.getId());
                });
        // Manual fire is offered only when the order's time mode is "manualfire".
        if (orderStatus != null && "manualfire".equals(orderStatus.getTimeMode())) {
            builder.setNegativeButton(R.string.order_preference_manual_fire_text,
                    (dialog, which) -> {
                        // Set before the request so that the manual fire observer handles its
                        // result.
                        isApiCalled = true;
                        showProgressDialog(getString(R.string.submit_manual_fire_loading_message));
                        orderViewModel.submitManualFireOrderByReference(orderStatus.getOrderRef(), null);
                    });
        }
        builder.show();
    }

    protected void showRecentOrderDetails(String orderId) {
        Intent intent = new Intent(getContext(), RecentOrderDetailsActivity.class);
        // The details screen reads the order id from the "order_id" extra, and the id may be null.
        intent.putExtra("order_id", orderId);
        startActivity(intent);
    }

    private void initList() {
        // The adapter is created once and reused. Later calls only push the current total, list,
        // mode and selection into it.
        if (getAdapter() == null)
            recyclerView.setAdapter(new PaymentMethodListAdapter(this));
        PaymentMethodListItem selectedPaymentMethod = orderViewModel.getSelectedPaymentMethod();
        if (selectedPaymentMethod != null)
            getAdapter().setSelectedPaymentMethod(selectedPaymentMethod);
        // Old decorations are removed before adding one, so repeated calls to initList do not
        // stack extra bottom space under the FAB.
        removeItemDecorations();
        recyclerView.addItemDecoration(new FabBottomSpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.payment_method_list_fab_offset)));

        getAdapter().setTotalAmount(Double.parseDouble(total));
        getAdapter().setDataList(paymentMethodList);
        getAdapter().setMultiSelect(isMultiSelect);
        // In split mode the button waits for onAmountUpdate. In single mode it is enabled only
        // when a method is already selected in OrderViewModel.
        if (splitPayment.isChecked()) {
            payAmount.setEnabled(false);
        } else {
            if (orderViewModel.getSelectedPaymentMethod() == null) {
                payAmount.setEnabled(false);
            } else {
                payAmount.setEnabled(true);
            }
        }
    }

    private void showPaymentMethodFab() {
        // Add credit card appears only when a creditcard scheme exists, and the gift card option
        // is always set to show. The FAB hides only when neither scheme was found.
        paymentMethodFab.setShowAddCreditCard(showAddCreditCard);
        paymentMethodFab.setShowAddGiftCard(true);
        if (!showAddCreditCard && !showAddGiftCard)
            paymentMethodFab.setVisibility(View.GONE);
        else {
            paymentMethodFab.setVisibility(View.VISIBLE);
        }
    }

    private void showGiftCardDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_card_form, null);
        TextInputEditText gfcTI = view.findViewById(R.id.gift_card_number_text_input);
        CheckBox saveGC = view.findViewById(R.id.save_gift_card_checkbox);

        // When saving is not supported, the checkbox and its footnote are hidden. Otherwise saving
        // is checked by default, and the footnote follows the checkbox.
        if (!isSaveGiftCardSupported) {
            saveGC.setVisibility(View.GONE);
            view.findViewById(R.id.gift_card_footnote).setVisibility(View.GONE);
        } else {
            saveGC.setVisibility(View.VISIBLE);
            saveGC.setChecked(true);
        }
        saveGC.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                view.findViewById(R.id.gift_card_footnote).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.gift_card_footnote).setVisibility(View.GONE);
            }
        });
        int title = R.string.add_gift_card_dialog_title;
        int buttonLabel = R.string.add;
        // Edit mode fills in the stored number and switches the title and button text to update.
        if (isEditGiftCard) {
            gfcTI.setText(paymentMethodList.get(giftCardToEdit).getBasketSubmitPost().getCardNumber());
            title = R.string.update_gift_card_dialog_title;
            buttonLabel = R.string.update;
        }

        // Both buttons act only when a number has been typed. The positive button adds or updates
        // the card, and the negative button, labelled with the total, also submits the basket at
        // once.
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(buttonLabel, (dialogInterface, i) -> {
                    if (gfcTI.getText().length() > 0) {
                        addGiftCard(gfcTI.getText().toString(), saveGC.isChecked());
                        initList();
                    }
                })
                .setNegativeButton(getString(R.string.save_and_pay, total), (dialogInterface, i) -> {
                    if (gfcTI.getText().length() > 0) {
                        addGiftCard(gfcTI.getText().toString(), saveGC.isChecked());
                        // In single mode the card just saved is the one paid with.
                        if (!isMultiSelect)
                            orderViewModel.setSelectedPaymentMethod(paymentMethodList.get(isEditGiftCard ? giftCardToEdit : paymentMethodList.size() - 1));
                        // submitBasket uses the selection just set in single mode. In split mode
                        // it uses the amount map from onAmountUpdate.
                        submitBasket();
                        initList();
                    }
                })
                .show();
    }

    /**
     * Returns null until initList first sets the adapter.
     */
    private PaymentMethodListAdapter getAdapter() {
        if (recyclerView.getAdapter() != null)
            return (PaymentMethodListAdapter) recyclerView.getAdapter();
        return null;
    }

    private void removeItemDecorations() {
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++)
            recyclerView.removeItemDecorationAt(i);
    }

    private void addGiftCard(String cardNumber, boolean saveGiftCard) {
        // In edit mode the post held by the list item is changed in place, so the list needs no
        // update. A new card is wrapped in an item, appended and registered with OrderViewModel.
        BasketSubmitPost basketSubmitPost;
        if (isEditGiftCard)
            basketSubmitPost = paymentMethodList.get(giftCardToEdit).getBasketSubmitPost();
        else
            basketSubmitPost = new BasketSubmitPost();
        BillingFieldData billingFieldData = new BillingFieldData();
        // The number is carried in a billing field named "number" as well as in cardNumber.
        // submitBasket relies on this when it clears cardNumber for stored value cards.
        billingFieldData.setName("number");
        billingFieldData.setValue(cardNumber);
        List<BillingFieldData> billingFields = new ArrayList<>();
        billingFields.add(billingFieldData);
        basketSubmitPost.setBillingMethod("storedvalue");
        // User or guest is decided by whether an access token exists when the card is added, and
        // submitBasket later reads this type back.
        if (!TextUtils.isEmpty(OloSdk.getOloUserAccessToken())) {
            basketSubmitPost.setUserType("user");
        } else {
            basketSubmitPost.setUserType("guest");
        }
        basketSubmitPost.setGuestOptIn(Boolean.FALSE);
        basketSubmitPost.setCardNumber(cardNumber);
        // Save on file is stored as the text "true" or "false", and the scheme id as decimal text,
        // which is "0" when no giftcard scheme was found.
        basketSubmitPost.setSaveOnFile(Boolean.toString(saveGiftCard));
        basketSubmitPost.setBillingSchemeId(billingSchemeId.toString());
        basketSubmitPost.setBillingFields(billingFields);
        if (!isEditGiftCard) {
            PaymentMethodListItem paymentMethodListItem = new PaymentMethodListItem(basketSubmitPost);
            paymentMethodList.add(paymentMethodListItem);
            orderViewModel.setPaymentMethodList(paymentMethodList);
        }
    }

    private void showProgressBar(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected ProgressDialog createOrderStatusProgressDialog() {
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        // The user cannot dismiss it while waiting. The status observers or the no-selection paths
        // close it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void showProgressDialog(String message) {
        // An empty message leaves the one shown before.
        if (!TextUtils.isEmpty(message))
            progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void submitBasket() {
        showProgressDialog(getString(R.string.basket_submit_loading_message));
        // The flag lets the order status observer handle the response. An empty access token is
        // sent as null.
        isApiCalled = true;
        String token = OloSdk.getOloUserAccessToken();
        if (TextUtils.isEmpty(token)) {
            token = null;
        }
        String phoneNumber = basketViewModel.getContactNumber();
        if (isMultiSelect) {
            // Split mode sends one BillingAccountData per map entry, with its parsed amount and
            // billing method plus fields that depend on the method.
            BasketSubmitMultiplePost basketSubmitMultiplePost = new BasketSubmitMultiplePost();
            List<BillingAccountData> billingAccounts = new ArrayList<>();
            HashMap<PaymentMethodListItem, String> selectedPaymentMethodMap = orderViewModel.getMultipleSelectedPaymentMethod();
            if (selectedPaymentMethodMap != null) {
                Iterator<PaymentMethodListItem> iterate = selectedPaymentMethodMap.keySet().iterator();
                while (iterate.hasNext()) {
                    BillingAccountData billingAccountData = new BillingAccountData();
                    PaymentMethodListItem key = iterate.next();
                    String value = selectedPaymentMethodMap.get(key);
                    // A method in the map with no amount entered, or only a ".", is sent as zero.
                    if (TextUtils.isEmpty(value) || ".".equals(value))
                        value = "0";
                    billingAccountData.setAmount(Double.parseDouble(value));
                    billingAccountData.setBillingMethod(key.getBillingMethod());
                    // Credit cards send the card details, stored value cards send their billing
                    // fields and scheme id, and billing accounts send only the account id. Any
                    // other method sends just the amount and method.
                    switch (key.getBillingMethod()) {
                        case "creditcard":
                            BasketSubmitPost basketSubmitPost = key.getBasketSubmitPost();
                            billingAccountData.setCardNumber(basketSubmitPost.getCardNumber());
                            billingAccountData.setExpiryMonth(basketSubmitPost.getExpiryMonth());
                            billingAccountData.setExpiryYear(basketSubmitPost.getExpiryYear());
                            billingAccountData.setCvv(basketSubmitPost.getCvv());
                            billingAccountData.setZip(basketSubmitPost.getZip());
                            billingAccountData.setSaveOnFile(basketSubmitPost.getSaveOnFile());
                            break;

                        case "storedvalue":
                            basketSubmitPost = key.getBasketSubmitPost();
                            billingAccountData.setSaveOnFile(basketSubmitPost.getSaveOnFile());
                            billingAccountData.setBillingFields(basketSubmitPost.getBillingFields());
                            // The scheme id text written by addGiftCard is parsed back into a
                            // BigInteger.
                            billingAccountData.setBillingSchemeId(new BigInteger(basketSubmitPost.getBillingSchemeId()));
                            break;


                        case "billingaccount":
                            billingAccountData.setBillingAccountId(key.getBillingAccount().getAccountId());
                            break;
                    }
                    billingAccounts.add(billingAccountData);
                }
                basketSubmitMultiplePost.setAuthToken(token);
                basketSubmitMultiplePost.setBillingAccounts(billingAccounts);
                // Guest name and email are added only when there is no access token.
                if (!TextUtils.isEmpty(OloSdk.getOloUserAccessToken())) {
                    basketSubmitMultiplePost.setUserType("user");
                } else {
                    basketSubmitMultiplePost.setUserType("guest");
                    basketSubmitMultiplePost.setFirstName(basketViewModel.getGuestFirstName());
                    basketSubmitMultiplePost.setLastName(basketViewModel.getGuestLastName());
                    basketSubmitMultiplePost.setEmailAddress(basketViewModel.getGuestEmail());
                }
                basketSubmitMultiplePost.setGuestOptIn(Boolean.FALSE);
                basketSubmitMultiplePost.setContactNumber(phoneNumber);
                // The result arrives through the getOrderStatus observer.
                orderViewModel.submitBasketWithMultiplePayments(basketViewModel.getBasketId(), basketSubmitMultiplePost);
            } else {
                // No amount entered yet: the loading dialog is closed and no request is made.
                progressDialog.dismiss();
                displayErrorMessage(getString(R.string.payment_method_no_selection_error));
            }
        } else {
            if (orderViewModel.getSelectedPaymentMethod() != null) {
                PaymentMethodListItem paymentMethodListItem = orderViewModel.getSelectedPaymentMethod();
                // A stored billing account gets a fresh post holding only its account id. Any
                // other method reuses the post kept on its list item.
                if (paymentMethodListItem.getBillingMethod().equals("billingaccount")) {
                    BasketSubmitPost basketSubmitPost = new BasketSubmitPost();
                    basketSubmitPost.setBillingAccountId(paymentMethodListItem.getBillingAccount().getAccountId());
                    basketSubmitPost.setBillingMethod("billingaccount");
                    if (!TextUtils.isEmpty(OloSdk.getOloUserAccessToken())) {
                        basketSubmitPost.setUserType("user");
                    } else {
                        basketSubmitPost.setUserType("guest");
                        basketSubmitPost.setFirstName(basketViewModel.getGuestFirstName());
                        basketSubmitPost.setLastName(basketViewModel.getGuestLastName());
                        basketSubmitPost.setEmailAddress(basketViewModel.getGuestEmail());
                    }
                    basketSubmitPost.setGuestOptIn(Boolean.FALSE);
                    basketSubmitPost.setAuthToken(token);
                    basketSubmitPost.setContactNumber(phoneNumber);
                    orderViewModel.submitBasket(basketViewModel.getBasketId(), basketSubmitPost);
                } else {
                    BasketSubmitPost basketSubmitPost = paymentMethodListItem.getBasketSubmitPost();
                    String cardNumber = basketSubmitPost.getCardNumber();
                    // For stored value cards the number is still sent in the "number" billing
                    // field that addGiftCard set.
                    if (paymentMethodListItem.getBillingMethod().equals("storedvalue")) {
                        basketSubmitPost.setCardNumber(null);
                    }
                    // The user type was fixed when the post was built, so guest details are added
                    // only to posts created as guest.
                    if ("guest".equals(basketSubmitPost.getUserType())) {
                        basketSubmitPost.setFirstName(basketViewModel.getGuestFirstName());
                        basketSubmitPost.setLastName(basketViewModel.getGuestLastName());
                        basketSubmitPost.setEmailAddress(basketViewModel.getGuestEmail());
                    }
                    // These values stay on the reused post after the call, because it is the same
                    // object the list item holds.
                    basketSubmitPost.setAuthToken(token);
                    basketSubmitPost.setContactNumber(phoneNumber);
                    orderViewModel.submitBasket(basketViewModel.getBasketId(), paymentMethodListItem.getBasketSubmitPost());
                    // The body is written as the call is enqueued, so the number is put back for
                    // the list, which shows and matches the card by it.
                    basketSubmitPost.setCardNumber(cardNumber);
                }
            } else {
                // Nothing is selected in single mode, so no request is made and the loading dialog
                // is closed.
                progressDialog.dismiss();
                displayErrorMessage(getString(R.string.payment_method_no_selection_error));
            }
        }
    }
}
