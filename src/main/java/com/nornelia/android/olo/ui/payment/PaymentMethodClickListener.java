/*
 * Callback contract for payment method rows: selecting, removing by billing account id, editing by
 * item type, and reporting entered split amounts.
 */
package com.nornelia.android.olo.ui.payment;

import java.math.BigInteger;
import java.util.HashMap;

public interface PaymentMethodClickListener {
  void onPaymentMethodClick(PaymentMethodListItem object);
  void onPaymentMethodRemove(BigInteger billingAccountId);
  void onPaymentMethodEdit(int paymentMethodItemType);
  void onAmountUpdate(HashMap<PaymentMethodListItem, String> amounts);
}
