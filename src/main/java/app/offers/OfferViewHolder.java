/*
 * Holds the views of one offer row and fills them from an Offer in bindOffer. Text fields go
 * through ViewUtils, the image is loaded by URL with the configured placeholder, and when
 * blurBackground is set the same URL is loaded again as a bitmap and applied as the row
 * background. setPlaceholder and setBlurBackground only change fields that bindOffer reads, so
 * they must be called before binding to take effect.
 */
package app.offers;

import com.olo.pritavel.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.offers.core.model.Offer;

import app.ui.resources.ButtonIds;
import app.util3.ImageLoader;
import app.util3.ViewUtils;

/**
 * Reusable Viewholder class for viewing offers
 */
public class OfferViewHolder extends RecyclerView.ViewHolder {

  /**
   * -1 means no placeholder, as setPlaceholder documents; the value goes unchanged to the image
   * loader.
   */
  private int placeholder = -1;
  private boolean blurBackground = false;

  public View backgroundView;
  public TextView headingView;
  public ImageView imageView;
  public TextView subheadingView;
  public TextView bodyView;
  public TextView detailsView;

  public OfferViewHolder(View itemView) {
    super(itemView);
    // Views are looked up once per holder; a layout without an image view leaves imageView null,
    // which bindOffer checks before loading.
    backgroundView = itemView.findViewById(R.id.offer_background);
    headingView = (TextView) itemView.findViewById(R.id.offer_heading);
    imageView = (ImageView) itemView.findViewById(R.id.offer_image);
    subheadingView = (TextView) itemView.findViewById(R.id.offer_subheading);
    bodyView = (TextView) itemView.findViewById(R.id.offer_body);
    detailsView = (TextView) itemView.findViewById(R.id.offer_details);
  }

  /**
   * Sets the data on the view
   * @param offer offer data to bind
   */
  public void bindOffer(Offer offer) {
    Context context = itemView.getContext();
    String heading = offer.getHeading();
    String subheading = offer.getSubheading();
    String body = offer.getBody();
    String details = offer.getDetails();
    ViewUtils.setHtmlTextOrHide(headingView, heading);
    ViewUtils.setHtmlTextOrHide(subheadingView, subheading);
    ViewUtils.setHtmlTextOrHide(bodyView, body);
    ViewUtils.setHtmlTextOrHide(detailsView, details);

    if (imageView != null) {
      ImageLoader.createBuilder(context)
          .load(offer.getImageUrl())
          .placeholder(placeholder)
          .into(imageView);
      // The heading may contain markup, so it is rendered with Html.fromHtml before going into the
      // accessibility description; a null or empty heading falls back to a generic description.
      if (!TextUtils.isEmpty(heading)) {
        imageView.setContentDescription(context.getString(R.string.offer_image_description,
            Html.fromHtml(heading)));
      }
      else {
        imageView.setContentDescription(context.getString(R.string.offer_image_description_default));
      }
    }

    // The background is fetched as a bitmap sized by integer resources for width and height; a
    // failed load or a null bitmap leaves whatever background the view already had.
    if (blurBackground) {
      ImageLoader.createBuilderWithType(context, ImageLoader.ImageRequestType.BITMAP)
          .load(offer.getImageUrl())
          .intoTarget(new ImageLoader.ImageTarget(new ImageLoader.ImageLoadListener() {
            @Override public void onLoadFailed() {

            }

            @Override public void onResourceReady(Bitmap resource) {
              if (resource != null) {
                BitmapDrawable drawable = new BitmapDrawable(resource);
                backgroundView.setBackground(drawable);
              }
            }
          }, context.getResources().getInteger(ButtonIds.offerBackgroundWidth),
              context.getResources().getInteger(ButtonIds.offerBackgroundHeight)));
    }
  }

  /**
   * Sets if we should display the image as the background
   * @param blurBackground true will present the image in the background. False will not.
   */
  public void setBlurBackground(boolean blurBackground) {
    this.blurBackground = blurBackground;
  }

  /**
   * Sets the image to present when there isn't a result.
   * @param placeholder image placeholder resource id. -1 for none.
   */
  public void setPlaceholder(int placeholder) {
    this.placeholder = placeholder;
  }
}
