/*
 * Runs the checkout payment screen: after the basket loads it fetches billing schemes, builds a
 * typed row list of saved accounts, locally entered cards, tip and totals for a
 * PaymentMethodAdapter, and submits the order with one method or split across several. LiveData
 * observers for the basket, billing schemes and order status chain these steps, and flags such as
 * updatingTip, submittingOrder and savingFavorite, set before each asynchronous call, tell an
 * observer which reply it is handling. Adapter state is copied into a nav-graph scoped view model
 * before opening add-card screens and restored when rows are rebuilt.
 */
package com.tormelor.pritavel.olo.order.payment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pritavel.util.AppUtil;
import app.order.OrderBaseFragment;
import app.payment.OrderPaymentViewModel;
import app.payment.PaymentCheckoutView;
import app.payment.PaymentMethodAdapter;
import app.payment.PaymentSelection;
import app.payment.ProfileViewModel;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitMultiplePost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.api.parameter.BillingAccountData;
import com.nornelia.android.olo.core.basket.api.parameter.BillingFieldData;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromOrderPost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTipPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketFee;
import com.nornelia.android.olo.core.basket.model.Discount;
import com.nornelia.android.olo.core.basket.model.Tax;
import com.nornelia.android.olo.core.basket.model.billing.BillingScheme;
import com.nornelia.android.olo.core.basket.model.billing.BillingSchemes;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.user.api.parameter.NewFavoritePost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.data.OloResultData;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BillingViewModel;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;
import com.nornelia.android.olo.ui.user.BillingInfoViewModel;
import com.nornelia.android.olo.ui.user.FavoritesViewModel;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.common.Resource;

public class PritaVelPaymentFragment extends OrderBaseFragment implements PaymentCheckoutView {
    private RecyclerView recyclerView;
    private OrderPaymentViewModel paymentViewModel;
    private BillingViewModel billingViewModel;
    private BillingInfoViewModel billingInfoViewModel;
    private FavoritesViewModel favoritesViewModel;
    private ProfileViewModel profileViewModel;
    private Basket basket;
    private OrderStatus orderStatus;
    /**
     * Cards entered in this flow rather than saved billing accounts; setLiveDataObservers either
     * swaps in the view model's list or registers this one with it, and buildPaymentRows reads it
     * by billing method.
     */
    private List<PaymentMethodListItem> paymentMethods = new ArrayList<>();
    /**
     * updatingTip, submittingOrder, savingFavorite and updatingProfile are each set just before an
     * asynchronous request and cleared by the observer that handles its reply, so that observer
     * can tell which reply it is handling. expectingBillingRefresh is false only while the refetch
     * after an account removal is pending, which silences that refetch's error. tipAllowed is
     * recomputed and tipPrefilled can be set in buildPaymentRows.
     */
    private boolean submittingOrder = false,
            savingFavorite = false,
            giftCardSaveOnFile,
            creditCardSaveOnFile,
            tipPrefilled,
            expectingBillingRefresh = true,
            updatingTip = false,
            updatingProfile = false,
            tipAllowed = false;
    /**
     * pendingRemovalIndex holds the adapter position of a billing account whose removal request is
     * in flight, with -1 meaning none; summaryRowCount is the size of the last totals block, -1
     * until buildTotalRows first runs, and lets the tip-update path find that block in the adapter
     * list.
     */
    private int pendingRemovalIndex = -1,
            summaryRowCount = -1;
    private EditText phoneEditText;
    private View contactInfoView;
    private TextInputLayout phoneInputLayout;

    /**
     * Clears all payment-related state when the user presses the back button.
     */
    static void handleBackPress(PritaVelPaymentFragment payment) {
        payment.resetPaymentState();
    }

    /**
     * Clears the selection, split amounts, split and favorite flags and favorite name held in the
     * shared view model. The tip method, index and amount are cleared only when payment is not
     * enabled, which the basket observer sets false when the basket carries no positive tip, so an
     * applied tip's selection survives leaving the screen.
     */
    private void resetPaymentState() {
        paymentViewModel.setTipApplied(false);
        paymentViewModel.setSelectedPaymentMethod(null);
        paymentViewModel.setMethodNotes(new HashMap<>());
        paymentViewModel.setSplitPayment(false);
        paymentViewModel.setPromoCode("");

        if (!this.paymentViewModel.isPaymentEnabled()) {
            this.paymentViewModel.setSelectedMethod(null);
            this.paymentViewModel.setSelectedIndex(-1);
            this.paymentViewModel.setTipAmount(-1);
        }
    }

    /**
     * Builds a new post from seven of the source's fields; expiry, zip, cvv and auth token are not
     * copied. submitBasket uses it so that blanking the card number and cvv of a stored-value
     * payment leaves the post held by the list item unchanged.
     */
    private BasketSubmitPost copySubmitPost(BasketSubmitPost submitPost) {
        BasketSubmitPost submitPayment = new BasketSubmitPost();
        submitPayment.setBillingMethod(submitPost.getBillingMethod());
        submitPayment.setUserType(submitPost.getUserType());
        submitPayment.setGuestOptIn(submitPost.getGuestOptIn());
        submitPayment.setCardNumber(submitPost.getCardNumber());
        submitPayment.setSaveOnFile(submitPost.getSaveOnFile());
        submitPayment.setBillingSchemeId(submitPost.getBillingSchemeId());
        submitPayment.setBillingFields(submitPost.getBillingFields());
        return submitPayment;
    }

