/*
 * Shows the selected delivery address in a list row and hides the text when there is no address.
 */
package com.nornelia.android.olo.ui.restaurant.customfield;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

public class SelectAddressViewHolder extends RecyclerView.ViewHolder {

    private final TextView selectedAddress;

    public SelectAddressViewHolder(View itemView) {
        super(itemView);
        selectedAddress = itemView.findViewById(R.id.selected_address);
    }

    public void bind(final String address) {
        // A null or empty address hides the view, so the row shows no blank text.
        selectedAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
        selectedAddress.setText(address);
    }
}
