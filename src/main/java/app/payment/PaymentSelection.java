/*
 * Value object for one entry of a payment list, filled by one of three constructors: a bare type,
 * a method with an amount, or a title and subtitle with a type. Only the alternate method,
 * position and reference can change after construction.
 */
package app.payment;

import com.nornelia.android.olo.ui.payment.PaymentMethodListItem;

public class PaymentSelection {
    /**
     * Stays -1 when built from a method and amount, because that constructor does not set it.
     */
    private int methodType = -1;
    /**
     * Boxed Double, so it is null for selections built without an amount.
     */
    private Double amount;
    private String reference;
    private PaymentMethodListItem paymentMethod;
    private PaymentMethodListItem alternateMethod;
    private String title;
    private String subtitle;
    private int position;

    public PaymentSelection(int methodType) {
        this.methodType = methodType;
    }

    public PaymentSelection(PaymentMethodListItem method, Double amount) {
        this.paymentMethod = method;
        this.amount = amount;
    }

    public PaymentSelection(String title, String subtitle, int methodType) {
        this.title = title;
        this.subtitle = subtitle;
        this.methodType = methodType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Double getAmount() {
        return amount;
    }

    public int getMethodType() {
        return methodType;
    }

    public String getTitle() {
        return title;
    }

    public PaymentMethodListItem getPaymentMethod() {
        return paymentMethod;
    }

    public PaymentMethodListItem getAlternateMethod() {
        return alternateMethod;
    }

    public void setAlternateMethod(PaymentMethodListItem alternateMethod) {
        this.alternateMethod = alternateMethod;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