    // Row view types: -1 header/footer, 1234 split payments, 1240 section heading,
    // 1235 add credit card, 1236 add gift card, 1239 divider, 1241 tip, 1238 summary line, 1237 total
    private List<PaymentSelection> buildPaymentRows(List<BillingScheme> schemes) {
        // Row order: header, optional split-payment row, then for each credit-card or gift-card
        // scheme a heading, its saved accounts, matching entered cards, an add row and a divider,
        // then the tip row when allowed, the totals block and a footer. Schemes of any other type
        // add no rows. It also refreshes the save-on-file flags, tipAllowed and tipPrefilled as
        // side effects, so it must run before the billing observer reads tipAllowed.
        List<PaymentSelection> paymentItems = new ArrayList<>();
        paymentItems.add(new PaymentSelection(-1));

        if (this.viewModel.getRestaurant().getSupportsSplitPayments()) {
            paymentItems.add(new PaymentSelection(1234));
        }

        for (BillingScheme retrievedScheme : schemes) {
            boolean isCreditCard = "creditcard".equals(retrievedScheme.getType());
            boolean isGiftCard = "giftcard".equals(retrievedScheme.getType());

            if (isCreditCard) {
                // The save-on-file flag is kept from the last scheme of that type that reports
                // one; a null report leaves the previous value, which openAddCreditCard and
                // openAddGiftCard pass to the card forms.
                if (retrievedScheme.getSupportsSaveOnFile() != null) {
                    creditCardSaveOnFile = retrievedScheme.getSupportsSaveOnFile();
                }
                paymentItems.add(new PaymentSelection(getString(R.string.credit_card_label), getString(R.string.payment_credit_card_subheading_text), 1240));
            } else if (isGiftCard) {
                if (retrievedScheme.getSupportsSaveOnFile() != null) {
                    giftCardSaveOnFile = retrievedScheme.getSupportsSaveOnFile();
                }
                paymentItems.add(new PaymentSelection(getString(R.string.payment_gift_card_heading_label), getString(R.string.payment_gift_card_subheading_text), 1240));
            }

            // A heading is added even when the scheme has no account list, but then the accounts,
            // entered cards, add row and divider are all skipped.
            if ((isCreditCard || isGiftCard) && retrievedScheme.getAccounts() != null) {
                for (BillingAccount account : retrievedScheme.getAccounts()) {
                    PaymentMethodListItem paymentItem = new PaymentMethodListItem(account);
                    BillingBalance accountBalance = account.getBalance();
                    // A saved account's balance is shown only when the balance lookup succeeded
                    // and returned a positive amount; otherwise the row gets a null balance, so a
                    // successful balance of 0.0 shows none.
                    boolean shouldDisplayBalance = accountBalance != null && accountBalance.getSuccess() && accountBalance.getBalance() != null && accountBalance.getBalance() > 0;

                    paymentItems.add(new PaymentSelection(paymentItem, shouldDisplayBalance ? accountBalance.getBalance() : null));
                }

                if (isCreditCard) {
                    // Entered credit cards follow the saved ones, matched by billing method, so a
                    // card added on the add-card screen is listed under the credit-card heading.
                    for (PaymentMethodListItem enteredPayment : paymentMethods) {
                        if ("creditcard".equals(enteredPayment.getBillingMethod())) {
                            paymentItems.add(new PaymentSelection(enteredPayment, null));
                        }
                    }
                    // 1235 is the add-credit-card row, which openAddPaymentMethod routes to the card
                    // form.
                    paymentItems.add(new PaymentSelection(1235));
                    paymentItems.add(new PaymentSelection(1239));
                } else {
                    for (PaymentMethodListItem enteredPayment : paymentMethods) {
                        if ("storedvalue".equals(enteredPayment.getBillingMethod())) {
                            // For entered stored-value cards the balance shown is the post's cvv
                            // field parsed as a double, or null when the post is missing or that
                            // field is empty.
                            Double cardBalance = enteredPayment.getBasketSubmitPost() != null && !TextUtils.isEmpty(enteredPayment.getBasketSubmitPost().getCvv()) ? Double.parseDouble(enteredPayment.getBasketSubmitPost().getCvv()) : null;
                            paymentItems.add(new PaymentSelection(enteredPayment, cardBalance));
                        }
                    }

                    paymentItems.add(new PaymentSelection(1236));
                    paymentItems.add(new PaymentSelection(1239));
                }
            }
        }

        Basket pendingBasket = viewModel.getLastRetrievedBasket();
        // Tips are offered only when the basket explicitly allows them and its delivery mode is
        // exactly "dispatch"; a null allowsTip counts as not allowed.
        this.tipAllowed = pendingBasket.getAllowsTip() != null && pendingBasket.getAllowsTip() && "dispatch".equals(pendingBasket.getDeliveryMode());
        if (this.tipAllowed) {
            PaymentSelection tipSelection = new PaymentSelection(1241);
            // Restores the tip row from the view model, whose sentinels -1 and null mean nothing
            // saved; a saved amount such as 6.0 becomes the text "6.0" and marks the tip as
            // prefilled, so the billing observer does not apply the default 15 percent.
            if (this.paymentViewModel.getSelectedIndex() != -1) {
                tipSelection.setPosition(this.paymentViewModel.getSelectedIndex());
            }
            if (this.paymentViewModel.getTipAmount() != -1) {
                tipSelection.setReference(Double.toString(this.paymentViewModel.getTipAmount()));
                this.tipPrefilled = true;
            }
            if (this.paymentViewModel.getSelectedMethod() != null) {
                tipSelection.setAlternateMethod(this.paymentViewModel.getSelectedMethod());
            }
            paymentItems.add(tipSelection);
            paymentItems.add(new PaymentSelection(1239));
        }

        // The totals block must sit directly before the final footer row, because the tip-update
        // path in the basket observer locates it by counting summaryRowCount rows back from the
        // end.
        paymentItems.addAll(buildTotalRows());
        paymentItems.add(new PaymentSelection(-1));

        return paymentItems;
    }

