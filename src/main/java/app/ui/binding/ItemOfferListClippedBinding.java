/*
 * Holds typed references to the views of the item_offer_list_clipped layout, found by id rather
 * than through data binding, so it keeps no state beyond those views. inflate creates the layout
 * and passes it to bind; bind looks up each id under the root in a fixed order and either builds
 * the holder or throws, naming the first id it could not find. Callers then reach the views
 * through the public final fields and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;

import com.olo.pritavel.R;

import androidx.viewbinding.ViewBindings;

/**
 * The constructor is private and only bind calls it, so every instance has each field checked as
 * non-null.
 */
public final class ItemOfferListClippedBinding {
  /**
   * Typed LinearLayout because bind casts the root to one; returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final AppCompatButton btnOfferClippedInStore;

  @NonNull
  public final AppCompatButton btnOfferClippedOrder;

  @NonNull
  public final ImageView clipImageView;

  @NonNull
  public final AppCompatTextView expireDateTextView;

  @NonNull
  public final AppCompatTextView headingTextView;

  /**
   * This class never shows or hides loadingClip; callers drive it.
   */
  @NonNull
  public final ProgressBar loadingClip;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final AppCompatImageView redeemButton;

  @NonNull
  public final AppCompatTextView subheadingTextView;

  @NonNull
  public final AppCompatTextView tapTextView;

  /**
   * The Guideline fields are held like any other view; this class sets nothing on them.
   */
  @NonNull
  public final Guideline textLeftGuide;

  @NonNull
  public final Guideline textRightGuide;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewSubheading;

  @NonNull
  public final TextView textViewValidity;

  @NonNull
  public final AppCompatImageView thumbnailImageView;

  @NonNull
  public final Guideline thumbnailRightGuide;

  @NonNull
  public final AppCompatTextView tvChangedMindHeading;

  @NonNull
  public final AppCompatTextView tvClippedOfferHeading;

  @NonNull
  public final AppCompatTextView tvClippedOfferSubheading;

  @NonNull
  public final LinearLayout viewOfferClippedButtons;

