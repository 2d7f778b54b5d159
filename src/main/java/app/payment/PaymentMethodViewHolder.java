/*
 * Renders one saved payment method as a list row. The constructor looks up the row's views once
 * and limits the amount field with DecimalDigitsInputFilter. bind then fills in the title, an
 * expiry or balance line, the edit button and the split-amount field from a PaymentSelection. It
 * branches on the billing method string and calls formatExpiry for the card and billing-account
 * cases, so the secondary line shows an expiry, a balance, or is hidden. Fields left non-private
 * can be read by other code in the same package.
 */
package app.payment;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;
import com.nornelia.android.olo.ui.payment.DecimalDigitsInputFilter;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;
import com.olo.pritavel.R;

import app.util.OloUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    private final TextView expiryView;
    final View editButton;
    final View removeButton;
    /**
     * Shown only while split payment is enabled; see the last step of bind.
     */
    private final View splitAmountContainer;
    final RadioButton radioButton;
    final EditText amountEdit;

    public PaymentMethodViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.payment_title);
        expiryView = itemView.findViewById(R.id.payment_expiry);
        editButton = itemView.findViewById(R.id.edit_payment);
        removeButton = itemView.findViewById(R.id.remove_payment);
        splitAmountContainer = itemView.findViewById(R.id.splitAmountContainer);
        radioButton = itemView.findViewById(R.id.radio_button);
        amountEdit = itemView.findViewById(R.id.edit_amount_edit_text);
        amountEdit.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
    }

    /**
     * Reformats year-month text into month/year using the resource locale. It returns null for
     * null or empty input and an empty string when parsing fails, and callers test with
     * TextUtils.isEmpty so both cases hide the line. Input with extra trailing characters still
     * parses, because DateFormat.parse reads only a leading match.
     */
    private String formatExpiry(String expiration) {
        String formattedExpiry = null;
        if (!TextUtils.isEmpty(expiration)) {
            DateFormat outFormat = new SimpleDateFormat("MM/yyyy", itemView.getResources().getConfiguration().locale);
            DateFormat inFormat = new SimpleDateFormat("yyyy-MM", itemView.getResources().getConfiguration().locale);
            formattedExpiry = "";
            try {
                formattedExpiry = outFormat.format(inFormat.parse(expiration));
            } catch (ParseException pe) {
                // no-op
            }
        }
        return formattedExpiry;
    }

    public void bind(PaymentSelection paymentSelection, boolean checked, boolean enabled, String amount) {
        PaymentMethodListItem pm = paymentSelection.getPaymentMethod();

        // With split enabled and a stored amount, the amount is rewritten with two decimals in US
        // format, e.g. "12.5" becomes "12.50". The amount must be numeric, or parseDouble throws.
        // On this path the radio button is left as it is; only the other path sets it from checked
        // and clears the amount.
        if (enabled && !TextUtils.isEmpty(amount)) {
            amountEdit.setText(String.format(Locale.US, "%.2f", Double.parseDouble(amount)));
        } else {
            radioButton.setChecked(checked);
            amountEdit.setText("");
        }

        switch (pm.getBillingMethod()) {
            case "billingaccount": {
                BillingAccount billingAccount = pm.getBillingAccount();
                titleView.setText(billingAccount.getDescription());

                String formattedExpiry = formatExpiry(billingAccount.getExpiration());
                if (!TextUtils.isEmpty(formattedExpiry)) {
                    expiryView.setText(itemView.getContext().getString(R.string.payment_credit_card_expiry_text, formattedExpiry));
                    expiryView.setVisibility(View.VISIBLE);
                } else {
                    expiryView.setVisibility(View.GONE);
                }

                BillingBalance balance = billingAccount.getBalance();
                // A positive, successfully fetched balance replaces the expiry text set above, so
                // a billing account that has both shows only the balance.
                if (balance != null && balance.getSuccess() && balance.getBalance() != null && balance.getBalance() > 0.0) {
                    String formattedBalance = String.format(Locale.getDefault(), "%.2f", balance.getBalance());
                    expiryView.setText(itemView.getContext().getString(R.string.payment_gift_card_balance_text, formattedBalance));
                    expiryView.setVisibility(View.VISIBLE);
                }
                editButton.setVisibility(View.GONE);
                break;
            }
            case "storedvalue": {
                // Only the last four characters of the card number are shown; numbers of four or
                // fewer characters are shown whole.
                String percent = pm.getBasketSubmitPost().getCardNumber();
                if (percent.length() > 4) {
                    percent = percent.substring(percent.length() - 4);
                }
                String cardText = itemView.getContext().getString(R.string.payment_method_gift_card_description, percent);
                titleView.setText(cardText);
                // The balance line shows the amount held by the selection, formatted in the
                // default locale, and is hidden when that amount is null or zero.
                if (paymentSelection.getAmount() != null && paymentSelection.getAmount() > 0.00) {
                    String formattedAmount = String.format(Locale.getDefault(), "%.2f", paymentSelection.getAmount());
                    expiryView.setText(itemView.getContext().getString(R.string.payment_gift_card_balance_text, formattedAmount));
                    expiryView.setVisibility(View.VISIBLE);
                } else {
                    expiryView.setVisibility(View.GONE);
                }
                editButton.setVisibility(View.VISIBLE);
                break;
            }
            case "creditcard": {
                BasketSubmitPost basketSubmitPost = pm.getBasketSubmitPost();

                String number = basketSubmitPost.getCardNumber();
                // Needs a card number of at least four characters, otherwise substring throws
                // StringIndexOutOfBoundsException.
                String lastFour = number.substring(number.length() - 4);
                String cardBrand = OloUtils.detectCardBrand(basketSubmitPost.getCardNumber());
                String cardText = itemView.getContext().getString(R.string.payment_method_credit_card_description, cardBrand, lastFour);
                titleView.setText(cardText);

                // Builds the "yyyy-MM" text that formatExpiry expects; the month is zero-padded so
                // month 3 becomes "03".
                String yearMonth = basketSubmitPost.getExpiryYear() + "-" + String.format("%02d", basketSubmitPost.getExpiryMonth());
                String formattedExpiry = formatExpiry(yearMonth);
                if (!TextUtils.isEmpty(formattedExpiry)) {
                    expiryView.setText(itemView.getContext().getString(R.string.payment_credit_card_expiry_text, formattedExpiry));
                    expiryView.setVisibility(View.VISIBLE);
                } else {
                    expiryView.setVisibility(View.GONE);
                }

                editButton.setVisibility(View.VISIBLE);
                break;
            }
            // Other billing methods only hide the edit button; the title and the expiry line are
            // not changed here.
            default: {
                editButton.setVisibility(View.GONE);
                break;
            }
        }

        splitAmountContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