    private List<PaymentSelection> buildTotalRows() {
        // Each charge line is added only when present and, apart from subtotal and total,
        // positive; discounts use the subtract format. The trailing divider belongs to the block
        // and is counted in summaryRowCount, so subtotal, one tax, total and divider give a count
        // of 4.
        List<PaymentSelection> totals = new ArrayList<>();
        if (basket.getSubtotal() != null) {
            totals.add(new PaymentSelection(getString(R.string.review_order_subtotal_label_text), getString(R.string.currency_text, formatCurrency(basket.getSubtotal())), 1238));
        }

        if (basket.getCustomerHandoffCharge() != null && basket.getCustomerHandoffCharge() > 0) {
            totals.add(new PaymentSelection(getString(R.string.review_order_delivery_charge_label_text), getString(R.string.currency_text, formatCurrency(basket.getCustomerHandoffCharge())), 1238));
        }

        if (basket.getTaxes() != null && !basket.getTaxes().isEmpty()) {
            for (Tax tax : basket.getTaxes()) {
                if (tax.getTax() != null && tax.getTax() > 0) {
                    totals.add(new PaymentSelection(tax.getLabel() + ":", getString(R.string.currency_text, formatCurrency(tax.getTax())), 1238));
                }
            }
        }

        if (basket.getFees() != null && !basket.getFees().isEmpty()) {
            for (BasketFee fee : basket.getFees()) {
                if (fee.getAmount() != null && fee.getAmount() > 0) {
                    totals.add(new PaymentSelection(fee.getDescription() + ":", getString(R.string.currency_text, formatCurrency(fee.getAmount())), 1238));
                }
            }
        }

        if (basket.getDiscounts() != null && !basket.getDiscounts().isEmpty()) {
            for (Discount discount : basket.getDiscounts()) {
                if (discount.getAmount() != null && discount.getAmount() > 0) {
                    totals.add(new PaymentSelection(discount.getDescription() + ":", getString(R.string.subtract_currency_text, formatCurrency(discount.getAmount())), 1238));
                }
            }
        }

        if (basket.getTip() != null && basket.getTip() > 0) {
            totals.add(new PaymentSelection(getString(R.string.review_order_tip_label), getString(R.string.currency_text, formatCurrency(basket.getTip())), 1238));
        }

        if (basket.getTotal() != null) {
            totals.add(new PaymentSelection(getString(R.string.review_order_total_label_text), getString(R.string.currency_text, formatCurrency(basket.getTotal())), 1237));
        }

        totals.add(new PaymentSelection(1239));
        this.summaryRowCount = totals.size();
        return totals;
    }

    private String formatCurrency(double value) {
        // Uses the device locale, so 3.5 becomes "3.50" in an English locale and "3,50" in locales
        // with a comma decimal separator.
        return String.format(Locale.getDefault(), "%.2f", value);
    }

    private PaymentMethodAdapter getPaymentAdapter() {
        // Returns null until the billing observer first installs a PaymentMethodAdapter on the
        // list.
        return recyclerView.getAdapter() != null ?
                (PaymentMethodAdapter) recyclerView.getAdapter()
                : null;
    }

    private void navigateToRecentOrder() {
        // Navigates with from_order_success set true; this is the exit after a successful order,
        // whether or not a favorite is being saved.
        Bundle args = new Bundle();
        args.putBoolean("from_order_success", true);
        this.hostNavController.navigate(R.id.action_pritaVelPaymentFragment_to_pritaVelMenuRecentOrderDetailFragment, args);
    }

    private void applyHintColor(Spannable hintSpan, String hint, TextInputLayout inputLayout, View view, boolean hasFocus) {
        // Colours only the asterisk at index hint.length(), the last character of the
        // label-plus-asterisk hint built by setupRequiredHint: field colour while focused or
        // filled, green when unfocused and empty. The label part keeps its colour.
        if (hasFocus) {
            hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(hintSpan);
        } else if (!TextUtils.isEmpty(inputLayout.getEditText().getText())) {
            hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(hintSpan);
        } else {
            hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(), hint.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(hintSpan);
        }
    }

    private void showSubmitError(Resource response) {
        // Handles only the completion of a profile update started by updateProfile; loading states
        // and updates not started here are skipped. A null error means the phone number was saved,
        // so checkout continues into the tip check and submission; otherwise the error text is
        // shown in a dismissible dialog.
        if (updatingProfile && !response.isLoading()) {
            updatingProfile = false;
            String errorText = (String) response.getError();
            if (errorText == null) {
                checkTipThenSubmit();
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(errorText)
                        .setCancelable(true)
                        .setPositiveButton("Ok", new DismissDialogListener(this)).show();
            }
        }
    }

