/*
 * Shows one recent-order row: the vendor name, the status text and the time the order was placed,
 * formatted with a pattern the adapter can replace. The date view is hidden when the order has no
 * placement time.
 */
package com.nornelia.android.olo.ui.user.recentorder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.ui.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Recent Order View Holder
 */
public class RecentOrderViewHolder extends RecyclerView.ViewHolder {

    private TextView restaurantName;
    private TextView orderDate;
    private TextView orderStatusText;
    private String mDisplayDateFormat = "EEE, MMM dd hh:mm a";

    public RecentOrderViewHolder(View itemView) {
        super(itemView);
        restaurantName = (TextView) itemView.findViewById(R.id.restaurant_name);
        orderDate = (TextView) itemView.findViewById(R.id.order_date);
        orderStatusText = (TextView) itemView.findViewById(R.id.order_status);
    }

    public void bind(OrderStatus orderStatus) {
        restaurantName.setText(orderStatus.getVendorName());

        // The formatter is built on every bind with the current configuration locale, so day and
        // month names follow the device language.
        Locale locale = itemView.getResources().getConfiguration().locale;
        DateFormat displayFormatter = new SimpleDateFormat(mDisplayDateFormat, locale);

        Date date = orderStatus.getTimePlaced();
        if (date != null) {
            orderDate.setText(displayFormatter.format(date));
            orderDate.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE here also undoes a VISIBLE state left by an earlier bind of this
            // recycled holder.
            orderDate.setVisibility(View.GONE);
        }
        orderStatusText.setText(orderStatus.getStatus());
    }

    public void setDisplayDateFormat(String displayDateFormat) {
        mDisplayDateFormat = displayDateFormat;
    }
}
