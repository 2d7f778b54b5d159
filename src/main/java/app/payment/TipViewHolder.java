/*
 * Drives the tip row, which has a fixed group of percentage choices that fill the tip amount field
 * and a group built at bind time listing each payment selection as a possible tip payer. Checking
 * a percentage runs applyTipPercent, which computes the amount from the constructor's subtotal,
 * tags the checked button with its position and forwards the change to the listener from
 * setCheckedChangeListener. That listener must be set before any percentage is checked, including
 * the check made at the end of bind. restoringSelection and tipSelectionPending are
 * package-visible flags that the callback reads and clears.
 */
package app.payment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.ui.payment.DecimalDigitsInputFilter;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;
import com.olo.pritavel.R;

import app.util.OloUtils;

import java.util.List;
import java.util.Locale;

public class TipViewHolder extends RecyclerView.ViewHolder {
    final RadioGroup tipMethodRadioGroup;
    final RadioGroup tipRadioGroup;
    final EditText tipAmountEdit;
    final double subtotal;
    private final View tipMethodContainer;
    final View applyTipButton;

    /**
     * When true, the next percentage callback keeps the current amount for the "other" choice and
     * skips clearing focus. It also resets both this flag and tipSelectionPending.
     */
    boolean restoringSelection;

    /**
     * Set on every percentage callback; only a restoring callback clears it.
     */
    boolean tipSelectionPending;

    private RadioGroup.OnCheckedChangeListener checkedChangeListener;

