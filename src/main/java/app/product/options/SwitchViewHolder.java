/*
 * Holds the row's customize switch. setChecked changes the switch state silently by detaching the
 * stored listener, setting the state, and reattaching the listener. User toggles then still reach
 * that listener.
 */
package app.product.options;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

public class SwitchViewHolder extends RecyclerView.ViewHolder {

    private final SwitchCompat customizeSwitch;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public SwitchViewHolder(View itemView) {
        super(itemView);
        customizeSwitch = itemView.findViewById(R.id.customize_switch);
    }

    public void setChecked(boolean isChecked) {
        customizeSwitch.setOnCheckedChangeListener(null);
        customizeSwitch.setChecked(isChecked);
        customizeSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * The listener is only stored here; it reaches the switch at the next setChecked call, so set
     * it before that call.
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }
}
