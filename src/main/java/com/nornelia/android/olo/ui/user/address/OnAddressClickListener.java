package com.nornelia.android.olo.ui.user.address;

import android.view.View;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;

/**
 * Implemented by the fragment. The id of the clicked view tells a card click apart from a delete
 * click.
 */
public interface OnAddressClickListener {

    /**
     * Callback method invoked when a user address item is clicked
     * @param view the clicked view within the item
     * @param deliveryAddress the user address
     */
    void onAddressItemClick(View view, DeliveryAddress deliveryAddress);
}
