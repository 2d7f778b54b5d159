/*
 * Holds the data for one row of the custom-field list: either a restaurant custom field with its
 * typed value, error state and a one-shot focus flag, or, when built with only an address, the
 * select-address row, whose custom field stays null. Adapter code reads and sets these fields, and
 * the view holder displays them.
 */
package com.nornelia.android.olo.ui.restaurant.customfield;

import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;

public class CustomFieldItem {

    private RestaurantCustomField restaurantCustomField;
    private String address;
    private String errorMessage;
    private String value;
    private boolean hasError;
    /**
     * One-shot flag: the adapter sets it on the row that failed validation and clears it right
     * after that row is bound.
     */
    private boolean requestFocus;

    /**
     * Leaves restaurantCustomField null, which is how the adapter tells this row apart from field
     * rows and skips it during validation.
     */
    public CustomFieldItem(String address) {
        this.address = address;
    }

    public CustomFieldItem(RestaurantCustomField restaurantCustomField, String value) {
        this.restaurantCustomField = restaurantCustomField;
        this.value = value;
    }

    public String getAddress() {
        return address;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public RestaurantCustomField getRestaurantCustomField() {
        return restaurantCustomField;
    }

    public String getValue() {
        return value;
    }

    public boolean hasError() {
        return hasError;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean shouldRequestFocus() {
        return requestFocus;
    }
}
