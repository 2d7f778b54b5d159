/*
 * Source-only annotation grouping the user-type strings user and guest for marking String values.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * User type: user, guest
 */
@Retention(RetentionPolicy.SOURCE)
public @interface UserType {

    String USER = "user";
    String GUEST = "guest";
}
