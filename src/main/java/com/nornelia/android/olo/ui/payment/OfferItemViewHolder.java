/*
 * Holds one reward row: a description, a radio button for the single selected reward, and an image
 * loaded with Glide.
 */
package com.nornelia.android.olo.ui.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.ui.R;

public class OfferItemViewHolder extends RecyclerView.ViewHolder {

    private TextView description;
    private RadioButton offerRadio;
    private ImageView offerImage;

    public OfferItemViewHolder(@NonNull View itemView) {
        super(itemView);
        description = itemView.findViewById(R.id.description_text_view);
        offerRadio = itemView.findViewById(R.id.offer_radio);
        offerImage = itemView.findViewById(R.id.offer_image_view);
    }

    public void bind(LoyaltyReward loyaltyReward, int selectedPosition) {
        description.setText(loyaltyReward.getDescription());
        // The row is checked only when the adapter's selected position equals this holder's
        // current position, so the adapter must rebind the old and new rows when the selection
        // changes.
        offerRadio.setChecked(selectedPosition == getAdapterPosition());
        String imageUrl = loyaltyReward.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(itemView.getContext()).load(imageUrl).placeholder(R.drawable.image_placeholder).into(offerImage);
        } else {
            // Clearing cancels any load still pending for this recycled view, and the drawable is
            // reset, so a reward without an image never shows the previous reward's picture.
            Glide.with(itemView.getContext()).clear(offerImage);
            offerImage.setImageDrawable(null);
        }
    }
}
