/*
 * Source-only annotation holding the two promotion-type strings. It can mark String values but is
 * not kept in class files.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Promotion type: coupon, compcode
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PromotionType {

    String COUPON = "coupon";
    String COMP_CODE = "compcode";
}
