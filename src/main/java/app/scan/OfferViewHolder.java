/*
 * Row view holder for a scan offer. The constructor looks up the row's views once and prepares two
 * icons and two radio-button tints. bind3 then fills the row from an OfferResponse. Offers in the
 * mobile_reward category get the flame icon and green tint; all others get the dollar icon and
 * yellow tint. The radio button is checked when the response is clipped.
 */
package app.scan;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.olo.pritavel.R;

import app.attr.DateFormats;

import app.offers.OfferResponseViewHolder;

import app.util3.ViewUtils;

public class OfferViewHolder extends OfferResponseViewHolder {

    private final AppCompatTextView headingView;
    private final AppCompatTextView subheadingView;
    private final AppCompatTextView expireDateView;
    private final AppCompatImageView thumbnailView;
    private final AppCompatImageView offerTypeIconView;
    private final Drawable dollarIcon;
    private final Drawable flameIcon;
    private final ColorStateList yellowTint;
    private final ColorStateList greenTint;
    /**
     * Package-visible so the adapter can attach the clip click listener to it.
     */
    AppCompatRadioButton radioButton;

    public OfferViewHolder(View itemView) {
        super(itemView);
        headingView = itemView.findViewById(R.id.heading_text_view);
        subheadingView = itemView.findViewById(R.id.subheading_text_view);
        expireDateView = itemView.findViewById(R.id.expire_date_text_view);
        thumbnailView = itemView.findViewById(R.id.thumbnail_image_view);
        offerTypeIconView = itemView.findViewById(R.id.offer_type_image_view);
        radioButton = itemView.findViewById(R.id.radio_button);
        // A null theme loads the drawable without theme attributes; both icons are reused by every
        // bind of this holder.
        dollarIcon = ResourcesCompat.getDrawable(itemView.getResources(),
                R.drawable.ic_offer_dollar, null);
        flameIcon = ResourcesCompat.getDrawable(itemView.getResources(),
                R.drawable.ic_reward_flame, null);
        // Unchecked maps to dark gray and checked maps to the yellow colour; the minus sign before
        // state_checked means the state must be absent.
        yellowTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        Color.DKGRAY,
                        ContextCompat.getColor(itemView.getContext(), R.color.bg_yellow)
                });
        // Same two-state layout as the yellow tint, with the green colour for the checked state.
        greenTint = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked},
                },
                new int[]{
                        Color.DKGRAY,
                        ContextCompat.getColor(itemView.getContext(), R.color.apple_green)
                });
    }

    public void bind3(OfferResponse offerResponse) {
        String expiryText;
        // A null response touches no view, so the row keeps whatever the previous bind showed.
        if (offerResponse != null) {
            Offer offer = offerResponse.getOffer();
            // A missing offer or category list counts as not mobile_reward and gets the dollar
            // icon and yellow tint.
            if (offer != null && offer.getCategories() != null && offer.getCategories().contains("mobile_reward")) {
                offerTypeIconView.setImageDrawable(flameIcon);
                radioButton.setButtonTintList(greenTint);
            } else {
                offerTypeIconView.setImageDrawable(dollarIcon);
                radioButton.setButtonTintList(yellowTint);
            }
            if (offer != null) {
                // When the offer is null, heading and subheading keep their earlier contents.
                ViewUtils.setHtmlTextOrHide(headingView, offer.getHeading());
                ViewUtils.setHtmlTextOrHide(subheadingView, offer.getSubheading());
            }
            if (offerResponse.getUsageEndDate() != null) {
                String formattedDate = DateFormats.dateFormat.format(offerResponse.getUsageEndDate());
                // The expires_at string is used as a format pattern, with the formatted date as
                // its argument.
                expiryText = String.format(itemView.getContext().getString(R.string.expires_at), formattedDate);
                expireDateView.setText(expiryText);
                expireDateView.setVisibility(View.VISIBLE);
            } else {
                expireDateView.setVisibility(View.GONE);
            }
            if (offer != null) {
                // White is shown while the image loads.
                Glide.with(itemView.getContext())
                        .load(offer.getImageUrl())
                        .placeholder(R.color.white)
                        .into(thumbnailView);
            }
            // The comparison ignores case, so "CLIPPED" also checks the button; any other status,
            // including null, unchecks it.
            radioButton.setChecked("clipped".equalsIgnoreCase(offerResponse.getProcessingStatus()));
        }
    }
}
