/*
 * Fills one restaurant row with the name, distance, street address and service labels, plus a
 * radio button that marks the current selection. The radio button shows only when the restaurant
 * is available and either the user is logged in or the restaurant supports guest ordering. It is
 * checked when the adapter's selected position equals this holder's adapter position.
 */
package com.nornelia.android.olo.ui.restaurant;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.customview.RestaurantServiceLabels;

public class RestaurantItemViewHolder extends RecyclerView.ViewHolder {

    private TextView name;
    private TextView distance;
    private TextView address;
    private RadioButton radioButton;
    private RestaurantServiceLabels serviceLabels;

    public RestaurantItemViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        distance = itemView.findViewById(R.id.distance);
        address = itemView.findViewById(R.id.address);
        radioButton = itemView.findViewById(R.id.radio_button);
        serviceLabels = itemView.findViewById(R.id.service_labels);
    }

    public void bind(Restaurant restaurant, int selectedRestaurantPosition) {
        name.setText(restaurant.getName());
        // The distance is converted with plain toString, without rounding, and the result is
        // inserted into the format string.
        String formattedDistance = restaurant.getDistance().toString();
        distance.setText(itemView.getContext().getString(R.string.restaurant_distance, formattedDistance));
        address.setText(restaurant.getStreetAddress());
        boolean restaurantIsEnabled =
                OloSdk.isLoggedIn() || restaurant.getSupportsGuestOrdering();
        // INVISIBLE rather than GONE keeps the radio button's space, so rows keep the same layout.
        radioButton.setVisibility((restaurant.getIsAvailable() && restaurantIsEnabled) ? View.VISIBLE : View.INVISIBLE);
        radioButton.setChecked(selectedRestaurantPosition == getAdapterPosition());
        serviceLabels.setRestaurant(restaurant);
    }
}
