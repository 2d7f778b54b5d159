/*
 * Shows one delivery address row for PritaVelAddressAdapter: a street, city and zip code label, a
 * radio button ticked when this row is the adapter's selection, and an edit icon that hands the
 * row's address to the AddressSelectionListener.
 */
package com.tormelor.pritavel.olo.order.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.user.address.UserAddressViewHolder;
import com.olo.pritavel.R;

public class PritaVelAddressViewHolder extends UserAddressViewHolder {
    private TextView addressLabel;
    private RadioButton radioButton;
    private ImageView editButton;
    private PritaVelAddressAdapter.AddressSelectionListener selectionListener;

    private void onEditClicked(DeliveryAddress address, View view) {
        if (selectionListener != null) {
            selectionListener.onDeliveryAddressSelected(address);
        }
    }

    public PritaVelAddressViewHolder(@NonNull View itemView, PritaVelAddressAdapter.AddressSelectionListener selectionListener) {
        super(itemView);
        this.addressLabel = itemView.findViewById(R.id.address_label);
        this.radioButton = itemView.findViewById(R.id.radio_button);
        this.editButton = itemView.findViewById(R.id.imageView_address_edit);
        this.selectionListener = selectionListener;
    }

    @Override
    public void bind(DeliveryAddress address, int position) {
        addressLabel.setText(" " + address.getStreetAddress() + " " + address.getCity() + " " + address.getZipCode());
        // The position argument is the adapter's selected position, not this row's, so the radio
        // is checked only on the row whose adapter position equals it.
        radioButton.setChecked(getAdapterPosition() == position);
        // Set again on each bind so that a recycled holder reports the address it now shows.
        editButton.setOnClickListener(view -> onEditClicked(address, view));
    }
}
