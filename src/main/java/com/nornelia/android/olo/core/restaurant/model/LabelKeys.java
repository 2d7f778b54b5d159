/*
 * Label key strings: a handoffmode_ key for each DeliveryMode name except unspecified, a thanks
 * instructions key for each of those modes, and a manual fire key.
 */
package com.nornelia.android.olo.core.restaurant.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LabelKeys {

    String DINE_IN = "handoffmode_dinein";
    String DRIVE_THRU = "handoffmode_drivethru";
    String DELIVERY = "handoffmode_delivery";
    String PICKUP = "handoffmode_pickup";
    String CURBSIDE = "handoffmode_curbside";
    String DISPATCH = "handoffmode_dispatch";
    /**
     * Keys are matched as exact strings, so copy each value verbatim, because the spelling pattern
     * varies, as in thanks_pickupinstructions versus thanks_curbsidepickup_instructions.
     */
    String THANKS_DINE_IN = "thanks_dinein_instructions";
    String THANKS_DRIVE_THRU = "thanks_drivethru_instructions";
    String THANKS_DELIVERY = "thanks_delivery_instructions";
    String THANKS_PICKUP = "thanks_pickupinstructions";
    String THANKS_CURBSIDE = "thanks_curbsidepickup_instructions";
    String THANKS_DISPATCH = "thanks_dispatch_instructions";
    String MANUAL_FIRE = "manual_fire_label";

}
