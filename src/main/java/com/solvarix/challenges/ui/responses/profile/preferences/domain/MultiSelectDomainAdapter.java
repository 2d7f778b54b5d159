/*
 * Multi-select adapter: each row's check state mirrors whether its value is in the shared selected
 * list, and tapping a row toggles that value in or out.
 */
package com.solvarix.challenges.ui.responses.profile.preferences.domain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.R;
import com.solvarix.challenges.core.model.PreferenceDomain;
import com.solvarix.challenges.core.model.PreferenceDomainItem;

public class MultiSelectDomainAdapter extends BaseDomainAdapter {

    public MultiSelectDomainAdapter(PreferenceDomain domain) {
        super(domain);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {

        PreferenceDomainItem sdkPreferenceDomainItem = filteredItems.get(position);

        DomainViewHolder holder = (DomainViewHolder) _holder;

        holder.bind(sdkPreferenceDomainItem);

        final String value = sdkPreferenceDomainItem.getValue();

        // Set on every bind because recycled holders keep the previous row's check state and
        // listener; the new listener replaces the old one.
        holder.checkedTextView.setChecked(selectedValues.contains(value));
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this row is updated, with no notify call, because no other row's state
                // changes. Example: with [a] selected, tapping b gives [a, b], and tapping a then
                // gives [b].
                if(selectedValues.contains(value)){
                    selectedValues.remove(value);

                    holder.checkedTextView.setChecked(false);
                }else {
                    selectedValues.add(value);

                    holder.checkedTextView.setChecked(true);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.list_item_domain_multi, parent, false);

      return new DomainViewHolder(view);
    }
}
