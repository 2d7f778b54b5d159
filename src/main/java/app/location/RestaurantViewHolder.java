/*
 * Binds one restaurant row, filling in the name, distance, address, service labels and a radio
 * button. Whether the radio button is checked comes from comparing the adapter's selected and
 * highlight positions with this holder's own position. The constructor captures the layout's
 * default text colors, label visibility and radio enabled state. bind restores these defaults for
 * available restaurants, so a recycled row that once showed an unavailable restaurant loses its
 * greyed styling. useHeartStyle, fed from the adapter's showRadioButtons, switches between
 * highlight-and-availability styling and an always-heart drawable.
 */
package app.location;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.customview.RestaurantServiceLabels;
import com.olo.pritavel.R;

import app.util3.ViewUtils;

public class RestaurantViewHolder extends RecyclerView.ViewHolder {

    private final TextView nameView;
    private final TextView distanceView;
    private final TextView addressView;
    private final TextView unavailableLabel;
    public RadioButton radioButton;
    private final RestaurantServiceLabels serviceLabels;
    /**
     * Captured from the inflated layout before any bind changes them.
     */
    private final ColorStateList defaultNameColors;
    private final ColorStateList defaultAddressColors;
    private final ColorStateList defaultDistanceColors;
    private final int defaultUnavailableVisibility;
    private final boolean defaultRadioEnabled;

    /**
     * Set by the adapter right after construction and before the first bind.
     */
    private boolean selectionVisible;
    private boolean useHeartStyle;

    public RestaurantViewHolder(View itemView, boolean useHeartStyle) {
        super(itemView);
        this.useHeartStyle = useHeartStyle;
        nameView = itemView.findViewById(R.id.name);
        distanceView = itemView.findViewById(R.id.distance);
        addressView = itemView.findViewById(R.id.address);
        radioButton = itemView.findViewById(R.id.radio_button);
        serviceLabels = itemView.findViewById(R.id.service_labels);
        unavailableLabel = itemView.findViewById(R.id.labelUnavailable);
        defaultNameColors = nameView.getTextColors();
        defaultAddressColors = addressView.getTextColors();
        defaultDistanceColors = distanceView.getTextColors();
        defaultUnavailableVisibility = unavailableLabel.getVisibility();
        defaultRadioEnabled = radioButton.isEnabled();
    }

    public void bind(Restaurant location, int selectedPosition, int highlightPosition) {
        ViewUtils.setHtmlText(nameView, location.getName());
        String distance = location.getDistance().toString();
        distanceView.setText(itemView.getContext().getString(R.string.restaurant_distance, distance));
        String streetAddress = location.getStreetAddress();
        String city = location.getCity();
        String state = location.getState();
        String zip = location.getZip();
        // Parts are joined with single spaces, e.g. "1 Main St Springfield IL 62701", without the
        // comma used in the submit screen's address.
        String address = streetAddress + " " + city + " " + state + " " + zip;
        ViewUtils.setHtmlText(addressView, address);
        // getAdapterPosition is compared with the position the adapter passed in.
        boolean isChecked = selectedPosition == getAdapterPosition();
        if (useHeartStyle) {
            // The default drawable comes from a fresh RadioButton because this recycled button may
            // still carry the heart drawable from an earlier bind.
            Drawable radioButtonIcon = CompoundButtonCompat.getButtonDrawable(new RadioButton(itemView.getContext()));
            // The highlighted row shows the heart and is forced checked even when it is not the
            // selected row.
            if (highlightPosition != -1 && highlightPosition == getAdapterPosition()) {
                radioButton.setButtonDrawable(R.drawable.button_heart_selector);
                isChecked = true;
            } else {
                radioButton.setButtonDrawable(radioButtonIcon);
            }
            // Both branches are needed because holders are recycled: the else branch undoes the
            // grey colors, the visible label and the disabled radio left by an unavailable
            // restaurant.
            if (!location.getIsAvailable()) {
                unavailableLabel.setVisibility(View.VISIBLE);
                nameView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.field_color));
                addressView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled_button_color));
                radioButton.setEnabled(false);
                distanceView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.disabled_button_color));
            } else {
                unavailableLabel.setVisibility(defaultUnavailableVisibility);
                nameView.setTextColor(defaultNameColors);
                addressView.setTextColor(defaultAddressColors);
                radioButton.setEnabled(defaultRadioEnabled);
                distanceView.setTextColor(defaultDistanceColors);
            }
        } else {
            // Without heart style, the heart selector is always used and no availability styling
            // is applied.
            radioButton.setButtonDrawable(R.drawable.button_heart_selector);
        }

        if (selectionVisible) {
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setChecked(isChecked);
        } else {
            // INVISIBLE keeps the button's space in the layout; the checked state is not updated
            // while it is hidden.
            radioButton.setVisibility(View.INVISIBLE);
        }
        serviceLabels.setRestaurant(location);
    }

    public void setSelectionVisible(boolean selectionVisible) {
        this.selectionVisible = selectionVisible;
    }
}
