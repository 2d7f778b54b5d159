/*
 * String constants Error and Warning; String.equals is case-sensitive, so "error" matches neither.
 */
package com.nornelia.android.olo.core.basket.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ValidationCategory {

    String ERROR = "Error";
    String WARNING = "Warning";
}
