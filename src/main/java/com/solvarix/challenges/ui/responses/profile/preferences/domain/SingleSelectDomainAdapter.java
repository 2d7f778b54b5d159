/*
 * Single-select adapter over the shared selected list: tapping an unchecked row replaces the whole
 * selection with that row's value, so the list holds one value after any such tap.
 */
package com.solvarix.challenges.ui.responses.profile.preferences.domain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.R;
import com.solvarix.challenges.core.model.PreferenceDomain;
import com.solvarix.challenges.core.model.PreferenceDomainItem;

public class SingleSelectDomainAdapter extends BaseDomainAdapter {

    public SingleSelectDomainAdapter(PreferenceDomain domain) {
        super(domain);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {

        PreferenceDomainItem sdkPreferenceDomainItem = filteredItems.get(position);

        DomainViewHolder holder = (DomainViewHolder) _holder;

        holder.bind(sdkPreferenceDomainItem);

        final String value = sdkPreferenceDomainItem.getValue();

        holder.checkedTextView.setChecked(selectedValues.contains(value));
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the row that is already chosen changes nothing, so a selection cannot be
                // cleared by tapping it.
                if(selectedValues.contains(value)) return;
                else {

                    selectedValues.clear();

                    selectedValues.add(value);

                    // Redraws every row so that the previously checked row, which may be any
                    // visible holder, rebinds as unchecked. Example: with [a] selected, tapping b
                    // gives [b] and row a unchecks.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_domain_single, parent, false);

        return new DomainViewHolder(view);
    }
}
