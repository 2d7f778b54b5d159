/*
 * Wraps one payment method for the list, holding either a BillingAccount or a BasketSubmitPost
 * with the other left null. billingMethod tells which: the account constructor fixes it to
 * "billingaccount", the other copies it from the post, and PaymentMethodListAdapter switches on it
 * when matching entries.
 */
package com.nornelia.android.olo.ui.payment;

import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccount;

public class PaymentMethodListItem {

    private BillingAccount billingAccount;

    private BasketSubmitPost basketSubmitPost;

    /**
     * For item type if it is billingaccount, card
     */
    private String billingMethod;

    public PaymentMethodListItem(BillingAccount billingAccount) {
        this.billingAccount = billingAccount;
        billingMethod = "billingaccount";
    }

    public BasketSubmitPost getBasketSubmitPost() {
        return basketSubmitPost;
    }

    public BillingAccount getBillingAccount() {
        return billingAccount;
    }

    public String getBillingMethod() {
        return billingMethod;
    }


    public PaymentMethodListItem(BasketSubmitPost basketSubmitPost) {
        this.basketSubmitPost = basketSubmitPost;
        billingMethod = basketSubmitPost.getBillingMethod();
    }
}
