/*
 * Gathers the billing method wire codes as String constants inside a source-retention annotation
 * type. The constants can be used like an enum, while the annotation itself leaves nothing in
 * compiled classes.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BillingMethod {
    /**
     * Annotation members like these are implicitly public static final compile-time constants.
     */
    String CASH = "cash";
    String STORED_VALUE = "storedvalue";
    String BILLING_ACCOUNT = "billingaccount";
    String CREDIT_CARD = "creditcard";
    String CREDIT_CARD_ON_FILE = "creditcardonfile";
    String PREPAID = "prepaid";
}
