/*
 * Fills the header of an order's details. It shows a title built from the vendor name, an order
 * number from getOloId, the status text, an optional vendor number, the time placed, and a details
 * line that combines the delivery mode with the ready time. Dates use a full-name pattern, which
 * callers can replace through setDisplayDateFormat before bind. The vendor number views are hidden
 * when the number is null or empty.
 */
package com.nornelia.android.olo.ui.user.recentorder.details;

import android.text.TextUtils;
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
 * {@link DetailHeaderViewHolder} object is the view holder class that stores the components
 * of header view of the order details.
 */
public class DetailHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView orderTitle;
    private TextView orderNumber;
    private TextView orderStatusText;
    private TextView vendorNumberLabel;
    private TextView vendorNumberText;
    private TextView orderDate;
    private TextView orderDetails;

    /**
     * Full day and month names, a two-digit day, and a 12-hour clock with an AM/PM marker; the
     * list row uses the short names instead.
     */
    private String mDisplayDateFormat = "EEEE, MMMM dd hh:mm a";

    public DetailHeaderViewHolder(View itemView) {
        super(itemView);

        orderTitle = (TextView) itemView.findViewById(R.id.order_title);
        orderNumber = (TextView) itemView.findViewById(R.id.order_number);
        orderStatusText = (TextView) itemView.findViewById(R.id.order_status);
        vendorNumberLabel = (TextView) itemView.findViewById(R.id.vendor_number_label);
        vendorNumberText = (TextView) itemView.findViewById(R.id.vendor_number);
        orderDate = (TextView) itemView.findViewById(R.id.order_date);
        orderDetails = (TextView) itemView.findViewById(R.id.details);
    }

    public void bind(OrderStatus orderStatus, String vendorNumber) {
        orderTitle.setText(itemView.getContext().getString(R.string.recent_order_detail_title,
                orderStatus.getVendorName()));

        orderNumber.setText(itemView.getResources().getString(R.string.recent_order_order_number,
                orderStatus.getOloId()));

        orderStatusText.setText(orderStatus.getStatus());

        if(!TextUtils.isEmpty(vendorNumber)) {
            vendorNumberText.setText(vendorNumber);
            vendorNumberLabel.setVisibility(View.VISIBLE);
            vendorNumberText.setVisibility(View.VISIBLE);
        } else {
            vendorNumberLabel.setVisibility(View.GONE);
            vendorNumberText.setVisibility(View.GONE);
        }

        // The formatter is built on each bind with the configuration locale, so day and month
        // names follow the device language.
        Locale locale = itemView.getResources().getConfiguration().locale;
        DateFormat displayFormatter = new SimpleDateFormat(mDisplayDateFormat, locale);

        Date placedDate = orderStatus.getTimePlaced();
        Date readyDate = orderStatus.getReadyTime();

        // Both texts start blank and stay blank when their date is missing.
        String orderDateText = "";
        String readyDateText = "";

        // The ready time is formatted only when a placement time exists. An order with a ready
        // time but no placement time leaves both texts blank.
        if(placedDate != null) {
            orderDateText = displayFormatter.format(placedDate);

            if (readyDate != null) {
                readyDateText = displayFormatter.format(readyDate);
            }
        }

        orderDate.setText(orderDateText);
        // recent_order_details_text takes the delivery mode and the ready text as its two
        // arguments, so a blank ready text still leaves the mode part in place.
        orderDetails.setText(itemView.getContext().getString(R.string.recent_order_details_text,
                orderStatus.getDeliveryMode(),
                readyDateText));
    }

    public void setDisplayDateFormat(String displayDateFormat) {
        mDisplayDateFormat = displayDateFormat;
    }
}
