package app.ids4;

import com.olo.pritavel.R;

/**
 * Layout ids read by ShippingDetailsActivity (part P10).
 */
public final class LayoutIds2 {
    public static final int shipping_details_activity = R.layout.shipping_details_activity;
}
