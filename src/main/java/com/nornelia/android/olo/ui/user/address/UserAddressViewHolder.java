/*
 * Holds one address row's views; bind fills them from a DeliveryAddress and checks the radio
 * button when the row's position equals the adapter's selected index. One click listener serves
 * both the whole row and the delete icon, and the adapter tells the two apart by the clicked
 * view's id.
 */
package com.nornelia.android.olo.ui.user.address;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.R;

/**
 * ViewHolder for display user address data
 *
 */

public class UserAddressViewHolder extends RecyclerView.ViewHolder{

    private RadioButton radioButton;
    private TextView addressBuildingStreet;
    private TextView addressCityZipCode;
    private TextView phoneNumber;
    private TextView specialInstructions;
    private ImageView deleteIcon;

    public UserAddressViewHolder(View itemView) {
        super(itemView);
        radioButton = itemView.findViewById(R.id.radio_button);
        addressBuildingStreet = itemView.findViewById(R.id.address_bldg_street);
        addressCityZipCode = itemView.findViewById(R.id.address_city_zip_code);
        phoneNumber = itemView.findViewById(R.id.phone_number);
        specialInstructions = itemView.findViewById(R.id.special_instructions);
        deleteIcon = itemView.findViewById(R.id.delete_address);
    }

    public void bind(DeliveryAddress deliveryAddress, int selectedPosition) {
        // -1 never equals a bound holder's position, so no row is checked when nothing is
        // selected.
        radioButton.setChecked(selectedPosition == getAdapterPosition());
        // String concatenation prints any null part as the text "null".
        String bldgStreet = deliveryAddress.getBuilding() + " " + deliveryAddress.getStreetAddress();
        String cityZip = deliveryAddress.getCity() + ", " + deliveryAddress.getZipCode();

        addressBuildingStreet.setText(bldgStreet);
        addressCityZipCode.setText(cityZip);
        phoneNumber.setText(deliveryAddress.getPhoneNumber());
        // TextUtils.isEmpty treats null and "" alike, hiding the phone line in both cases.
        phoneNumber.setVisibility(TextUtils.isEmpty(deliveryAddress.getPhoneNumber()) ? View.GONE : View.VISIBLE);
        // The instructions are placed into a formatted string resource; the next line hides the
        // row when they are empty.
        specialInstructions.setText(itemView.getContext().getString(R.string.user_address_special_instructions, deliveryAddress.getSpecialInstructions()));
        specialInstructions.setVisibility(TextUtils.isEmpty(deliveryAddress.getSpecialInstructions()) ? View.GONE : View.VISIBLE);
    }

    public void setViewClickListener(View.OnClickListener listener){
        // The same listener instance goes on both views, so only the view id separates a delete
        // from a selection.
        deleteIcon.setOnClickListener(listener);
        itemView.setOnClickListener(listener);
    }
}
