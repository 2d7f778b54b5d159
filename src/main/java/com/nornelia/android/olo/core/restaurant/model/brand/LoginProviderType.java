/*
 * Names the two login provider kinds, "olo" and "external", as String constants grouped under a
 * source-retained annotation.
 */
package com.nornelia.android.olo.core.restaurant.model.brand;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoginProviderType {

    String OLO = "olo";
    String EXTERNAL = "external";
}
