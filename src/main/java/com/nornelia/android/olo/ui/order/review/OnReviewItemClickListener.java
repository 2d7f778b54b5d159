package com.nornelia.android.olo.ui.order.review;

import android.view.View;

/**
 * Receives clicks on the edit, delete, add and subtract buttons of a basket row.
 */
public interface OnReviewItemClickListener {

    /**
     * Raised when a product in the basket is clicked
     * @param v        View that was clicked
     * @param reviewOrderItem basket product that is displayed
     */
    void onReviewItemClick(View v, ReviewOrderItem reviewOrderItem);
}
