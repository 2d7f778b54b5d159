/*
 * Restaurant label type that adds nothing to KeyValueItem except a no-argument constructor.
 */
package com.nornelia.android.olo.core.restaurant.model;

import com.nornelia.android.olo.core.KeyValueItem;

public class RestaurantCustomLabel extends KeyValueItem {
    public RestaurantCustomLabel() {
        super();
    }
}
