/*
 * Source-retained string constants that name qualification criteria as wire values. They cover all
 * orders, single order kinds (carry-out, cash, delivery, dine-in, drive-thru, curbside) and
 * call-center thresholds on time wanted, product quantity and order amount.
 */
package com.nornelia.android.olo.core.restaurant.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface QualificationCriteria {

    String ALL_ORDERS = "AllOrders";
    String CARRY_OUT_ONLY = "CarryOutOnly";
    String CASH_ORDERS_ONLY = "CashOrdersOnly";
    /**
     * In each constant name the CC_ prefix stands for the full CallCenter word in the value; for
     * example, CC_ORDER_AMOUNT_THRESHOLD holds CallCenterOrderAmountThreshold.
     */
    String CC_TIME_WANTED_THRESHOLD = "CallCenterTimeWantedThreshold";
    String CC_PRODUCT_QUANTITY_THRESHOLD = "CallCenterProductQuantityThreshold";
    String CC_ORDER_AMOUNT_THRESHOLD = "CallCenterOrderAmountThreshold";
    String CC_TIME_WANTED_PRODUCT_QUANTITY_THRESHOLD = "CallCenterTimeWantedAndProductQuantityThreshold";
    String DELIVERY_ORDERS_ONLY = "DeliveryOrdersOnly";
    String DINE_IN_ORDERS_ONLY = "DineInOrdersOnly";
    String DRIVE_THRU_ONLY = "DriveThruOnly";
    String CURBSIDE_PICKUP_ONLY = "CurbsidePickupOrdersOnly";

}
