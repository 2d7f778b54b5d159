/*
 * Order status strings, some with inner spaces such as "In Progress"; with SOURCE retention,
 * annotated places keep no trace of the annotation at runtime.
 */
package com.nornelia.android.olo.core.order.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OrderStatuses {
    String CANCELED = "Canceled";
    String COMPLETED = "Completed";
    String IN_PROGRESS = "In Progress";
    String SCHEDULED = "Scheduled";
    String PENDING_MANUAL_FIRE = "Pending Manual Fire";
    String TRANSMITTING = "Transmitting";
}
