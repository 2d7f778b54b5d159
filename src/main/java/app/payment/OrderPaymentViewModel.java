/*
 * Holds the payment screen's choices on top of OrderViewModel: promo code, split payment, basket
 * submit payload, notes per payment method, selected method and index, tip and an enabled flag.
 * Every member is a plain getter or setter with no checks or change notifications, so nothing is
 * told when a value changes.
 */
package app.payment;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.ui.order.OrderViewModel;
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;

import java.util.HashMap;

public class OrderPaymentViewModel extends OrderViewModel {
    private String promoCode = "";
    private boolean splitPayment = false;
    private BasketSubmitPost basketSubmit;
    /**
     * Keyed by PaymentMethodListItem, so lookups rely on that class's equals and hashCode. The
     * getter hands out this same map, so edits made through it change the model's state.
     */
    private HashMap<PaymentMethodListItem, String> methodNotes = new HashMap();
    private PaymentMethodListItem selectedMethod;
    /**
     * selectedIndex and tipAmount start at -1 until their setters run, so callers can test for
     * that starting value.
     */
    private int selectedIndex = -1;
    private boolean tipApplied = false;
    private double tipAmount = -1;
    private boolean paymentEnabled = false;

    public String getPromoCode() {
        return this.promoCode;
    }

    public BasketSubmitPost getBasketSubmit() {
        return this.basketSubmit;
    }

    public HashMap<PaymentMethodListItem, String> getMethodNotes() {
        return this.methodNotes;
    }

    public PaymentMethodListItem getSelectedMethod() {
        return this.selectedMethod;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public double getTipAmount() {
        return this.tipAmount;
    }

    public boolean isSplitPayment() {
        return this.splitPayment;
    }

    public boolean isTipApplied() {
        return this.tipApplied;
    }


    public boolean isPaymentEnabled() {
        return this.paymentEnabled;
    }

    public void setPromoCode(String code) {
        this.promoCode = code;
    }

    public void setSplitPayment(boolean splitPayment) {
        this.splitPayment = splitPayment;
    }

    public void setBasketSubmit(BasketSubmitPost basketSubmit) {
        this.basketSubmit = basketSubmit;
    }

    /**
     * Replaces the map reference rather than copying entries; a null argument is stored as given.
     */
    public void setMethodNotes(HashMap<PaymentMethodListItem, String> methodNotes) {
        this.methodNotes = methodNotes;
    }

    public void setSelectedMethod(PaymentMethodListItem selectedMethod) {
        this.selectedMethod = selectedMethod;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTipApplied(boolean tipApplied) {
        this.tipApplied = tipApplied;
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    public void setPaymentEnabled(boolean paymentEnabled) {
        this.paymentEnabled = paymentEnabled;
    }
}
