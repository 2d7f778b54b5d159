package com.nornelia.android.olo.core.basket.api.parameter;

import com.nornelia.android.olo.core.KeyValueItem;

/**
 * Arbitrary key/value pair
 */
public class OrderCustomData extends KeyValueItem {
}
