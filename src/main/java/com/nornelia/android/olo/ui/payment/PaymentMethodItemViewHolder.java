/*
 * Binds one payment method row of a RecyclerView. In split-payment mode the row shows a checkbox
 * and an amount field; otherwise it shows a single-choice radio button. The row text and buttons
 * are then filled according to the billing method: a saved billing account, a stored-value card or
 * a new credit card. Every branch sets the visibility of each view it controls, because recycled
 * rows keep whatever state they were last given.
 */
package com.nornelia.android.olo.ui.payment;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.nornelia.android.olo.ui.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class PaymentMethodItemViewHolder extends RecyclerView.ViewHolder {
  public TextView description;
  public TextView cardSuffix;
  public TextView cardType;
  public TextView validUntil;
  public ImageView deleteButton;
  public ImageView editButton;
  public CheckBox checkBox;
  public RadioButton radioButton;
  public TextInputLayout enterAmountLayout;
  public TextInputEditText enterAmount;

  public PaymentMethodItemViewHolder(View itemView) {
    super(itemView);

    description = itemView.findViewById(R.id.description_text_view);
    cardSuffix = itemView.findViewById(R.id.card_suffix_text_view);
    cardType = itemView.findViewById(R.id.card_type_text_view);
    validUntil = itemView.findViewById(R.id.valid_until_text_view);
    deleteButton = itemView.findViewById(R.id.delete_item);
    editButton = itemView.findViewById(R.id.edit_item);
    checkBox = itemView.findViewById(R.id.check_box);
    radioButton = itemView.findViewById(R.id.radio_button);
    enterAmountLayout = itemView.findViewById(R.id.enter_amount_input_text_layout);
    enterAmount = itemView.findViewById(R.id.enter_amount_text_input);
    // Every keystroke in the amount field passes through DecimalDigitsInputFilter.
    enterAmount.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
  }

  /**
   * The patterns are tried in order and the first match wins. A number matching none, or
   * containing non-digits, gives an empty label. For example, "371234567" fails the first three
   * patterns and matches the last one, which starts with 3 followed by 4 or 7.
   */
  private String getCreditCardType(String cardNumber) {
    String ccType = "";
    // Visa
    String visaPattern = "^4[0-9]{6,}([0-9]{3})?$";
    // Mastercard
    String mastercardPattern = "^(5[1-5][0-9]{4}|677189)[0-9]{5,}$";
    // Discover
    String discoverPattern = "^6(?:011|5[0-9]{2})[0-9]{3,}$";
    // AmEx
    String amexPattern = "^3[47][0-9]{5,}$";
    if (cardNumber.matches(visaPattern)) {
      ccType = "Visa";
    } else if (cardNumber.matches(mastercardPattern)) {
      ccType = "Mastercard";
    } else if (cardNumber.matches(discoverPattern)) {
      ccType = "Discover";
    } else if (cardNumber.matches(amexPattern)) {
      ccType = "Amex";
    }
    return ccType;
  }

  public void bind(PaymentMethodListItem item, int position, boolean isSplitPayment, String amount) {
    Context context = itemView.getContext();
    // The radio is checked only when the passed position equals the holder's current adapter
    // position.
    radioButton.setChecked(position == getAdapterPosition());
    if (isSplitPayment) {
      radioButton.setVisibility(View.GONE);
      radioButton.setEnabled(false);
      checkBox.setVisibility(View.VISIBLE);
      checkBox.setEnabled(true);
      enterAmountLayout.setVisibility(View.VISIBLE);
      enterAmount.setText(amount);
    } else {
      radioButton.setVisibility(View.VISIBLE);
      radioButton.setEnabled(true);
      checkBox.setVisibility(View.GONE);
      checkBox.setEnabled(false);
      // Clearing the checkbox and amount keeps split-mode state from carrying over into a recycled
      // single-choice row.
      checkBox.setChecked(false);
      enterAmountLayout.setVisibility(View.GONE);
      enterAmount.setText("");
    }
    if (!TextUtils.isEmpty(enterAmount.getText())) {
      // Normalises the entered amount to two decimals, so "5" becomes "5.00". parseDouble needs a
      // plain decimal string, which the input filter is expected to produce.
      String amt = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(enterAmount.getText().toString()));
      enterAmount.setText(amt);
    }
    // A billing method matching none of these cases leaves the text and buttons as they were last
    // bound.
    switch (item.getBillingMethod()) {
      case "billingaccount": {
        BillingAccount account = item.getBillingAccount();
        editButton.setVisibility(View.GONE);
        // Pay-in-store accounts show only their description and cannot be deleted.
        if (!account.getAccountType().equals("payinstore")) {
          description.setText(account.getDescription());
          cardSuffix.setText(account.getCardSuffix());
          cardType.setText(account.getCardType());
          String validUntilTillText = context.getString(R.string.valid_until, account.getExpiration());
          validUntil.setText(validUntilTillText);
          deleteButton.setVisibility(View.VISIBLE);
          cardSuffix.setVisibility(View.VISIBLE);
          cardType.setVisibility(View.VISIBLE);
          validUntil.setVisibility(View.VISIBLE);
        } else {
          description.setText(account.getDescription());
          validUntil.setVisibility(View.GONE);
          deleteButton.setVisibility(View.GONE);
          cardSuffix.setVisibility(View.GONE);
          cardType.setVisibility(View.GONE);
        }
        break;
      }
      case "storedvalue": {
        BasketSubmitPost basketSubmitPost = item.getBasketSubmitPost();
        String cardNum = basketSubmitPost.getCardNumber();
        // Only the last four characters are kept, so "123456789" becomes "6789"; shorter numbers
        // are shown whole.
        if (cardNum.length() > 4) {
          cardNum = cardNum.substring((cardNum.length() - 4));
        }
        String giftCardDesc = context.getString(R.string.payment_method_gift_card_description, cardNum);
        description.setText(giftCardDesc);
        cardSuffix.setText(cardNum);
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        cardSuffix.setVisibility(View.VISIBLE);
        cardType.setVisibility(View.GONE);
        validUntil.setVisibility(View.GONE);
        break;
      }
      case "creditcard": {
        BasketSubmitPost basketSubmitPost = item.getBasketSubmitPost();
        // The month is zero-padded after the year and a hyphen, so month 3 shows as "03".
        String validTillDateVal = basketSubmitPost.getExpiryYear() + "-" + String.format("%02d",
            basketSubmitPost.getExpiryMonth());
        String cardNumber = basketSubmitPost.getCardNumber();
        // This assumes the number has at least four characters.
        String last4Digits = cardNumber.substring(cardNumber.length() - 4);
        String cardTypeVal = getCreditCardType(basketSubmitPost.getCardNumber());
        String cardDesc = context.getString(R.string.payment_method_credit_card_description, cardTypeVal, last4Digits);
        description.setText(cardDesc);
        cardSuffix.setText(last4Digits);
        cardType.setText(cardTypeVal);
        validUntil.setText(context.getString(R.string.valid_until, validTillDateVal));
        editButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        cardSuffix.setVisibility(View.VISIBLE);
        cardType.setVisibility(View.VISIBLE);
        validUntil.setVisibility(View.VISIBLE);
        break;
      }
    }
  }
}
