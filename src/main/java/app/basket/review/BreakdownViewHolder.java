/*
 * Binds a label, an amount and an optional divider for the breakdown and total rows of the basket
 * review list.
 */
package app.basket.review;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

public class BreakdownViewHolder extends RecyclerView.ViewHolder {
    private final TextView breakdownLabel;
    private final TextView breakdownAmount;

    private View divider;

    public BreakdownViewHolder(View view) {
        super(view);

        breakdownLabel = view.findViewById(R.id.breakdown_label);
        breakdownAmount = view.findViewById(R.id.breakdown_amount);
        divider = view.findViewById(R.id.divider);
    }


    public void bind(String label, String amount, boolean showDivider) {
        breakdownLabel.setText(label);
        breakdownAmount.setText(amount);
        // The divider stays null when the inflated layout has no view with that id, so the
        // visibility change is skipped there.
        if (divider != null) {
            divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        }
    }
}
