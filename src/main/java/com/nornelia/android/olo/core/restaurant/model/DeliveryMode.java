/*
 * String constants that give handoff modes as lower-case wire values. With SOURCE retention the
 * annotation disappears after compilation, while the inlined constants remain.
 */
package com.nornelia.android.olo.core.restaurant.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DeliveryMode {

    String DINE_IN = "dinein";
    String DRIVE_THRU = "drivethru";
    String DELIVERY = "delivery";
    String PICKUP = "pickup";
    String CURBSIDE = "curbside";
    String DISPATCH = "dispatch";
    String UNSPECIFIED = "unspecified";

}
