/*
 * Shows the open basket for review before payment and runs a chain of asynchronous steps around
 * it. On load it fetches the user's clipped offers, then refreshes the basket, then checks
 * qualifying loyalty rewards. It applies, swaps or removes a reward so the basket's first applied
 * reward matches the first qualifying one, and only then renders the line items and sets the pay
 * button. The boolean fields are shared state: each LiveData observer reads them to decide which
 * step an emission answers and what to request next. Paying validates the basket, first forcing
 * manual-fire timing for non-dispatch orders, and navigates to payment only after a valid check is
 * followed by a fresh basket.
 */
package com.tormelor.pritavel.olo.order.review;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.ApplyRewardPost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.basket.model.BasketFee;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.basket.model.BasketValidation;
import com.nornelia.android.olo.core.basket.model.Discount;
import com.nornelia.android.olo.core.basket.model.Tax;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.user.UserRewardsViewModel;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelProductOptionHandlerFragment;
import com.tormelor.pritavel.olo.order.menu.product.option.PritaVelUpdateProductOptionFragment;
import com.olo.pritavel.R;

import app.list.OfferListViewModel;
import app.order.OrderBaseFragment;
import app.resources.LayoutStyle;
import app.pritavel.util.AppUtil;
import app.basket.review.BasketReviewAdapter;
import app.basket.review.BasketProductListener;
import app.basket.review.BasketReviewItem;

import app.model.OfferItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Custom PritaVel order flow review order fragment
 */
public class PritaVelReviewOrderFragment extends OrderBaseFragment implements View.OnClickListener, BasketProductListener {

    private RecyclerView recyclerView;
    private Button payButton;
    /**
     * Step flags read by the observers. awaitingPayment marks a validation started by the pay
     * button, and loadingRewards a pending qualifying-rewards request. rewardApplying marks a
     * reward change that still has to be validated and refetched. reapplyPending marks a reward
     * removal that must be followed by applying pendingReward. basketRefreshing marks a basket
     * fetch that must be followed by the rewards check. productRemoving marks a product removal
     * from a basket that carried rewards.
     */
    private boolean awaitingPayment, loadingRewards, rewardApplying, reapplyPending, basketRefreshing, productRemoving;
    private String deliveryMode;
    private String timeMode;
    /**
     * Set when the pay button switched the basket to manual fire; the next basket result then
     * validates instead of rendering.
     */
    private boolean timeWantedPending;
    private boolean payEnabled = true;
    /**
     * basketFetchPending holds back basket emissions until the offers load answers. offerApplied
     * records that a selected offer was present. offerRemovalPending marks an unclip whose answer
     * must trigger a basket refresh.
     */
    private boolean basketFetchPending = false, offerApplied = false, offerRemovalPending = false;
    private MenuViewModel menuViewModel;
    private UserRewardsViewModel userRewardsViewModel;
    private OfferListViewModel offersViewModel;
    /**
     * The first qualifying reward, kept so it can be applied once the different reward already on
     * the basket has been removed.
     */
    private LoyaltyReward pendingReward;

    @Override
    protected void createViewModels() {
        super.createViewModels();
        // Scoping MenuViewModel to the order graph's back stack entry lets the menu and option
        // screens share one instance with this fragment; without a host controller it falls back
        // to this fragment's own store.
        ViewModelStoreOwner hostOrOwner = hostNavController != null ? hostNavController.getBackStackEntry(R.id.pritavel_order_nav_graph) : null;
        if (hostOrOwner == null) { hostOrOwner = this; }
        menuViewModel = new ViewModelProvider(hostOrOwner).get(MenuViewModel.class);
        userRewardsViewModel = new ViewModelProvider(this).get(UserRewardsViewModel.class);
    }

    @Override
    protected void fetchData() {
        showProgressDialog(true);
        // Basket emissions are ignored while this is set; onOffersChanged clears it and requests
        // the basket itself, so rendering waits for the offers.
        basketFetchPending = true;
        offersViewModel.loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_review_order;
    }

    @Override
    protected void initViews(View view) {
        AppUtil.trackScreenView("OrderReview");
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        payButton = view.findViewById(R.id.pay_button);

        view.findViewById(R.id.pay_button).setOnClickListener(this);
        view.findViewById(R.id.add_order_button).setOnClickListener(this);
        postActionBarTitleRes(view, R.string.review_order_toolbar_title);
    }

