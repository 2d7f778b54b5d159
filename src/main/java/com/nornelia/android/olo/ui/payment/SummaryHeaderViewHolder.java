/*
 * Binds one summary header row. A row with a title shows only that title and clears the value;
 * otherwise it shows description and amount, and draws the divider only when the description
 * equals TOTAL.
 */
package com.nornelia.android.olo.ui.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

public class SummaryHeaderViewHolder extends RecyclerView.ViewHolder {

    private static final String TOTAL = "Total";
    private TextView summaryHeader;
    private TextView summaryValue;
    private View divider;

    public SummaryHeaderViewHolder(@NonNull View itemView) {
        super(itemView);

        summaryHeader = itemView.findViewById(R.id.header_text_view);
        summaryValue = itemView.findViewById(R.id.value_text_view);
        divider = itemView.findViewById(R.id.total_divider);
    }

    public void bind(SummaryListItem summaryListItem) {
        String summaryTitle = summaryListItem.getSummaryHeader();
        String desc = summaryListItem.getDescription();
        String amount = summaryListItem.getAmount();

        // Hidden first on every bind because a recycled holder may still show it from an earlier
        // Total row.
        divider.setVisibility(View.GONE);
        if (summaryTitle != null) {
            summaryHeader.setText(summaryTitle);
            summaryValue.setText("");
        }
        else {
            summaryHeader.setText(desc);
            summaryValue.setText(amount);

            // Rows without a title need a non-null description, since it is compared here.
            if (desc.equals(TOTAL)) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

}
