/*
 * Holds a payment type header row and looks up its heading and subheading TextViews once;
 * bindHeading writes both strings into them on each bind.
 */
package app.payment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

public class PaymentHeadingViewHolder extends RecyclerView.ViewHolder {

    private final TextView headingText;
    private final TextView subheadingText;

    public PaymentHeadingViewHolder(View itemView) {
        super(itemView);
        headingText = itemView.findViewById(R.id.payment_type_heading);
        subheadingText = itemView.findViewById(R.id.payment_type_subheading);
    }

    public void bindHeading(String heading, String subheading) {
        headingText.setText(heading);
        subheadingText.setText(subheading);
    }
}
