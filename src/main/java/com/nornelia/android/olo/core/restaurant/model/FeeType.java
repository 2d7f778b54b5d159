/*
 * Wire values for fee types, used as the @FeeType marker on DeliveryFeeTier's feeType getter and
 * setter.
 */
package com.nornelia.android.olo.core.restaurant.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeeType {

    String DISPATCH_FEE = "DispatchFee";
    String FIXED_FEE = "FixedFee";
    String SUBTOTAL_PERCENT = "SubtotalPercent";

}
