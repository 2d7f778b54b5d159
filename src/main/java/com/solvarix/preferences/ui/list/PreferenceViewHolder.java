/*
 * Binds one preference row: the label shows the preference title, and the second text shows its
 * selected values joined by commas, each replaced by the matching option's label when one exists.
 */
package com.solvarix.preferences.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.StringIds;
import res.ViewIds;

import com.solvarix.preferences.core.model.ListDetails;
import com.solvarix.preferences.core.model.Preference;

import java.util.List;

public class PreferenceViewHolder extends RecyclerView.ViewHolder {

    public TextView preferencesLabel;
    public TextView preferencesEditText;

    public PreferenceViewHolder(View itemView) {
        super(itemView);

        preferencesLabel = itemView.findViewById(ViewIds.preferencesLabel);
        preferencesEditText = itemView.findViewById(ViewIds.preferencesEditText);
    }

    /**
     * Returns the noneSelected string for null or empty selections; otherwise it looks up each
     * selected value among the options by value and joins the results with ", ".
     */
    private String createSelectedPrefsString(List<String> selectedValues, List<ListDetails> listDetailsList) {
        Context context = itemView.getContext();

        if (selectedValues == null || selectedValues.isEmpty()) {
            return context.getString(StringIds.noneSelected);
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String checkedProperty : selectedValues) {
            // With no option details, the raw selected values are shown as they are.
            if (listDetailsList != null && !listDetailsList.isEmpty()) {
                // Show the matching entry's label, falling back to its value
                for (int i = 0; i < listDetailsList.size(); i++) {
                    String value = listDetailsList.get(i).getValue();
                    if (checkedProperty.equals(value)) {
                        if (TextUtils.isEmpty(listDetailsList.get(i).getLabel())) {
                            // Here value equals checkedProperty, so an entry with an empty label
                            // leaves the text unchanged.
                            checkedProperty = value;
                        } else {
                            checkedProperty = listDetailsList.get(i).getLabel();
                        }
                        break;
                    }
                }
                // If no option matches, the raw selected value is appended; e.g. selected
                // ["a","b"] with option a labelled Apple gives "Apple, b".
                stringBuilder.append(checkedProperty);
            } else {
                stringBuilder.append(checkedProperty);
            }
            stringBuilder.append(", ");
        }
        // Drops the final ", "; the list is non-empty here, so at least one separator exists.
        return stringBuilder.substring(0, stringBuilder.length() - 2);
    }

    public void bind(Preference preference) {
        String title = preference.getLabel();
        List<String> checkedProperties = preference.getDomain().getSelected();
        preferencesLabel.setText(title);
        preferencesEditText.setText(createSelectedPrefsString(
                checkedProperties, preference.getDomain().getListWithDetails()));
    }
}
