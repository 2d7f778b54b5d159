/*
 * String constants for arrival states; with SOURCE retention, places marked with the annotation
 * keep no trace of it at runtime.
 */
package com.nornelia.android.olo.core.order.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ArrivalStatuses {
    String ORDER_PLACED = "OrderPlaced";
    String ARRIVED = "Arrived";
    String PICKED_UP = "PickedUp";
}
