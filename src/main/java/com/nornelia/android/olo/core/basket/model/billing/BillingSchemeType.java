/*
 * Five lower-case billing scheme type strings; SOURCE retention drops the annotation at compile
 * time, so only the constants remain and nothing checks values at run time.
 */
package com.nornelia.android.olo.core.basket.model.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BillingSchemeType {

    String CREDIT_CARD = "creditcard";
    String PAY_IN_STORE = "payinstore";
    String GIFT_CARD = "giftcard";
    String EXTERNAL = "external";
    String PREPAID = "prepaid";
}
