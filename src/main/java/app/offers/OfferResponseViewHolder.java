/*
 * Binds one offer response row: text fields from the response's offer, a start date, a value
 * label, an image and an accessibility description. The adapter sets the placeholder and
 * zero-as-free settings when it creates the holder, and they apply to every later bind. Clip
 * selection and the progress bar are set separately after each bind.
 */
package app.offers;

import com.olo.pritavel.R;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;

import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.ViewUtils;

public class OfferResponseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The response most recently bound to this holder.
     */
    public OfferResponse offerResponse;
    public TextView heading;
    public ImageView image;
    public TextView subheading;
    public TextView body;
    public TextView details;
    public ImageView clipIcon;
    public TextView dateText;
    public TextView valueText;
    public ProgressBar progressBar;

    private int placeholderResource;
    private boolean zeroPointAsFree;

    public OfferResponseViewHolder(View view) {
        super(view);

        heading = (TextView) view.findViewById(R.id.heading);
        image = (ImageView) view.findViewById(R.id.image);
        subheading = (TextView) view.findViewById(R.id.subheading);
        body = (TextView) view.findViewById(R.id.body);
        details = (TextView) view.findViewById(R.id.details);
        clipIcon = (ImageView) view.findViewById(R.id.clip_icon);
        dateText = (TextView) view.findViewById(R.id.date_text);
        valueText = (TextView) view.findViewById(R.id.value_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    public void bind(OfferResponse offerResponse) {
        Context context = itemView.getContext();
        Offer offer = offerResponse.getOffer();
        this.offerResponse = offerResponse;
        // A missing start date becomes an empty string rather than a formatted date.
        String date = (offer.getStartDate() != null) ? DateHelper.formatDate(context, offer.getStartDate()) : "";

        String value = offer.getMetricAmount() + " " + offer.getMetricName();
        // Matches only the exact strings "0" or "0.0". E.g. amount "10" with metric name "pts"
        // shows "10 pts", while "0" shows the free label when zeroPointAsFree is on.
        if ((offer.getMetricAmount().equals("0") || (offer.getMetricAmount().equals("0.0")))
                && zeroPointAsFree) {
            value = context.getResources().getString(R.string.free_label);
        }

        ViewUtils.setHtmlTextOrHide(heading, offer.getHeading());
        ViewUtils.setHtmlTextOrHide(subheading, offer.getSubheading());
        ViewUtils.setHtmlTextOrHide(body, offer.getBody());
        ViewUtils.setHtmlTextOrHide(details, offer.getDetails());

        ViewUtils.setPlainTextOrHide(dateText, date);
        ViewUtils.setPlainTextOrHide(valueText, value);

        ImageLoader.createBuilder(context).load(offer.getImageUrl()).placeholder
                (placeholderResource).into(image);

        // set image description for accessibility
        if (!TextUtils.isEmpty(offer.getHeading())) {
            String headingText = offer.getHeading();
            // The heading may contain HTML, so it is converted to text before it goes into the
            // description.
            image.setContentDescription(context.getString(R.string.heading_description, Html.fromHtml(headingText)));
        } else {
            image.setContentDescription(context.getString(R.string.default_description));
        }
    }

    public void setClipped(boolean isClipped) {
        // Marks the icon as selected for a clipped response, so its appearance follows the view's
        // selected state.
        clipIcon.setSelected(isClipped);
    }

    public void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps both views' space, so the row layout does not shift
            // while the request runs.
            clipIcon.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            clipIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setPlaceholderResource(int resource) {
        this.placeholderResource = resource;
    }

    public void setZeroPointAsFree(boolean zeroPointAsFree) {
        this.zeroPointAsFree = zeroPointAsFree;
    }
}
