package com.nornelia.android.olo.core.user.model.billing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Valid strings describing the brand of credit card used for payment.
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CreditCardType {
    
    /**
     * SOURCE retention means the annotation is absent from class files, so no runtime check uses
     * these values.
     */
    String VISA = "Visa";
    
    String MASTERCARD = "Mastercard";
    
    String AMEX = "Amex";
    
    String DISCOVER = "Discover";
}
