/*
 * Collects a gift card number and optional PIN, checks the card's balance through
 * BillingViewModel, and on a positive balance writes a "storedvalue" BasketSubmitPost into
 * OrderPaymentViewModel before navigating up. initViews wires the views and, in edit mode, fills
 * them from the basket submit held by the payment view model. setLiveDataObservers picks the gift
 * card billing scheme id and handles balance results. The add button does nothing until a scheme
 * id has arrived, and a balance result is acted on only if this screen asked for it.
 */
package com.tormelor.pritavel.olo.order.payment;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.api.parameter.BillingFieldData;
import com.nornelia.android.olo.core.basket.api.parameter.GetCardBalancePost;
import com.nornelia.android.olo.core.basket.model.billing.BillingScheme;
import com.nornelia.android.olo.core.basket.model.billing.BillingSchemes;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BillingViewModel;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import app.order.OrderBaseFragment;
import app.payment.OrderPaymentViewModel;
import app.pritavel.util.AppUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PritaVelAddGiftCardFragment extends OrderBaseFragment implements View.OnClickListener {

    private BillingViewModel billingViewModel;
    private OrderPaymentViewModel paymentViewModel;
    /**
     * Null until the billing schemes observer finds a scheme of type "giftcard"; while null, taps
     * on the add button are ignored.
     */
    private BigInteger billingSchemeId;
    private boolean editMode;
    /**
     * Holds the balance from the last successful balance check; submitGiftCard writes it as text
     * into the submit's cvv field.
     */
    private Double cvv;
    private EditText numberEditText;
    private EditText pinEditText;
    private RadioButton saveRadioButton;
    private Button addButton;
    private TextInputLayout numberInputLayout;
    private TextInputLayout pinInputLayout;
    /**
     * Only assigned in edit mode; hasChanges reads it, and both of its callers check editMode
     * first.
     */
    private BasketSubmitPost basketSubmitPost;
    /**
     * Set just before a balance request and cleared when its result arrives, so a balance value
     * delivered at any other time is ignored.
     */
    private boolean balanceRequested = false;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            // The watcher is attached to both fields, so an edit to either one re-evaluates the
            // PIN visibility and the button state.
            int numberCharacters = numberEditText.getEditableText().length();
            // The PIN field appears only for a number of exactly 16 characters; at any other
            // length the PIN is cleared and hidden, so a stale PIN is never sent.
            if (numberCharacters == 16) {
                pinInputLayout.setVisibility(View.VISIBLE);

            } else {
                pinEditText.getEditableText().clear();
                pinInputLayout.setVisibility(View.INVISIBLE);
            }

            // Enabled for a 16-character number with a non-empty PIN, or a 19-character number
            // with no PIN; for example, 16 characters with no PIN, or 17 or 18 characters, leave
            // the button disabled.
            addButton.setEnabled((pinInputLayout.getVisibility() == View.VISIBLE && pinEditText.getEditableText().length() > 0) || (numberEditText.getEditableText().length() == 19));

        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void createViewModels() {
        super.createViewModels();
        // Scoping the view models to the order nav graph's back stack entry shares them with the
        // other order screens; without a nav controller they are scoped to this fragment alone.
        androidx.lifecycle.ViewModelStoreOwner vmStoreOwner = hostNavController != null ? hostNavController.getBackStackEntry(R.id.pritavel_order_nav_graph) : null;
        if (vmStoreOwner == null) {
            vmStoreOwner = this;
        }

        paymentViewModel = new ViewModelProvider(vmStoreOwner).get(OrderPaymentViewModel.class);
        billingViewModel = new ViewModelProvider(vmStoreOwner).get(BillingViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_add_gift_card;
    }

    @Override
    protected void initViews(View baseView) {
        setHasOptionsMenu(true);
        this.numberInputLayout = baseView.findViewById(R.id.gift_card_number_input_layout);
        this.pinInputLayout = baseView.findViewById(R.id.gift_card_pin_input_layout);

        this.numberEditText = baseView.findViewById(R.id.gift_card_number_edit_text);
        this.pinEditText = baseView.findViewById(R.id.gift_card_pin_edit_text);

        // Hidden at start; the text watcher shows it once the number reaches 16 characters.
        pinInputLayout.setVisibility(View.INVISIBLE);

        this.numberEditText.addTextChangedListener(textWatcher);
        this.pinEditText.addTextChangedListener(textWatcher);

        if (getArguments() != null) {
            this.editMode = getArguments().getBoolean("is_edit_mode", false);
        }

        this.saveRadioButton = baseView.findViewById(R.id.save_radio_button);
        View saveCardContainer = baseView.findViewById(R.id.save_card_container);
        // The container is always made visible here, so the divider check further down always
        // shows the divider.
        saveCardContainer.setVisibility(View.VISIBLE);
        saveCardContainer.setOnClickListener(this);

        this.addButton = baseView.findViewById(R.id.add_card_button);
        this.addButton.setEnabled(false);
        this.addButton.setOnClickListener(this);

        TextView balanceTextView = baseView.findViewById(R.id.gift_card_balance);

        if (this.editMode) {
            // Clearing each field and then appending leaves the cursor at the end. A PIN survives
            // only if it is set after a 16-character number; set while the number is any other
            // length, the watcher clears it at once.
            this.basketSubmitPost = paymentViewModel.getBasketSubmit();
            this.saveRadioButton.setChecked(Boolean.parseBoolean(this.basketSubmitPost.getSaveOnFile()));
            for (BillingFieldData billingFieldData : this.basketSubmitPost.getBillingFields()) {
                if ("number".equals(billingFieldData.getName())) {
                    this.numberEditText.setText("");
                    this.numberEditText.append(billingFieldData.getValue());
                } else if ("pin".equals(billingFieldData.getName())) {
                    this.pinEditText.setText("");
                    this.pinEditText.append(billingFieldData.getValue());
                }
            }

            // The stored cvv text is the balance from an earlier check; it is parsed as a double
            // to fill the balance string.
            if (!TextUtils.isEmpty(this.basketSubmitPost.getCvv())) {
                balanceTextView.setText(getString(R.string.balance_on_card, Double.parseDouble(this.basketSubmitPost.getCvv())));
                balanceTextView.setVisibility(View.VISIBLE);
            }

            postActionBarTitleRes(baseView, R.string.update_gift_card_toolbar_title);
            this.addButton.setText(R.string.payment_edit_card_button_text);
        } else {
            postActionBarTitleRes(baseView, R.string.add_gift_card_toolbar_title);
            this.addButton.setText(R.string.add_card_button_text);
        }

        View divider = baseView.findViewById(R.id.divider);
        if (balanceTextView.getVisibility() == View.VISIBLE || saveCardContainer.getVisibility() == View.VISIBLE) {
            divider.setVisibility(View.VISIBLE);
        }

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (editMode && hasChanges()) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(R.string.edit_discard_message)
                            .setCancelable(true)
                            .setPositiveButton(R.string.yes, (dialogInterface, i) -> hostNavController.navigateUp())
                            .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                                this.setEnabled(true);
                            })
                            .setOnCancelListener(dialogInterface -> this.setEnabled(true))
                            .show();
                } else {
                    hostNavController.navigateUp();
                }

                // After a back press the callback turns itself off, so the next press is handled
                // by the default dispatch. Cancelling or dismissing the discard dialog turns it
                // back on, so the following press asks again.
                if (isEnabled()) {
                    this.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard, then asks for the balance; the card is saved later, in the balance
        // observer, not here.
        if (view.getId() == R.id.add_card_button) {
            if (this.billingSchemeId != null) {
                TextHelper.hideKeyboard(getActivity());
                requestCardBalance();
            }
        } else if (view.getId() == R.id.save_card_container) {
            saveRadioButton.setChecked(!saveRadioButton.isChecked());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Respond to Toolbar back arrow click
        if (item.getItemId() == android.R.id.home && editMode) {
            if (!hasChanges()) {
                TextHelper.hideKeyboard(getActivity());
                hostNavController.navigateUp();
            } else {
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.edit_discard_message)
                        .setCancelable(true)
                        .setPositiveButton(R.string.yes, this::onDiscardConfirmed)
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onDiscardConfirmed(DialogInterface dialogInterface, int i) {
        hostNavController.navigateUp();
    }

    /**
     * Takes the last "number" and "pin" values from the stored submit, or empty strings if a field
     * is missing, and compares them to the current text. For example, a stored PIN "1234" against
     * a typed "123" counts as a change.
     */
    private boolean hasChanges() {
        String initialNumber = "";
        String initialPin = "";
        for (BillingFieldData billingFieldData : this.basketSubmitPost.getBillingFields()) {
            if ("number".equals(billingFieldData.getName())) {
                initialNumber = billingFieldData.getValue();
            } else if ("pin".equals(billingFieldData.getName())) {
                initialPin = billingFieldData.getValue();
            }
        }

        return (!initialNumber.equals(this.numberEditText.getText().toString())
                || !initialPin.equals(this.pinEditText.getText().toString()));
    }

    /**
     * In edit mode, looks for the list item whose submit has the same card number as the one being
     * edited, with the last match winning. The fields below are then written onto that same
     * object, so the list item sees the new values without being re-added. In add mode a new item
     * is appended to the list and made the selected payment method.
     */
    private void submitGiftCard() {
        BasketSubmitPost basketSubmitPost = new BasketSubmitPost();
        if (this.editMode) {
            if (paymentViewModel.getPaymentMethodList() != null) {
                for (PaymentMethodListItem item : paymentViewModel.getPaymentMethodList()) {
                    if (item.getBasketSubmitPost() != null) {
                        String cardNumber = item.getBasketSubmitPost().getCardNumber();
                        if (cardNumber.equals(this.basketSubmitPost.getCardNumber())) {
                            basketSubmitPost = item.getBasketSubmitPost();
                        }
                    }
                }
            }
        }

        BillingFieldData numberField = new BillingFieldData();
        numberField.setName("number");
        numberField.setValue(numberEditText.getText().toString());

        BillingFieldData pinField = new BillingFieldData();
        pinField.setName("pin");
        pinField.setValue(pinEditText.getText().toString());

        List<BillingFieldData> billingFieldData = new ArrayList<>();
        billingFieldData.add(numberField);
        billingFieldData.add(pinField);

        basketSubmitPost.setBillingMethod("storedvalue");
        basketSubmitPost.setUserType("user");
        basketSubmitPost.setGuestOptIn(false);
        basketSubmitPost.setCardNumber(numberEditText.getText().toString());
        basketSubmitPost.setSaveOnFile(Boolean.toString(saveRadioButton.isChecked()));
        // Never null here, because the add button only starts the balance request that leads here
        // once a scheme id is set.
        basketSubmitPost.setBillingSchemeId(billingSchemeId.toString());
        basketSubmitPost.setBillingFields(billingFieldData);
        if (this.cvv != null) {
            basketSubmitPost.setCvv(this.cvv.toString());
        }

        if (!this.editMode) {
            PaymentMethodListItem paymentMethodListItem = new PaymentMethodListItem(
                    basketSubmitPost);
            paymentViewModel.getPaymentMethodList().add(paymentMethodListItem);
            paymentViewModel.setSelectedPaymentMethod(paymentMethodListItem);
        }
    }

    /**
     * Sends the PIN only when the field is visible and non-empty, which means a 16-character
     * number; a 19-character number is sent without a PIN.
     */
    private void requestCardBalance() {
        balanceRequested = true;
        GetCardBalancePost cardBalancePost = new GetCardBalancePost();

        cardBalancePost.setCardNumber(numberEditText.getText().toString());

        if (pinInputLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(pinEditText.getText().toString())) {
            cardBalancePost.setPin(pinEditText.getText().toString());
        }

        showProgressDialog(true);

        // No value is returned; the result arrives through the getBillingBalance observer in
        // setLiveDataObservers.
        billingViewModel.getGiftCardBalance(viewModel.getBasketId(), this.billingSchemeId,
                cardBalancePost);
    }

    @Override
    protected void setLiveDataObservers() {
        // Keeps the id of the first scheme whose type is "giftcard". An error is shown only when
        // the data is missing and the fragment is resumed.
        billingViewModel.getBillingSchemes().observe(getViewLifecycleOwner(), billingSchemesData -> {
            BillingSchemes billingSchemes = billingSchemesData.getData();
            if (billingSchemes != null) {
                if (billingSchemes.getBillingSchemes() != null) {
                    for (BillingScheme billingScheme : billingSchemes.getBillingSchemes()) {
                        if ("giftcard".equals(billingScheme.getType())) {
                            billingSchemeId = billingScheme.getId();
                            break;
                        }
                    }
                }
            } else if (isResumed()) {
                displayErrorMessage(billingSchemesData.getErrorMessage());
            }
        });

        // The progress dialog is hidden on every emission, including a stored value sent again
        // when the view re-observes; the balanceRequested flag stops that value from being treated
        // as a new result.
        billingViewModel.getBillingBalance().observe(getViewLifecycleOwner(), data -> {
            BillingBalance balance = data.getData();

            showProgressDialog(false);

            if (this.balanceRequested) {
                this.balanceRequested = false;

                // Accepts the card only if the call succeeded and the balance is above zero. A
                // zero or missing balance shows the declined dialog and leaves the screen open.
                if (balance != null && balance.getSuccess() && balance.getBalance() != null && balance.getBalance() > 0) {
                    this.cvv = balance.getBalance();
                    submitGiftCard();
                    hostNavController.navigateUp();
                } else {
                    showBalanceError(getString(R.string.gift_card_declined), getString(R.string.gift_card_declined_message));
                }
            }

        });
    }

    /**
     * An empty title or message falls back to a generic string. The message is rendered as HTML,
     * and the dialog can only be closed with OK.
     */
    private void showBalanceError(String title, String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.olo_generic_error_message);
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.error_message_title);
        }

        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the window theme is set again when the screen returns to
        // the foreground.
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_gift_card);
    }
}