    public TipViewHolder(View itemView, double subtotal) {
        super(itemView);
        this.subtotal = subtotal;

        tipMethodContainer = itemView.findViewById(R.id.tip_method_container);
        tipMethodRadioGroup = itemView.findViewById(R.id.tip_method_radio_group);
        tipRadioGroup = itemView.findViewById(R.id.tip_radio_group);
        tipAmountEdit = itemView.findViewById(R.id.tip_amount_edit_text);
        applyTipButton = itemView.findViewById(R.id.apply_tip_button);
        tipAmountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});

        tipRadioGroup.setOnCheckedChangeListener((group, checkedId) -> applyTipPercent(subtotal, group, checkedId));
    }

    /**
     * Creates a full-width radio button for a tip method. The generated id lets the RadioGroup
     * track which dynamic child is checked, and the tag holds the selection's position in the
     * list. Padding is applied to the top, right and bottom only.
     */
    private RadioButton createRadioButton(String method, int position) {
        RadioButton radioButton = new RadioButton(itemView.getContext());
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioButton.setId(ViewCompat.generateViewId());

        radioButton.setText(method);
        radioButton.setTag(position);

        int px = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.payment_tip_radio_button_padding);
        radioButton.setPadding(0, px, px, px);

        return radioButton;
    }

    private void applyTipPercent(double subtotal, RadioGroup group, int checkedId) {
        double selectedTip;
        int pos = 0;
        tipSelectionPending = true;
        // Each preset writes subtotal times its rate with two decimals and records position 0, 1
        // or 2; "other" records 3. For example, a subtotal of 40.00 at 20% gives "8.00". An
        // unknown id leaves the amount untouched and records 0.
        if (checkedId == R.id.radio_button_15_percent) {
            selectedTip = subtotal * 0.15;
            tipAmountEdit.setText(String.format(Locale.US, "%.2f", selectedTip));
            pos = 0;
        } else if (checkedId == R.id.radio_button_20_percent) {
            selectedTip = subtotal * 0.20;
            tipAmountEdit.setText(String.format(Locale.US, "%.2f", selectedTip));
            pos = 1;
        } else if (checkedId == R.id.radio_button_25_percent) {
            selectedTip = subtotal * 0.25;
            tipAmountEdit.setText(String.format(Locale.US, "%.2f", selectedTip));
            pos = 2;
        } else if (checkedId == R.id.radio_button_other) {
            pos = 3;
            // Resetting to 0.00 is skipped during a restore, so the saved custom amount is kept.
            if (!restoringSelection) {
                tipAmountEdit.setText("0.00");
            }
        }

        // The chosen position is kept as the tag of the checked button.
        View rb = group.findViewById(checkedId);
        rb.setTag(pos);

        if (restoringSelection) {
            restoringSelection = false;
            tipSelectionPending = false;
        } else {
            // On a non-restoring change, clearing focus ends any edit in progress in the amount
            // field.
            tipAmountEdit.clearFocus();
        }

        if (tipMethodRadioGroup != null) {
            // The group forwarded to the listener is the percentage group, not the tip method
            // group.
            checkedChangeListener.onCheckedChanged(group, checkedId);
        }
    }


    public void bind(List<PaymentSelection> paymentSelections, PaymentSelection tipSelection) {
        // With no payment selections the tip method section is hidden, and its earlier buttons are
        // left in place.
        if (paymentSelections.isEmpty()) {
            tipMethodContainer.setVisibility(View.GONE);
        } else {
            tipMethodContainer.setVisibility(View.VISIBLE);
            // The method group is emptied before refilling, so repeated binds do not add duplicate
            // buttons.
            tipMethodRadioGroup.removeAllViews();
            PaymentMethodListItem selectedMethod = tipSelection.getAlternateMethod();
            int pos = 0;
            int selectedPos = -1;
            for (int p = 0; p < paymentSelections.size(); p++) {
                PaymentSelection paymentSelection = paymentSelections.get(p);
                PaymentMethodListItem pm = paymentSelection.getPaymentMethod();

                switch (pm.getBillingMethod()) {
                    case "creditcard": {
                        BasketSubmitPost basketSubmitPost = pm.getBasketSubmitPost();
                        String number = basketSubmitPost.getCardNumber();
                        String lastFour = number.substring(number.length() - 4);
                        String cardBrand = OloUtils.detectCardBrand(basketSubmitPost.getCardNumber());
                        String cardText = itemView.getContext().getString(R.string.payment_method_credit_card_description, cardBrand, lastFour);
                        tipMethodRadioGroup.addView(createRadioButton(cardText, pos));

                        // Card-based selections match the saved tip method by full card number;
                        // billing accounts match by account id.
                        if (selectedMethod != null && selectedMethod.getBasketSubmitPost() != null) {
                            if (basketSubmitPost.getCardNumber().equals(selectedMethod.getBasketSubmitPost().getCardNumber())) {
                                selectedPos = p;
                            }
                        }
                        break;
                    }
                    case "storedvalue": {
                        BasketSubmitPost basketSubmitPost = pm.getBasketSubmitPost();

                        String shortCardNumber = basketSubmitPost.getCardNumber();
                        if (shortCardNumber.length() > 4) {
                            shortCardNumber = shortCardNumber.substring(shortCardNumber.length() - 4);
                        }
                        String cardText = itemView.getContext().getString(R.string.payment_method_gift_card_description, shortCardNumber);
                        tipMethodRadioGroup.addView(createRadioButton(cardText, pos));

                        if (selectedMethod != null && selectedMethod.getBasketSubmitPost() != null) {
                            if (basketSubmitPost.getCardNumber().equals(selectedMethod.getBasketSubmitPost().getCardNumber())) {
                                selectedPos = p;
                            }
                        }
                        break;
                    }
                    case "billingaccount": {
                        BillingAccount ba = pm.getBillingAccount();

                        tipMethodRadioGroup.addView(createRadioButton(ba.getDescription(), pos));

                        if (selectedMethod != null && selectedMethod.getBillingAccount() != null) {
                            if (ba.getAccountId().equals(selectedMethod.getBillingAccount().getAccountId())) {
                                selectedPos = p;
                            }
                        }
                        break;
                    }
                }
                // pos advances for every selection, including billing methods that add no button.
                pos++;
            }

            if (selectedPos != -1) {
                // selectedPos is a list index used as a child index; the two agree only while each
                // earlier selection added a button.
                RadioButton rb = (RadioButton) tipMethodRadioGroup.getChildAt(selectedPos);
                rb.setChecked(true);
            } else {
                // Without a match, the first listed method is checked by default.
                if (tipMethodRadioGroup.getChildCount() > 0) {
                    RadioButton rb = (RadioButton) tipMethodRadioGroup.getChildAt(0);
                    rb.setChecked(true);
                }
            }
        }

        if (!TextUtils.isEmpty(tipSelection.getReference())) {
            // A non-empty saved reference is parsed as a number and shown with two decimals, e.g.
            // "7" becomes "7.00".
            tipAmountEdit.setText(String.format(Locale.US, "%.2f", Double.parseDouble(tipSelection.getReference())));
        }

        // The saved position picks a child of the percentage group. setChecked triggers
        // applyTipPercent only when this changes the checked button, so rebinding the same choice
        // does not recompute the amount.
        int position = tipSelection.getPosition();
        RadioButton radioButton = (RadioButton) tipRadioGroup.getChildAt(position);
        radioButton.setChecked(true);
    }

    public void setCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

}
