/*
 * Binds one recent order into the row that ClickableRecentOrderAdapter inflates, showing the order
 * id, the total and the date it was placed, reformatted for display. The constructor looks up the
 * three text views once. bind fills them each time the holder is reused, and hides the date when
 * it is empty or cannot be parsed.
 */
package app.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewHolder;
import com.olo.pritavel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OrderSummaryViewHolder extends RecentOrderViewHolder {

    private final TextView orderIdView;

    private final TextView orderDateView;

    private final TextView orderTotalView;

    public OrderSummaryViewHolder(View itemView) {
        super(itemView);
        // These ids must exist in list_item_recent_order; a missing one leaves the field null, and
        // bind then throws at setText.
        orderIdView = itemView.findViewById(R.id.order_id);
        orderDateView = itemView.findViewById(R.id.order_date);
        orderTotalView = itemView.findViewById(R.id.order_total);

    }

    @Override
    public void bind(OrderStatus orderSummary) {
        // Input text in the pattern yyyyMMdd h:mm is shown as a three-letter month, a two-digit
        // day and a four-digit year; month names and parsing follow the configured locale.
        Locale locale = itemView.getResources().getConfiguration().locale;
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyyMMdd h:mm", locale);
        SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy", locale);
        // getTimePlaced must not be null, because toString runs before the emptiness check.
        String inputDateStr = orderSummary.getTimePlaced().toString();

        // Visibility is set on every path because a recycled holder keeps the state of the order
        // it showed before; without VISIBLE here, a row hidden once would stay hidden.
        if(!TextUtils.isEmpty(inputDateStr)) {
            try {
                Date date = originalFormat.parse(inputDateStr);
                orderDateView.setText(targetFormat.format(date));
                orderDateView.setVisibility(View.VISIBLE);
            } catch (ParseException e) {
                e.printStackTrace();
                orderDateView.setVisibility(View.GONE);
            }
        }
        else {
            orderDateView.setVisibility(View.GONE);
        }

        // getOloId and getTotal fill the format arguments of olo_id_prefix and product_cost; a
        // null total throws NullPointerException at toString.
        orderIdView.setText(itemView.getContext().getResources().getString(R.string.olo_id_prefix, orderSummary.getOloId()));
        orderTotalView.setText(itemView.getContext().getResources().getString(R.string.product_cost, orderSummary.getTotal().toString()));
    }
}
