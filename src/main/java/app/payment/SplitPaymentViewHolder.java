/*
 * Holds the row with the split-payment switch; setSplitChecked sets the switch to the given state,
 * and other package code can read splitSwitch directly.
 */
package app.payment;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

public class SplitPaymentViewHolder extends RecyclerView.ViewHolder {
    final SwitchCompat splitSwitch;

    public SplitPaymentViewHolder(View itemView) {
        super(itemView);
        splitSwitch = itemView.findViewById(R.id.split_payment_switch);
    }

    public void setSplitChecked(boolean enabled) {
        splitSwitch.setChecked(enabled);
    }

}