    /**
     * Only the pay and add-order buttons are registered in initViews; the other ids reach this
     * method through other holders of this listener, such as the adapter built in
     * handleBasketResult, which is given this fragment.
     */
    @Override
    public void onClick(View view) {
        // go to pay button page
        if (view.getId() == R.id.pay_button) {
            showProgressDialog(true);
            // For a non-dispatch basket whose time mode is, for example, "asap", the time is first
            // switched to manual fire and timeWantedPending makes the resulting basket update call
            // validateBasket; "manualfire" and dispatch baskets validate at once.
            if (!"dispatch".equals(deliveryMode)) {
                if ("manualfire".equals(timeMode)){
                    validateBasket();
                }else{
                    timeWantedPending = true;
                    UpdateTimeWantedPost updateTimeWantedPost = new UpdateTimeWantedPost();
                    updateTimeWantedPost.setManualFire(Boolean.TRUE);
                    viewModel.setTimeWanted(updateTimeWantedPost);
                }
            }else{
                validateBasket();
            }
        }
        // "add order" button
        else if (view.getId() == R.id.add_order_button) {
            // Popping up to and including the existing menu destination before navigating leaves a
            // single fresh menu screen instead of stacking another one.
            NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.pritaVelMenuFragment, true).build();
            hostNavController.navigate(R.id.pritaVelMenuFragment, null, navOptions);
        } else if (view.getId() == R.id.location_container) {
            Bundle extra = new Bundle();
            extra.putBoolean("from_order_key", true);
            // The location flow receives this destination's id together with the flag.
            extra.putInt("order_destination_id", R.id.pritaVelReviewOrderFragment);
            hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_location_nav_graph, extra);
        }
        // "Order Preference" button
        else if (view.getId() == R.id.order_pref_container) {
            Bundle extra = new Bundle();
            extra.putBoolean("from_order_key", true);
            hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_pritaVelOrderPreferenceFragment, extra);
        }
        // "Coupon Scan" button
        else if (view.getId() == R.id.loaded_reward_offer_container) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_loaded_rewards);
            Bundle extra = new Bundle();
            extra.putBoolean("FROM_ORDERING_EXTRA", true);
            hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_scanOfferResponseListFragment, extra);
        }
        // "Add offer code" button
        else if (view.getId() == R.id.coupon_code_container) {
            hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_pritaVelCouponCodeFragment);
        }
        // "When" button
        else if (view.getId() == R.id.order_time_container) {
            hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_pritaVelOrderTimeFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The offers query asks for clipped items from both listed categories with their
        // responses, in one page of up to 1000 items, so the first page is treated as the whole
        // set.
        OfferParams offersParams = new OfferParams.Builder().build();
        offersParams.setResultWithCategories(true);
        offersParams.setLayout(LayoutStyle.List);
        offersParams.addParam("category", "mobile_offers,mobile_reward");
        offersParams.setItemsPerPage(1000);
        offersParams.setHasProcessingStatus("clipped");
        offersParams.setIncludeResponses(true);
        OfferListViewModel.OfferListViewModelFactory offerListViewModelFactory = new OfferListViewModel.OfferListViewModelFactory(offersParams, new OffersAPI());
        offersViewModel = new ViewModelProvider(this, offerListViewModelFactory).get(OfferListViewModel.class);
        // Observed with the fragment rather than its view lifecycle as owner; every selected-offer
        // change goes through onOffersChanged, which uses the pending flags to decide whether to
        // refresh the basket.
        offersViewModel.getSelectedOffer().observe(this, this::onOffersChanged);
    }

    /**
     * Asks before removing the product: the positive button runs confirmRemoveProduct, cancel only
     * closes, and the dialog cannot be dismissed by tapping outside or pressing back.
     */
    @Override
    public void onProductEdit(BasketProduct product) {
        // show dialog confirmation
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.review_order_remove_product_title)
                .setMessage(getString(R.string.review_order_remove_product_message, product.getName()))
                .setPositiveButton(R.string.remove,
                        (dialog, which) -> confirmRemoveProduct(product, dialog, which))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onProductRemove(BasketProduct product) {
        // Puts the matching menu product into the shared MenuViewModel and passes the basket
        // line's id, so the option graph opens in update mode for this exact basket entry.
        menuViewModel.setSelectedProduct(menuViewModel.getProductFromMenu(product.getProductId()));
        Bundle extras = new Bundle();
        extras.putBoolean(PritaVelProductOptionHandlerFragment.showUpdateProductOptionKey, true);
        extras.putSerializable(PritaVelUpdateProductOptionFragment.basketProductIdKey, product.getId());
        hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_pritavel_product_option_nav_graph, extras);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_review_order);
    }

    @Override
    protected void setLiveDataObservers() {
        // The branches are checked in order, and the first match consumes the emission. A fetch
        // still waiting on offers is dropped. A refresh leads to the rewards check for the
        // basket's vendor. A product removal from a rewarded basket leads to validation. Anything
        // else is rendered.
        viewModel.getBasket().observe(getViewLifecycleOwner(), basketData -> {
            Basket basket = basketData.getData();
            if (basketFetchPending) {
                return;
            } else if (basketRefreshing) {
                basketRefreshing = false;
                loadingRewards = true;
                if(viewModel.getLastRetrievedBasket() != null) {
                    // loadingRewards is set even when there is no last basket to query, leaving
                    // the rewards observer waiting.
                    userRewardsViewModel.getQualifyingRewards(viewModel.getLastRetrievedBasket().getVendorId().toString(), true);
                }
            }else if(productRemoving){
                productRemoving = false;
                // rewardApplying makes the validation observer refetch the basket once the removal
                // has been validated.
                rewardApplying = true;
                viewModel.validateOloBasket();
            } else {
                handleBasketResult(basket, basketData.getErrorMessage());
            }
        });

        // Watch basket validation results from the BasketViewModel
        viewModel.getBasketValidation().observe(getViewLifecycleOwner(), data -> {
            BasketValidation basketValidation = data.getData();
            // Only validations started by this fragment's pay or reward flows are handled; others
            // are ignored.
            if (awaitingPayment || rewardApplying) {
                if (basketValidation != null) {
                    // A valid basket clears the reward step and refetches by the validated id, so
                    // handleBasketResult sees the current basket, and navigates if paying.
                    rewardApplying = false;
                    if(getReviewAdapter() != null) {
                        getReviewAdapter().setEmptyState(true);
                    }
                    // fetch basket
                    viewModel.getBasket(basketValidation.getBasketId(), true);
                } else {
                    if(getReviewAdapter() != null) {
                        getReviewAdapter().setEmptyState(false);
                    }
                    // validate error
                    showProgressDialog(false);

                    // On a failed pay validation with a non-empty message, the dialog offers to
                    // remove the offer; removeOffer unclips it and the offer observer then
                    // refreshes the basket.
                    if(isResumed() && awaitingPayment){
                        if(!data.getErrorMessage().isEmpty()) {
                            new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                                    .setTitle(R.string.error_message_title)
                                    .setMessage("The basket does not contain the required item for the offer.")
                                    .setCancelable(false)
                                    .setPositiveButton("Remove offer",
                                            (dialog, which) -> removeOffer(dialog, which))
                                    .show();
                        }
                    } else if(rewardApplying) {
                        // A failed reward validation still refreshes the last basket; with
                        // rewardApplying cleared, the result is simply rendered.
                        rewardApplying = false;
                        // refresh basket
                        viewModel.getBasket(viewModel.getLastRetrievedBasket().getId(), true);
                    }

                    // Cleared on every failure so the next pay tap starts a new validation.
                    awaitingPayment = false;
                }
            }
        });

        userRewardsViewModel.getLoyaltyRewards().observe(getViewLifecycleOwner(), data -> {
            // Handles only answers this fragment asked for while it is resumed; if it is not
            // resumed, loadingRewards stays set.
            if (loadingRewards && isResumed()) {
                loadingRewards = false;
                LoyaltyRewards rewards = data.getData();
                if(rewards != null) {
                    if(rewards.getRewards() != null) {
                        Basket basket = viewModel.getLastRetrievedBasket();
                        boolean hasApplied = basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty();
                        // No qualifying rewards but one applied: the first applied reward is
                        // removed, and the resulting basket emission is rendered.
                        if (rewards.getRewards().isEmpty() && hasApplied) {
                            // remove reward
                            LoyaltyReward reward = basket.getAppliedRewards().get(0);
                            viewModel.removeAppliedReward(reward.getRewardId());
                        } else if (!rewards.getRewards().isEmpty()){
                            if(hasApplied){
                                // Check if applied is the same reward
                                LoyaltyReward reward = basket.getAppliedRewards().get(0);
                                pendingReward = rewards.getRewards().get(0);
                                // If the first qualifying reward has the same reference as the
                                // first applied one, the basket is rendered as is. Otherwise, for
                                // example qualifying A and applied B, B is removed with
                                // reapplyPending set, and the next basket result applies A.
                                if(reward.getReference().equals(pendingReward.getReference())){
                                    // Keep current reward as is
                                    showProgressDialog(false);
                                    // proceed with handleBasket logic
                                    handleBasketResult(basket, null);
                                }else{
                                    reapplyPending = true;
                                    viewModel.removeAppliedReward(reward.getRewardId());
                                }
                            }else{
                                // apply reward
                                applyReward(rewards.getRewards().get(0));
                            }
                        }else{
                            showProgressDialog(false);
                            // proceed with handleBasket logic
                            handleBasketResult(basket, null);
                        }
                    } else {
                        showProgressDialog(false);
                        handleBasketResult(viewModel.getLastRetrievedBasket(), null);
                    }
                }else{
                    showProgressDialog(false);
                    displayErrorMessage(data.getErrorMessage());
                }
            }else if(!loadingRewards && !basketFetchPending){
                showProgressDialog(false);
            }
        });
    }

    /**
     * Returns null until the first successful basket result installs the adapter, so callers check
     * for null.
     */
    public BasketReviewAdapter getReviewAdapter() {
        if (recyclerView.getAdapter() != null) {
            return (BasketReviewAdapter) recyclerView.getAdapter();
        } else {
            return null;
        }
    }

    /**
     * A single reward reference is sent. rewardApplying makes the next basket result call
     * validateOloBasket, and the validation observer then refetches the basket.
     */
    private void applyReward(LoyaltyReward reward) {
        ApplyRewardPost applyRewardPost = new ApplyRewardPost();
        applyRewardPost.setMembershipId(reward.getMembershipId());
        List<String> references = new ArrayList<>();
        references.add(reward.getReference());
        applyRewardPost.setReferences(references);
        showProgressDialog(true);
        rewardApplying = true;
        viewModel.applyRewardToBasket(applyRewardPost);
    }

    /**
     * Order of rows: the restaurant address row paired with the basket, each product, subtotal,
     * then optional charges, discounts, tip and total. Charges, taxes, fees, discounts and tip
     * appear only when above zero, so a 0.0 tax line is left out.
     */
    private List<BasketReviewItem> buildReviewItems(Basket basket) {
        List<BasketReviewItem> items = new ArrayList<>();

        // add restaurant address to top of list
        Restaurant restaurant = viewModel.getRestaurant();
        // The state is upper-cased; a null street, city or zip is shown as the text "null".
        String address = restaurant.getStreetAddress() + ", " + restaurant.getCity() + ", "
                + restaurant.getState().toUpperCase() + " " + restaurant.getZip();
        items.add(new BasketReviewItem(address, basket));

        // add items
        if (basket.getProducts() != null) {
            for (BasketProduct product : basket.getProducts()) {
                items.add(new BasketReviewItem(product));
            }
        }
        // add subtotal
        if (basket.getSubtotal() != null) {
            items.add(new BasketReviewItem(getString(R.string.review_order_subtotal_label_text),
                    getString(R.string.currency_text, formatCurrency(basket.getSubtotal()))));
        }
        // add delivery charge
        if (basket.getCustomerHandoffCharge() != null && basket.getCustomerHandoffCharge() > 0) {
            items.add(new BasketReviewItem(getString(R.string.review_order_delivery_charge_label_text),
                    getString(R.string.currency_text, formatCurrency(basket.getCustomerHandoffCharge()))));
        }
        // add tax
        if (basket.getTaxes() != null && !basket.getTaxes().isEmpty()) {
            for (Tax tax : basket.getTaxes()) {
                if (tax.getTax() != null && tax.getTax() > 0) {
                    items.add(new BasketReviewItem(tax.getLabel() + ":",
                            getString(R.string.currency_text, formatCurrency(tax.getTax()))));
                }
            }
        }
        // add fee
        if (basket.getFees() != null && !basket.getFees().isEmpty()) {
            for (BasketFee fee : basket.getFees()) {
                if (fee.getAmount() != null && fee.getAmount() > 0) {
                    items.add(new BasketReviewItem(fee.getDescription() + ":",
                            getString(R.string.currency_text, formatCurrency(fee.getAmount()))));
                }
            }
        }

        // add discounts
        if (basket.getDiscounts() != null && !basket.getDiscounts().isEmpty()){
            for (Discount discount : basket.getDiscounts()){
                if (discount.getAmount() != null && discount.getAmount() > 0 ){
                    // Discounts use the subtract format string so they read as deductions from the
                    // total.
                    items.add(new BasketReviewItem(discount.getDescription() + ":",
                            getString(R.string.subtract_currency_text, formatCurrency(discount.getAmount()))));
                }
            }
        }

        // add tip
        if (basket.getTip() != null && basket.getTip() > 0) {
            items.add(new BasketReviewItem(getString(R.string.review_order_tip_label),
                    getString(R.string.currency_text, formatCurrency(basket.getTip()))));
        }
        // add total
        if (basket.getTotal() != null) {
            items.add(new BasketReviewItem(getString(R.string.review_order_total_label_text),
                    getString(R.string.currency_text, formatCurrency(basket.getTotal()))));
        }
        return items;
    }

    /**
     * Two decimals in the device locale, for example 4.5 becomes "4.50", or "4,50" where a comma
     * is the decimal separator.
     */
    private String formatCurrency(double number) {
        return String.format(Locale.getDefault(), "%.2f", number);
    }

    private void updatePayButton() {
        payButton.setEnabled(payEnabled);
    }

    /**
     * Shows progress before removing. productRemoving is set only when the current basket carries
     * applied rewards, so the basket observer validates afterwards; otherwise the next basket
     * emission is rendered directly.
     */
    private void confirmRemoveProduct(BasketProduct product, DialogInterface dialog, int which){
        // show progress dialog
        showProgressDialog(true);
        if(viewModel.getBasket().getValue() != null) {
            Basket basket = viewModel.getBasket().getValue().getData();
            if (basket.getAppliedRewards() != null && !basket.getAppliedRewards().isEmpty()) {
                productRemoving = true;
            }
            viewModel.removeProductFromBasket(product.getId());
        }else{
            viewModel.removeProductFromBasket(product.getId());
        }
    }

    /**
     * Answers either the first offers load after fetchData or the unclip started by removeOffer;
     * any other emission changes nothing.
     */
    private void onOffersChanged(OfferItem offer){
        if(basketFetchPending) {
            if(offer != null){
                // offerApplied only records that an offer was selected; handleBasketResult clears
                // it after each result.
                offerApplied = true;
            }
            if(viewModel.getBasketId() != null) {
                basketRefreshing = true;
                // basketRefreshing routes the coming basket emission into the rewards check
                // instead of rendering it.
                viewModel.getBasket(viewModel.getBasketId(), true);
            }
            // Cleared even without a basket id, so later basket emissions are no longer dropped.
            basketFetchPending = false;
        } else if (offerRemovalPending){
            offerRemovalPending = false;
            // proceed to refresh
            if(viewModel.getBasketId() != null) {
                basketRefreshing = true;
                viewModel.getBasket(viewModel.getBasketId(), true);
            }
        }
    }

    private void removeOffer(DialogInterface dialog, int which){
        OfferItem selectedOffer = offersViewModel.getSelectedOffer().getValue();
        // With no selected offer nothing is unclipped and the basket stays as it is.
        if(selectedOffer != null){
            offerRemovalPending = true;
            offersViewModel.unclipOffer(selectedOffer.getOfferId(), null);
        }
    }

    /**
     * Pending steps take precedence over rendering. A swapped-out reward is re-applied first. Then
     * a manual-fire switch leads to validation. Then a normal result is rendered, or, while
     * paying, leads to the payment screen. A null basket ends every pending step and shows the
     * error.
     */
    private void handleBasketResult(Basket basket, String error){

        if (basket != null && reapplyPending && pendingReward != null) {
            reapplyPending = false;
            applyReward(pendingReward);
        } else if (basket != null && timeWantedPending) {
            timeWantedPending = false;
            validateBasket();
        } else if (basket != null) {
            if (!awaitingPayment) {
                if (getReviewAdapter() == null) {
                    // The adapter is created once and reused for later results.
                    recyclerView.setAdapter(new BasketReviewAdapter(viewModel.isDeliveryReady(), viewModel.getRestaurant().getSupportsCoupons(), viewModel.isOrderReady(), this, this));
                }
                getReviewAdapter().setDataList(buildReviewItems(basket));

                OfferItem selectedOffer = offersViewModel.getSelectedOffer().getValue();
                // The current selected offer, possibly null, is passed to the adapter on each
                // render.
                getReviewAdapter().setPricing(selectedOffer);

                if(viewModel.getBasketValidation().getValue() != null){
                    BasketValidation basketValidation = viewModel.getBasketValidation().getValue().getData();
                    // The empty state follows the last validation: true when it held a result.
                    getReviewAdapter().setEmptyState(basketValidation != null);
                }
            } else {
                // Reached only after a valid check followed by a fresh basket.
                hostNavController.navigate(R.id.action_pritaVelReviewOrderFragment_to_pritaVelPaymentFragment);
            }

            // Progress stays visible while a reward change or rewards check is still running; a
            // reward change continues with validation.
            if (!rewardApplying && !loadingRewards) {
                showProgressDialog(false);
            } else if (rewardApplying) {
                viewModel.validateOloBasket();
            }

            deliveryMode = basket.getDeliveryMode();
            timeMode = basket.getTimeMode();
            // check of basket has items before changing button state
            if (basket.getProducts() == null || basket.getProducts().isEmpty()) {
                // An empty basket always disables paying.
                payEnabled = false;
            } else if ("dispatch".equals(basket.getDeliveryMode())) {
                if(!viewModel.isDeliveryReady()){
                    payEnabled = false;
                }else{
                    // A dispatch basket can pay only when delivery details are ready and its time
                    // mode is not "manualfire".
                    payEnabled = !"manualfire".equals(basket.getTimeMode());
                }
            } else if ("curbside".equals(basket.getDeliveryMode())) {
                payEnabled = true;
                // A restaurant without custom fields gives the basket no list of them.
                if (basket.getCustomFields() != null) {
                    for (BasketCustomField customField: basket.getCustomFields()) {
                        // A curbside basket is blocked by the first required custom field whose
                        // value is null or empty.
                        if (TextUtils.isEmpty(customField.getValue()) && customField.getIsRequired()) {
                            payEnabled = false;
                            break;
                        }
                    }
                }
            } else {
                // All other modes rely on viewModel.isOrderReady().
                payEnabled = viewModel.isOrderReady();
            }
            updatePayButton();
            // The one-shot flags are reset after a handled result so they cannot affect the next
            // emission.
            if (awaitingPayment) {
                awaitingPayment = false;
            }
            if(reapplyPending){
                reapplyPending = false;
            }
            if(offerApplied){
                offerApplied = false;
            }

        } else {
            showProgressDialog(false);
            // display error if any
            if(isResumed()) { displayErrorMessage(error); }
            // On failure every pending step is dropped, so a later tap or refresh starts over.
            if(timeWantedPending){
                timeWantedPending = false;
            }
            if (awaitingPayment) {
                awaitingPayment = false;
            }
            if(reapplyPending){
                reapplyPending = false;
            }
            if(offerApplied){
                offerApplied = false;
            }
        }
    }

    /**
     * awaitingPayment tells the validation observer that a valid result should lead to a basket
     * refetch and then to the payment screen.
     */
    private void validateBasket() {
        awaitingPayment = true;
        viewModel.validateOloBasket();
    }
}
