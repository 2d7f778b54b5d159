/*
 * Binds one domain item to the checked text view with id check. It shows the item's label, or its
 * value when the label is null or empty. Check state and clicks are left to the adapters.
 */
package com.solvarix.challenges.ui.responses.profile.preferences.domain;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.R;
import com.solvarix.challenges.core.model.PreferenceDomainItem;
import com.solvarix.uikit.widget.SDKCheckedTextView;

public class DomainViewHolder extends RecyclerView.ViewHolder {

    public SDKCheckedTextView checkedTextView;

    public DomainViewHolder(View itemView) {
        super(itemView);
        checkedTextView = itemView.findViewById(R.id.check);
    }

    public void bind(PreferenceDomainItem item){

        String label = !TextUtils.isEmpty(item.getLabel())
                ? item.getLabel()
                : item.getValue();

        checkedTextView.setText(label);
    }
}
