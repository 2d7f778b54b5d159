/*
 * Binds one plain summary row, showing the description as its label and the amount as its value.
 */
package com.nornelia.android.olo.ui.payment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

public class SummaryItemViewHolder extends RecyclerView.ViewHolder {

    private TextView summaryLabel;
    private TextView summaryValue;

    public SummaryItemViewHolder(@NonNull View itemView) {
        super(itemView);

        summaryLabel = itemView.findViewById(R.id.label_text_view);
        summaryValue = itemView.findViewById(R.id.value_text_view);
    }

    public void bind(SummaryListItem summaryListItem) {
        String desc = summaryListItem.getDescription();
        String amount = summaryListItem.getAmount();

        // The description is preceded by two tab characters, indenting it under its header row.
        summaryLabel.setText(String.format("\t\t%s", desc));
        summaryValue.setText(amount);
    }
}
