/*
 * Lists the calendar type strings, such as business, delivery, carryout and the other handoff
 * modes, as constants under an annotation.
 */
package com.nornelia.android.olo.core.restaurant.model.calendar;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention drops the annotation at compile time, so nothing can read it by reflection.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CalendarType {

    public static final String BUSINESS = "business";
    public static final String DINE_IN = "dinein";
    public static final String DELIVERY = "delivery";
    public static final String DISPATCH = "dispatch";
    public static final String CARRYOUT = "carryout";
    public static final String DRIVE_THRU = "drivethru";
    public static final String CURBSIDE_PICKUP = "curbsidepickup";
    public static final String PICKUP_WINDOW = "pickupwindow";
}
