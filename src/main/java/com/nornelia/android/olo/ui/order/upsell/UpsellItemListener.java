package com.nornelia.android.olo.ui.order.upsell;

import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

/**
 * Listens to Upsell events
 */
public interface UpsellItemListener<D> extends OnListItemClickListener<D> {

    /**
     * data changed
     */
    void onDataSetChanged();

    /**
     * maximum quantity reached
     */
    void onMaxQuantityReached();

    /**
     * minimum quantity reached
     */
    void onMinimumQuantityReached();
}
