/*
 * Lowercase time-mode strings; with SOURCE retention, uses of the annotation are dropped after
 * compilation.
 */
package com.nornelia.android.olo.core.order.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TimeMode {
    String ASAP = "asap";
    String ADVANCE = "advance";
    String MANUAL_FIRE = "manualfire";
}