  /**
   * Stores the views exactly as given and checks nothing itself, relying on bind having rejected
   * nulls.
   */
  private ItemOfferListClippedBinding(@NonNull LinearLayout rootView, @NonNull View backgroundView,
      @NonNull AppCompatButton btnOfferClippedInStore, @NonNull AppCompatButton btnOfferClippedOrder,
      @NonNull ImageView clipImageView, @NonNull AppCompatTextView expireDateTextView,
      @NonNull AppCompatTextView headingTextView, @NonNull ProgressBar loadingClip,
      @NonNull TextView nameTextView, @NonNull AppCompatImageView redeemButton,
      @NonNull AppCompatTextView subheadingTextView, @NonNull AppCompatTextView tapTextView,
      @NonNull Guideline textLeftGuide, @NonNull Guideline textRightGuide,
      @NonNull TextView textViewBody, @NonNull TextView textViewDetails,
      @NonNull TextView textViewSubheading, @NonNull TextView textViewValidity,
      @NonNull AppCompatImageView thumbnailImageView, @NonNull Guideline thumbnailRightGuide,
      @NonNull AppCompatTextView tvChangedMindHeading, @NonNull AppCompatTextView tvClippedOfferHeading,
      @NonNull AppCompatTextView tvClippedOfferSubheading,
      @NonNull LinearLayout viewOfferClippedButtons) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.btnOfferClippedInStore = btnOfferClippedInStore;
    this.btnOfferClippedOrder = btnOfferClippedOrder;
    this.clipImageView = clipImageView;
    this.expireDateTextView = expireDateTextView;
    this.headingTextView = headingTextView;
    this.loadingClip = loadingClip;
    this.nameTextView = nameTextView;
    this.redeemButton = redeemButton;
    this.subheadingTextView = subheadingTextView;
    this.tapTextView = tapTextView;
    this.textLeftGuide = textLeftGuide;
    this.textRightGuide = textRightGuide;
    this.textViewBody = textViewBody;
    this.textViewDetails = textViewDetails;
    this.textViewSubheading = textViewSubheading;
    this.textViewValidity = textViewValidity;
    this.thumbnailImageView = thumbnailImageView;
    this.thumbnailRightGuide = thumbnailRightGuide;
    this.tvChangedMindHeading = tvChangedMindHeading;
    this.tvClippedOfferHeading = tvClippedOfferHeading;
    this.tvClippedOfferSubheading = tvClippedOfferSubheading;
    this.viewOfferClippedButtons = viewOfferClippedButtons;
  }

  @NonNull
  public LinearLayout getRoot() {
    // This is the same object bind received as rootView, so after inflate it is the view that was
    // inflated.
    return rootView;
  }

  @NonNull
  public static ItemOfferListClippedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that parent only supplies layout parameters; adding
    // happens on the next line, once, when asked.
    View root = inflater.inflate(R.layout.item_offer_list_clipped, parent, false);
    // parent may be null only when attachToParent is false; with true and a null parent, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws while the view is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemOfferListClippedBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that failed.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below and skips the
    // constructor; reaching the return means all 23 lookups succeeded.
    missingId: {
      id = R.id.background_view;
      // findChildViewById searches the root's children, not the root itself, and its generic
      // result is cast to the declared type, so a view whose id matches but whose class does not
      // throws ClassCastException here.
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: if both this button and background_view were
      // absent, background_view would be named.
      id = R.id.btn_offerClipped_inStore;
      AppCompatButton btnOfferClippedInStore = ViewBindings.findChildViewById(rootView, id);
      if (btnOfferClippedInStore == null) {
        break missingId;
      }

      id = R.id.btn_offerClipped_order;
      AppCompatButton btnOfferClippedOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnOfferClippedOrder == null) {
        break missingId;
      }

      id = R.id.clip_image_view;
      ImageView clipImageView = ViewBindings.findChildViewById(rootView, id);
      if (clipImageView == null) {
        break missingId;
      }

      id = R.id.expire_date_text_view;
      AppCompatTextView expireDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expireDateTextView == null) {
        break missingId;
      }

      id = R.id.heading_text_view;
      AppCompatTextView headingTextView = ViewBindings.findChildViewById(rootView, id);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.loading_clip;
      ProgressBar loadingClip = ViewBindings.findChildViewById(rootView, id);
      if (loadingClip == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.redeem_button;
      AppCompatImageView redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.subheading_text_view;
      AppCompatTextView subheadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (subheadingTextView == null) {
        break missingId;
      }

      id = R.id.tap_text_view;
      AppCompatTextView tapTextView = ViewBindings.findChildViewById(rootView, id);
      if (tapTextView == null) {
        break missingId;
      }

      id = R.id.text_left_guide;
      Guideline textLeftGuide = ViewBindings.findChildViewById(rootView, id);
      if (textLeftGuide == null) {
        break missingId;
      }

      id = R.id.text_right_guide;
      Guideline textRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (textRightGuide == null) {
        break missingId;
      }

      id = R.id.text_view_body;
      TextView textViewBody = ViewBindings.findChildViewById(rootView, id);
      if (textViewBody == null) {
        break missingId;
      }

      id = R.id.text_view_details;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.text_view_subheading;
      TextView textViewSubheading = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubheading == null) {
        break missingId;
      }

      id = R.id.text_view_validity;
      TextView textViewValidity = ViewBindings.findChildViewById(rootView, id);
      if (textViewValidity == null) {
        break missingId;
      }

      id = R.id.thumbnail_image_view;
      AppCompatImageView thumbnailImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageView == null) {
        break missingId;
      }

      id = R.id.thumbnail_right_guide;
      Guideline thumbnailRightGuide = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailRightGuide == null) {
        break missingId;
      }

      id = R.id.tv_changedMind_heading;
      AppCompatTextView tvChangedMindHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvChangedMindHeading == null) {
        break missingId;
      }

      id = R.id.tv_clippedOffer_heading;
      AppCompatTextView tvClippedOfferHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvClippedOfferHeading == null) {
        break missingId;
      }

      id = R.id.tv_clippedOffer_subheading;
      AppCompatTextView tvClippedOfferSubheading = ViewBindings.findChildViewById(rootView, id);
      if (tvClippedOfferSubheading == null) {
        break missingId;
      }

      id = R.id.view_offerClipped_buttons;
      LinearLayout viewOfferClippedButtons = ViewBindings.findChildViewById(rootView, id);
      if (viewOfferClippedButtons == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is some other view
      // type.
      return new ItemOfferListClippedBinding((LinearLayout) rootView, backgroundView,
          btnOfferClippedInStore, btnOfferClippedOrder, clipImageView, expireDateTextView,
          headingTextView, loadingClip, nameTextView, redeemButton, subheadingTextView, tapTextView,
          textLeftGuide, textRightGuide, textViewBody, textViewDetails, textViewSubheading,
          textViewValidity, thumbnailImageView, thumbnailRightGuide, tvChangedMindHeading,
          tvClippedOfferHeading, tvClippedOfferSubheading, viewOfferClippedButtons);
    }
    // getResourceName turns the numeric id into its full resource name for the message, which ends
    // in id/loading_clip when the progress bar is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Reaching here means a lookup returned null, so no holder is built and none is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
