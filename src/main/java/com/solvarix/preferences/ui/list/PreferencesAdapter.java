/*
 * Lists preferences, using a switch row for any preference whose domain list is exactly "Yes" and
 * "No" and a clickable row otherwise. View types are the ordinals of the private ViewType enum,
 * and an empty data list falls back to the base adapter's view type. Switch changes reach the
 * listener as the preference name with "Yes" or "No", and taps on other rows hand over the whole
 * preference; with no listener both are ignored.
 */
package com.solvarix.preferences.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.preferences.core.model.Preference;
import com.solvarix.preferences.ui.PreferenceListener;
import com.solvarix.uikit.widget.list.BaseListAdapter2;

import resources.Layouts;

import java.util.List;

public class PreferencesAdapter extends BaseListAdapter2<Preference, PreferenceViewHolder> {
    private static final String YES = "Yes";
    private static final String NO = "No";

    /*
     * Listeners
     */
    private final PreferenceListener mListener;

    public PreferencesAdapter(List<Preference> data) {
        this(data, null);
    }

    /*
     * Enums
     */
    private enum ViewType {
        SWITCH,
        LIST
    }

    public PreferencesAdapter(List<Preference> data, PreferenceListener listener) {
        super(data);
        mListener = listener;
    }

    /**
     * Gets whether preference contains Yes or No.
     */
    private boolean isPreferenceSwitchType(List<String> domain) {
        // Case-sensitive check: ["No", "Yes"] passes, ["Yes", "No", "Maybe"] fails on size, and
        // ["Yes", "Yes"] fails because "No" is missing.
        return domain!= null && !domain.isEmpty() && domain.contains(YES) && domain.contains(NO) && domain.size() == 2;
    }

    @Override
    protected void bindNormalViewHolder(PreferenceViewHolder holder, int position) {

        // Switch rows were created as PreferenceSwitchViewHolder in createNormalViewHolder, so the
        // cast matches the view type.
        if (getItemViewType(position) == ViewType.SWITCH.ordinal()) {
            PreferenceSwitchViewHolder switchViewHolder = (PreferenceSwitchViewHolder) holder;
            switchViewHolder.bind(getItemAt(position));
        } else {
            holder.bind(getItemAt(position));
        }
    }

    @Override
    protected PreferenceViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.SWITCH.ordinal()) {
            // Create the view to inflate the view holder
            View layout = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_preference_switch, parent, false);

            final PreferenceSwitchViewHolder preferenceSwitchViewHolder = new PreferenceSwitchViewHolder(layout);

            preferenceSwitchViewHolder.mPreferencesSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A holder with no adapter position, such as a removed row, is ignored instead
                    // of being looked up. Setting the checked state while binding also fires this
                    // listener when that state changes.
                    if (preferenceSwitchViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Preference preference = getItemAt(preferenceSwitchViewHolder.getAdapterPosition());
                    // The switch state maps back to the same two values that made this row a
                    // switch.
                    String value = isChecked ? YES : NO;
                    if (mListener != null) {
                        mListener.onPreferenceSwitchChange(preference.getName(), value);
                    }
                }
            });

            return preferenceSwitchViewHolder;
        } else {
            // Create the view to inflate the view holder
            View layout = LayoutInflater.from(parent.getContext()).inflate(Layouts.item_preference, parent, false);
            // Create the view holder for the inflated view
            final PreferenceViewHolder preferencesViewHolder = new PreferenceViewHolder(layout);

            // Add the item click listener to the view holder
            preferencesViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on holders that no longer have an adapter position.
                    if (preferencesViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Preference preference = getItemAt(preferencesViewHolder.getAdapterPosition());

                    if (mListener != null) {
                        mListener.onPreferenceClick(preference);
                    }
                }
            });

            return preferencesViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty, 1 item, the empty message, will be displayed
        if (getDataList().isEmpty()) {
            return super.getItemViewType(position);
        }

        // Null entries fall through to the plain row type.
        if (getDataList().get(position) != null && isPreferenceSwitchType(getDataList().get(position).getDomain().getList())){
            return ViewType.SWITCH.ordinal();
        }

        return ViewType.LIST.ordinal();
    }
}