    private void showPhoneNumber(Resource response) {
        // Pre-fills the phone field from the profile, formatted with US rules, and disables it; an
        // empty or missing number leaves the field editable.
        if (response.getData() != null) {
            String phoneNumber = (String) response.getData();
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                phoneEditText.setText(PhoneNumberUtils.formatNumber(phoneNumber, "US"));
                phoneEditText.setEnabled(false);
            }
        }
    }

    //Metodo de interface
    @Override
    public void setLoading(boolean loading) {
        // Starting a load clears the single selected method, and finishing one clears the split
        // amounts.
        if (loading) {
            paymentViewModel.setSelectedPaymentMethod(null);
        } else {
            this.paymentViewModel.setMethodNotes(new HashMap<>());
        }
    }

    @Override
    public void editPaymentMethod(BasketSubmitPost post) {
        // The post is placed in the shared view model before navigating, and the form opens with
        // is_edit_mode set; billing methods other than creditcard and storedvalue do nothing.
        this.paymentViewModel.setBasketSubmit(post);
        if ("creditcard".equals(post.getBillingMethod())) {
            openAddCreditCard(true);
        } else if ("storedvalue".equals(post.getBillingMethod())) {
            openAddGiftCard(true);
        }
    }

    @Override
    public void removePaymentMethod(PaymentSelection item, int position) {
        // Saved billing accounts are deleted on the server and their row is removed only when
        // handleBillingInfoResult sees the result; entered cards are removed at once from the
        // shared list and the adapter. With no adapter nothing happens.
        PaymentMethodListItem paymentMethodItem = item.getPaymentMethod();
        boolean isBillingAccount = "billingaccount".equals(paymentMethodItem.getBillingMethod());
        if (getPaymentAdapter() != null) {
            if (isBillingAccount) {
                //delete billing account
                this.pendingRemovalIndex = position;
                showProgressDialog(true);
                this.billingInfoViewModel.removeBillingAccount(paymentMethodItem.getBillingAccount().getAccountId());

            } else {
                //forget this card
                paymentMethods.remove(item.getPaymentMethod());
                getPaymentAdapter().removeItem(position);
            }
        }
    }

    @Override
    public void openAddPaymentMethod(int seeMorerowindex) {
        // The row type code names the form to open: 1235 the credit-card form, 1236 the gift-card
        // form; any other value is ignored.
        if (seeMorerowindex == 1235) {
            openAddCreditCard(false);
        } else if (seeMorerowindex == 1236) {
            openAddGiftCard(false);
        }
    }

    private void handleBillingInfoResult(OloResultData response) {
        // The progress dialog is always hidden, but the result is acted on only while a removal is
        // pending. On success the row is removed, then schemes are refetched with
        // expectingBillingRefresh cleared so an empty reply from that refetch shows no error; any
        // other result type shows the generic error. The pending index is reset either way.
        showProgressDialog(false);
        if (pendingRemovalIndex != -1) {
            if (response.getResultType() == BillingInfoViewModel.REMOVE_BILLING_ACCOUNT) {
                if (getPaymentAdapter() != null) {
                    getPaymentAdapter().removeItem(pendingRemovalIndex);
                    expectingBillingRefresh = false;
                    billingViewModel.fetchBillingSchemes(basket.getId(), true);
                }
            } else {
                displayErrorMessage(getString(R.string.olo_generic_error_message));
            }
            pendingRemovalIndex = -1;
        }
    }

    private void openAddCreditCard(boolean alsoSubmit) {
        // Saves split amounts and favorite state to the view model but not tip state, then opens
        // the card form with the credit-card save-on-file support; is_edit_mode is added only when
        // editing an existing card.
        syncSelectionFromAdapter(true);

        Bundle args = new Bundle();
        args.putBoolean("supports_save_on_file_extras", creditCardSaveOnFile);
        if (alsoSubmit) {
            args.putBoolean("is_edit_mode", true);
        }
        this.hostNavController.navigate(R.id.action_pritaVelPaymentFragment_to_pritaVelAddCreditCardFragment, args);
    }

    private void openAddGiftCard(boolean alsoSubmit) {
        // Same steps as openAddCreditCard, using the gift-card save-on-file flag and the gift-card
        // destination.
        syncSelectionFromAdapter(true);

        Bundle args = new Bundle();
        args.putBoolean("supports_save_on_file_extras", giftCardSaveOnFile);
        if (alsoSubmit) {
            args.putBoolean("is_edit_mode", true);
        }
        this.hostNavController.navigate(R.id.action_pritaVelPaymentFragment_to_pritaVelAddGiftCardFragment, args);
    }

    /**
     * Copies adapter state into the shared view model for the billing observer to restore. The
     * pairs are: split-enabled into setTipApplied, split amounts into setMethodNotes, the favorite
     * checkbox into setSplitPayment and the favorite name into setPromoCode, and the observer
     * reads them back in the same pairs. With skipTipState false and tips allowed it also saves
     * the tip method, typed amount and selected tip id; when tips are not allowed those are reset
     * to -1, null and -1.
     */
    private void syncSelectionFromAdapter(boolean skipTipState) {
        if (getPaymentAdapter() != null) {
            if (getPaymentAdapter().isSplitEnabled()) {
                this.paymentViewModel.setMethodNotes(getPaymentAdapter().getAmountsByItem());
            }
            this.paymentViewModel.setTipApplied(getPaymentAdapter().isSplitEnabled());

            if (getPaymentAdapter().isSaveFavorite()) {
                paymentViewModel.setPromoCode(getPaymentAdapter().getFavoriteName());
            }
            paymentViewModel.setSplitPayment(getPaymentAdapter().isSaveFavorite());

            if (tipAllowed) {
                if (!skipTipState) {
                    if (getPaymentAdapter().getSelectedPayment() != null) {
                        paymentViewModel.setSelectedMethod(getPaymentAdapter().getSelectedPayment());
                    }
                    if (!TextUtils.isEmpty(getPaymentAdapter().getAmountInput())) {
                        // The typed tip is parsed as a double, so "4.50" becomes 4.5; an empty
                        // field leaves the saved amount as it was.
                        paymentViewModel.setTipAmount(Double.parseDouble(getPaymentAdapter().getAmountInput()));
                    }
                    paymentViewModel.setSelectedIndex(getPaymentAdapter().getSelectedTipId());
                }
            } else {
                paymentViewModel.setSelectedIndex(-1);
                paymentViewModel.setSelectedMethod(null);
                paymentViewModel.setTipAmount(-1);
            }
        }
    }

    private void setupRequiredHint(TextInputLayout inputLayout, String label) {
        // Builds the hint as label plus "*", with the label in field colour and the asterisk green
        // until the field has text. The same span object is shared by the focus listener and the
        // text watcher, so later changes recolour only the asterisk; for a 5-character label the
        // asterisk span covers 5 to 6.
        Spannable hintSpan = new SpannableString(label + "*");
        hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(inputLayout.getEditText().getText())) {
            hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        inputLayout.setHint(hintSpan);

        inputLayout.getEditText().setOnFocusChangeListener((view, hasFocus) -> applyHintColor(hintSpan, label, inputLayout, view, hasFocus));
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filling the field turns the asterisk to field colour; clearing it only
                // re-applies the hint, leaving the asterisk colour for the focus listener to
                // reset.
                if (!TextUtils.isEmpty(editable)) {
                    hintSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), label.length(), label.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                inputLayout.setHint(hintSpan);
            }
        });
    }

    /**
     * If tip is allowed, verify that the typed tip amount has been applied
     * before submitting; otherwise submit directly.
     */
    private void checkTipThenSubmit() {
        // The comparison is against the last retrieved basket's tip, decided by the adapter's
        // isAmountChanged; with no adapter the tip check is skipped.
        if (tipAllowed && getPaymentAdapter() != null) {
            if (!getPaymentAdapter().isAmountChanged(viewModel.getLastRetrievedBasket().getTip())) {
                submitBasket();
            } else {
                displayErrorMessage(getString(R.string.payment_tip_not_applied));
            }
        } else {
            submitBasket();
        }
    }

    private boolean hasValidOrderName() {
        // True when there is no adapter, saving as a favorite is off, or the favorite name is
        // filled in; only a checked favorite with an empty name fails.
        return getPaymentAdapter() == null || !getPaymentAdapter().isSaveFavorite() || !TextUtils.isEmpty(getPaymentAdapter().getFavoriteName());
    }

    private boolean validateSplitAmounts() {
        // Compares the split amounts against the total minus the tip, since submitBasket later
        // adds the tip to the split method chosen for it. Empty and "." entries count as zero, and
        // values are rounded to cents before comparing. Example: total 25.00, tip 3.00 and splits
        // 10 and 12.50 give 22.00 expected against 22.50 entered, so the excess error shows a
        // remainder of 0.5 formatted by TextHelper.formatDecimal. An empty or missing map shows
        // the no-method error.
        HashMap<PaymentMethodListItem, String> splitItems = paymentViewModel.getMultipleSelectedPaymentMethod();
        double tipPortion = this.basket.getTip() != null ? this.basket.getTip() : 0;
        String grandTotal = TextHelper.formatDecimal(this.basket.getTotal() - tipPortion);
        if (splitItems != null && !splitItems.isEmpty()) {
            double splitSum = 0;
            for (PaymentMethodListItem methodKey : splitItems.keySet()) {
                String methodAmount = splitItems.get(methodKey);
                if (!TextUtils.isEmpty(methodAmount) && !".".equals(methodAmount)) {
                    splitSum += Double.parseDouble(methodAmount);
                }
            }
            double difference = Math.round(Math.abs((Double.parseDouble(grandTotal) - splitSum)) * 100.0) / 100.0;
            double currentSum = Math.round(splitSum * 100.0) / 100.0;
            String remainder = TextHelper.formatDecimal(difference);
            double expectedTotal = Math.round((Double.parseDouble(grandTotal)) * 100.0) / 100.0;
            if (expectedTotal > currentSum || expectedTotal < currentSum) {
                String errorMsg = expectedTotal > currentSum ? getString(R.string.payment_spit_remaining_amount_error, remainder) : getString(R.string.payment_split_excess_amount_error, remainder);
                displayErrorMessage(errorMsg);
                return false;
            }
            return true;
        } else {
            displayErrorMessage(getString(R.string.payment_no_selected_method_error));
        }
        return false;
    }

    private void submitBasket() {
        if (getPaymentAdapter() == null) {
            return;
        }
        // Split mode checks the favorite name and split amounts, then sends one entry per method;
        // single mode needs a selected method and a valid name. Each path sets submittingOrder and
        // shows progress just before its request so the order status observer handles the reply.
        if (getPaymentAdapter().isSplitEnabled()) {
            if (!hasValidOrderName()) {
                displayErrorMessage(this.getString(R.string.payment_empty_face_order_name_error));
                return;
            }
            if (!validateSplitAmounts()) {
                return;
            }

            BasketSubmitMultiplePost multiplePost = new BasketSubmitMultiplePost();
            List<BillingAccountData> billingAccountDataList = new ArrayList<>();
            HashMap<PaymentMethodListItem, String> amountMap = paymentViewModel.getMultipleSelectedPaymentMethod();
            if (amountMap != null) {
                for (PaymentMethodListItem methodItem : amountMap.keySet()) {
                    BillingAccountData accountData = new BillingAccountData();
                    String methodAmount = amountMap.get(methodItem);
                    // Blank or "." amounts are sent as zero rather than being parsed.
                    if (TextUtils.isEmpty(methodAmount) || ".".equals(methodAmount)) {
                        methodAmount = "0.00";
                    }
                    double accountAmount = Double.parseDouble(methodAmount);
                    Basket basketDetail = viewModel.getLastRetrievedBasket();
                    // The tip is added only to the entry whose method matches the tip method saved
                    // in the view model: by card number for credit cards, account id for billing
                    // accounts, and the "number" billing field for stored value. When nothing
                    // matches, no entry carries the tip.
                    boolean applicableTip = basketDetail.getTip() != null && basketDetail.getTip() > 0;

                    double tipCredit = 0;

                    accountData.setBillingMethod(methodItem.getBillingMethod());
                    PaymentMethodListItem tipMethod = paymentViewModel.getSelectedMethod();
                    switch (methodItem.getBillingMethod()) {
                        case "creditcard":
                            BasketSubmitPost post = methodItem.getBasketSubmitPost();
                            accountData.setCardNumber(post.getCardNumber());
                            accountData.setExpiryMonth(post.getExpiryMonth());
                            accountData.setExpiryYear(post.getExpiryYear());
                            accountData.setCvv(post.getCvv());
                            accountData.setZip(post.getZip());
                            accountData.setSaveOnFile(post.getSaveOnFile());

                            if (applicableTip && tipMethod != null && tipMethod.getBasketSubmitPost() != null) {
                                String cardNumber = post.getCardNumber();
                                String otherCardNumber = tipMethod.getBasketSubmitPost().getCardNumber();
                                if (cardNumber.equals(otherCardNumber)) {
                                    tipCredit = basketDetail.getTip();
                                    accountData.setTipPortion(tipCredit);
                                }
                            }

                            break;
                        case "billingaccount":
                            accountData.setBillingAccountId(methodItem.getBillingAccount().getAccountId());

                            if (applicableTip && tipMethod != null && tipMethod.getBillingAccount() != null &&
                                    methodItem.getBillingAccount().getAccountId().equals(tipMethod.getBillingAccount().getAccountId())) {
                                tipCredit = basketDetail.getTip();
                                accountData.setTipPortion(tipCredit);
                            }
                            break;
                        case "storedvalue":
                            BasketSubmitPost storedValuePost = methodItem.getBasketSubmitPost();
                            accountData.setSaveOnFile(storedValuePost.getSaveOnFile());
                            accountData.setBillingFields(storedValuePost.getBillingFields());
                            accountData.setBillingSchemeId(new BigInteger(storedValuePost.getBillingSchemeId()));

                            if (applicableTip && tipMethod != null && tipMethod.getBasketSubmitPost() != null
                                    && tipMethod.getBasketSubmitPost().getBillingFields() != null) {

                                // Both numbers start empty, and the tip is credited only if both
                                // "number" fields were found and are equal.
                                String cardNumber = "", otherCardNumber = "";
                                for (BillingFieldData fieldData : storedValuePost.getBillingFields()) {
                                    if ("number".equals(fieldData.getName())) {
                                        cardNumber = fieldData.getValue();
                                        break;
                                    }
                                }

                                for (BillingFieldData fieldData : tipMethod.getBasketSubmitPost().getBillingFields()) {
                                    if ("number".equals(fieldData.getName())) {
                                        otherCardNumber = fieldData.getValue();
                                        break;
                                    }
                                }

                                if (!(TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(otherCardNumber))) {
                                    if (cardNumber.equals(otherCardNumber)) {
                                        tipCredit = basketDetail.getTip();
                                        accountData.setTipPortion(tipCredit);
                                    }
                                }
                            }
                            break;
                    }
                    // The sent amount is the split amount plus any tip credit, rounded to cents:
                    // 22.00 plus a 3.00 tip gives 25.00, and 10.004 alone gives 10.0.
                    double orderAmount = Math.round((accountAmount + tipCredit) * 100.0) / 100.0;
                    accountData.setAmount(orderAmount);
                    billingAccountDataList.add(accountData);
                }
                // All split entries are sent as a signed-in user with guest opt-in off, using the
                // current SDK access token.
                multiplePost.setAuthToken(OloSdk.getOloUserAccessToken());
                multiplePost.setBillingAccounts(billingAccountDataList);
                multiplePost.setUserType("user");
                multiplePost.setGuestOptIn(false);
                showProgressDialog(true);
                submittingOrder = true;
                paymentViewModel.submitBasketWithMultiplePayments(viewModel.getBasketId(), multiplePost);
            }
        } else {
            if (paymentViewModel.getSelectedPaymentMethod() == null) {
                displayErrorMessage(getString(R.string.payment_no_selected_method_error));
                return;
            }
            if (!hasValidOrderName()) {
                displayErrorMessage(getString(R.string.payment_empty_face_order_name_error));
                return;
            }

            showProgressDialog(true);
            submittingOrder = true;
            PaymentMethodListItem selectedMethod = paymentViewModel.getSelectedPaymentMethod();
            BasketSubmitPost post;
            // Saved accounts are sent by id in a fresh post; entered cards send the list item's
            // post, and stored-value posts go through copySubmitPost first so card number and cvv
            // can be cleared, leaving the billing fields.
            if (selectedMethod.getBillingMethod().equals("billingaccount")) {
                post = new BasketSubmitPost();
                post.setBillingAccountId(selectedMethod.getBillingAccount().getAccountId());
                post.setBillingMethod("billingaccount");
                post.setUserType("user");
                post.setGuestOptIn(false);
            } else {
                post = selectedMethod.getBasketSubmitPost();
                if (selectedMethod.getBillingMethod().equals("storedvalue")) {
                    post = copySubmitPost(selectedMethod.getBasketSubmitPost());
                    post.setCardNumber(null);
                    post.setCvv(null);
                }
            }
            post.setAuthToken(OloSdk.getOloUserAccessToken());
            paymentViewModel.submitBasket(viewModel.getBasketId(), post);
        }
    }

    private void updateProfile() {
        // Sends only the mobile_phone field, holding the phone text as displayed, including the
        // formatting added by the US formatting watcher; updatingProfile marks the reply for
        // showSubmitError.
        Map<String, String> profileMap = new HashMap<String, String>();
        profileMap.put("mobile_phone", phoneEditText.getText().toString());

        if (!profileMap.isEmpty()) {
            ProfileParams profileParams = new ProfileParams.Builder().build();
            ProfileFields newFields = new ProfileFields.Builder()
                    .setProfileChanges(profileMap)
                    .build();

            updatingProfile = true;
            profileViewModel.updateProfile(profileParams, newFields);
        }
    }

    private boolean validateFields() {
        // Returns true when the phone is filled and passes AppUtil.isValidPhoneNumber; an empty
        // field gets the required-field error and an invalid one the mobile_invalid error.
        String errorMessage = getString(R.string.deliver_detail_add_address_field_error);
        boolean hasErrors = false;

        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            phoneInputLayout.setError(errorMessage);
            hasErrors = true;
        } else if (!AppUtil.isValidPhoneNumber(phoneEditText.getText().toString())) {
            phoneInputLayout.setError(getString(R.string.mobile_invalid));
            hasErrors = true;
        }
        return !hasErrors;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the payment screen's window theme each time the fragment resumes.
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_payment);
    }

    @Override
    public void applyTip(double amount) {
        // Sets updatingTip before the request so the basket observer treats the next basket as a
        // tip update; the default tip from the billing observer goes through this same path, for
        // example 15 percent of 40.00 is 6.0.
        updatingTip = true;
        UpdateTipPost post = new UpdateTipPost();
        post.setAmount(amount);
        showProgressDialog(true);
        viewModel.setTipAmount(post);
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        /* Share payment state with the parent nav graph; falls back to the fragment if the host is unavailable. */
        final NavController navCtl = this.hostNavController;
        // Payment and billing state live in the order nav graph's back-stack entry so they survive
        // trips to the add-card screens, while account removal, favorites and profile state are
        // tied to this fragment.
        ViewModelStoreOwner owner = navCtl != null ? navCtl.getBackStackEntry(R.id.pritavel_order_nav_graph) : null;
        if (owner == null) {
            owner = this;
        }
        paymentViewModel = new ViewModelProvider(owner).get(OrderPaymentViewModel.class);
        billingViewModel = new ViewModelProvider(owner).get(BillingViewModel.class);
        billingInfoViewModel = new ViewModelProvider(this).get(BillingInfoViewModel.class);
        favoritesViewModel = new ViewModelProvider(this).get(FavoritesViewModel.class);
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
    }

    @Override
    protected void setLiveDataObservers() {
        // Adopts an existing shared list of entered cards, otherwise hands this fragment's list to
        // the view model, so cards entered earlier in the flow are reused.
        if (paymentViewModel.getPaymentMethodList() != null) {
            paymentMethods = paymentViewModel.getPaymentMethodList();
        } else {
            paymentViewModel.setPaymentMethodList(paymentMethods);
        }

        profileViewModel.getUpdateStatusLive().observe(this.getViewLifecycleOwner(), result -> showSubmitError(result));
        profileViewModel.getMobilePhoneLive().observe(this.getViewLifecycleOwner(), result -> showPhoneNumber(result));
        // Basket replies are told apart by flags: a tip update refreshes the tip, paid amount and
        // totals block in place; a reply to re-creating the basket from the order saves it as a
        // favorite and leaves; any other reply is the normal load, which fetches billing schemes
        // only when none are held yet.
        viewModel.getBasket().observe(getViewLifecycleOwner(), response -> {
            showProgressDialog(false);
            basket = response.getData();

            if (updatingTip) {
                updatingTip = false;
                if (basket != null) {
                    syncSelectionFromAdapter(false);
                    // paymentEnabled records whether the basket now carries a positive tip;
                    // resetPaymentState and the adapter's paid amount both depend on it.
                    boolean paymentEnabled = basket.getTip() != null && basket.getTip() > 0;
                    paymentViewModel.setPaymentEnabled(paymentEnabled);

                    if (getPaymentAdapter() != null) {
                        getPaymentAdapter().setUsePaidAmount(paymentEnabled);
                        if (paymentEnabled) {
                            getPaymentAdapter().setPaidAmount(String.format(Locale.US, "%.2f", basket.getTip()));
                        }
                        getPaymentAdapter().setTotalAmount(basket.getTotal());
                        if (summaryRowCount > 0) {
                            int listSize = getPaymentAdapter().getDataList().size();
                            // Replaces the old totals block in place. The subList bounds are
                            // computed before buildTotalRows runs and resets summaryRowCount, so
                            // they use the old block size: with 20 rows and a count of 4 the range
                            // is 15 up to 19 exclusive, leaving the footer at 19.
                            getPaymentAdapter().replaceItems(getPaymentAdapter().getDataList().subList((listSize - 1) - summaryRowCount, listSize - 1), buildTotalRows());
                        }
                    }
                } else {
                    if (isResumed()) {
                        displayErrorMessage(response.getErrorMessage());
                    }
                }
            } else {
                if (savingFavorite) {
                    savingFavorite = false;
                    if (basket != null) {
                        NewFavoritePost favoritePost = new NewFavoritePost();
                        favoritePost.setBasketId(basket.getId());
                        // The new basket, created from the submitted order, is saved as a favorite
                        // under the adapter's name, and navigation proceeds without waiting for
                        // the favorite reply.
                        favoritePost.setDescription(getPaymentAdapter().getFavoriteName());
                        favoritesViewModel.createUserFavorite(favoritePost);
                    }
                    navigateToRecentOrder();
                } else {
                    if (basket != null) {
                        if ("dispatch".equalsIgnoreCase(basket.getDeliveryMode())) {
                            contactInfoView.setVisibility(View.GONE);
                        }

                        // Because the billing view model is scoped to the nav graph, schemes
                        // loaded before leaving for an add-card screen are still held and LiveData
                        // redelivers them to the new observer, so no fetch is needed.
                        if (billingViewModel.getBillingSchemes().getValue() == null || billingViewModel.getBillingSchemes().getValue().getData() == null) {
                            showProgressDialog(true);
                            billingViewModel.fetchBillingSchemes(basket.getId(), true);
                        }
                    } else {
                        if (this.isResumed()) {
                            displayErrorMessage(response.getErrorMessage());
                        }
                    }
                }
            }
        });

        billingViewModel.getBillingSchemes().observe(getViewLifecycleOwner(), response -> {
            BillingSchemes schemesPayload = response.getData();
            if (schemesPayload != null) {
                if (getPaymentAdapter() == null) {
                    // The adapter is created once, with the total from this.basket, which the
                    // basket observer must already have set.
                    recyclerView.setAdapter(new PaymentMethodAdapter(this, this.basket.getTotal()));
                }
                Basket referenceBasket = viewModel.getLastRetrievedBasket();
                // The paid amount is always formatted with Locale.US, so 3.5 becomes "3.50" with a
                // dot whatever the device locale; usePaidAmount turns on only when the basket has
                // a positive tip.
                if (referenceBasket.getTip() != null && referenceBasket.getTip() > 0) {
                    getPaymentAdapter().setPaidAmount(String.format(Locale.US, "%.2f", referenceBasket.getTip()));
                }
                boolean usePaidAmount = referenceBasket.getTip() != null && referenceBasket.getTip() > 0;

                getPaymentAdapter().setUsePaidAmount(usePaidAmount);
                // Restores the adapter from the pairs written by syncSelectionFromAdapter: split
                // amounts when split mode was on and amounts exist, otherwise the single selected
                // method, and the favorite name when the favorite box was checked.
                if (paymentViewModel.isTipApplied() && !paymentViewModel.getMethodNotes().isEmpty()) {
                    getPaymentAdapter().setPreselectedAmounts(paymentViewModel.getMethodNotes());
                } else if (!paymentViewModel.isTipApplied() && paymentViewModel.getSelectedPaymentMethod() != null) {
                    getPaymentAdapter().setPreselectedItem(paymentViewModel.getSelectedPaymentMethod());
                }
                if (paymentViewModel.isSplitPayment()) {
                    getPaymentAdapter().setFavoriteName(paymentViewModel.getPromoCode());
                }
                List<PaymentSelection> items = buildPaymentRows(schemesPayload.getBillingSchemes());

                getPaymentAdapter().setDataList(items);
                // buildPaymentRows has just set tipAllowed and tipPrefilled. Without a saved tip a
                // default of 15 percent of the total is applied, which keeps the progress dialog
                // up until the basket observer handles the tip reply.
                if (tipAllowed) {
                    if (tipPrefilled) {
                        showProgressDialog(false);
                    } else {
                        applyTip(referenceBasket.getTotal() * 0.15);
                    }
                } else {
                    showProgressDialog(false);
                }

            } else {
                // A null payload shows an error only when the screen is resumed and the reply is
                // not the refetch after removing an account; that refetch just restores
                // expectingBillingRefresh to true.
                if (isResumed() && expectingBillingRefresh) {
                    displayErrorMessage(response.getErrorMessage());
                } else {
                    if (!expectingBillingRefresh) {
                        expectingBillingRefresh = true;
                    }
                }
            }
        });

        paymentViewModel.getOrderStatus().observe(getViewLifecycleOwner(), response -> {
            showProgressDialog(false);
            // Only a reply to a submission made here is handled. On success the status is stored
            // in the order view model; with a named favorite the basket is re-created from the
            // order, and the basket observer finishes by saving the favorite and navigating.
            // Otherwise, including a checked favorite with no name, it goes straight to the recent
            // order.
            if (submittingOrder) {
                submittingOrder = false;
                orderStatus = response.getData();
                if (orderStatus != null) {
                    viewModel.setLastOrderStatus(orderStatus);
                    if (getPaymentAdapter() != null && getPaymentAdapter().isSaveFavorite()) {
                        if (!TextUtils.isEmpty(getPaymentAdapter().getFavoriteName())) {
                            CreateBasketFromOrderPost orderPost = new CreateBasketFromOrderPost();
                            orderPost.setId(orderStatus.getId());
                            orderPost.setIgnoreUnavailableProducts(true);
                            savingFavorite = true;
                            viewModel.createBasketFromOrder(orderPost);
                        } else {
                            // We have no favorite name, but favorite saving was selected
                            navigateToRecentOrder();
                        }
                    } else {
                        // Favorite saving not enabled
                        navigateToRecentOrder();
                    }
                } else {
                    displayErrorMessage(response.getErrorMessage());
                }
            }
        });

        // Replies to account removal go to handleBillingInfoResult, which ignores them unless a
        // removal is pending.
        billingInfoViewModel.getBillingInfoPostResult().observe(getViewLifecycleOwner(), result -> handleBillingInfoResult(result));
    }

    @Override
    protected void initViews(View root) {
        this.setHasOptionsMenu(true);
        AppUtil.trackScreenView("OrderPayment");
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.contactInfoView = root.findViewById(R.id.linearLayout_contact_information);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        // Checkout runs the tip check and submission directly when a phone number is already
        // saved; otherwise an empty field shows a prompt, and a filled, valid one is first saved
        // through updateProfile, whose reply in showSubmitError continues the checkout.
        root.findViewById(R.id.checkout_button).setOnClickListener(v -> {
            if (profileViewModel.isMobilePhoneSaved()) {
                checkTipThenSubmit();
            } else {
                TextHelper.hideKeyboard(getActivity());
                if (phoneEditText.getText().toString().equals("")) {
                    String complementoTela = "Please include contact details for this order. Make sure to include a phone number.";
                    new AlertDialog.Builder(getContext()).setMessage(complementoTela).setCancelable(true).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    if (!validateFields()) {
                        return;
                    }
                    updateProfile();
                }
            }
        });

        postActionBarTitleRes(root, R.string.payment_toolbar_title);

        phoneInputLayout = root.findViewById(R.id.phone_text_input_layout);
        setupRequiredHint(phoneInputLayout, getString(R.string.delivery_detail_phone_hint));
        phoneEditText = root.findViewById(R.id.phone_edit_text);
        // Formats typed digits with US phone rules as the user types.
        phoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));

        // The callback is bound to the view lifecycle. Pressing back resets payment state, goes
        // up, then disables itself so the next press reaches other handlers instead of repeating
        // the reset.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress(PritaVelPaymentFragment.this);
                hostNavController.navigateUp();
                if (isEnabled()) setEnabled(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_payment;
    }

    @Override
    public void onAmountUpdate(HashMap<PaymentMethodListItem, String> selectionMap) {
        // Stores the split amount per method as the user types; validateSplitAmounts and
        // submitBasket read this map.
        paymentViewModel.setMultipleSelectedPaymentMethod(selectionMap);
    }

    @Override
    public void onPaymentMethodClick(PaymentMethodListItem selectedPayment) {
        // Records the single selected method that submitBasket uses outside split mode.
        paymentViewModel.setSelectedPaymentMethod(selectedPayment);
    }

    @Override
    public void onPaymentMethodEdit(int position) {
    }

    @Override
    public void onPaymentMethodRemove(BigInteger methodId) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item resets payment state and consumes the event; other items go to the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            resetPaymentState();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
