/*
 * Callbacks a payment checkout screen adds to method clicks: remove a selection at a position,
 * open add-method by row type, edit a submit, show loading, apply a tip.
 */
package app.payment;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.ui.payment.PaymentMethodClickListener;

public interface PaymentCheckoutView extends PaymentMethodClickListener {

    void removePaymentMethod(PaymentSelection selection, int position);

    void openAddPaymentMethod(int rowType);

    void editPaymentMethod(BasketSubmitPost submit);

    void setLoading(boolean loading);

    void applyTip(double amount);
}
