package app.payment;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.ui.payment.PaymentMethodClickListener;

/**
 * Checkout screen contract. Payment method clicks arrive through the inherited listener.
 */
public interface PaymentCheckoutView extends PaymentMethodClickListener {

    void showSelectedPayment(PaymentSelection selection, int position);

    void openAddPaymentMethod(int rowType);

    void showSubmitResult(BasketSubmitPost submit);

    void setLoading(boolean loading);

    void showTipAmount(double amount);
}
