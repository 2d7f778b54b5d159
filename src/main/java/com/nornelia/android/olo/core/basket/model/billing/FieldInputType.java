/*
 * Field type strings number and password, kept as source-only constants with nothing checked at
 * run time.
 */
package com.nornelia.android.olo.core.basket.model.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FieldInputType {

    String NUMBER = "number";
    String PASSWORD = "password";
}
