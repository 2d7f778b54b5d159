/*
 * Field name strings number and pin; NUMBER has the same text as FieldInputType.NUMBER.
 */
package com.nornelia.android.olo.core.basket.model.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FieldInputName {

    String NUMBER = "number";
    String PIN = "pin";
}
