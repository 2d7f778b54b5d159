/*
 * Holds layout ids: one fixed integer literal and one copied from the generated R.layout class.
 */
package app.ids4;

import com.olo.pritavel.R;

public final class LayoutIds {
    public static final int layoutPrimary = 2131231861;

    /**
     * Layout ids read by ShippingDetailsActivity.
     */
    public static final int shipping_details_activity = R.layout.shipping_details_activity;
}
