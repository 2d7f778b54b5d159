/*
 * Holds typed references to the seven views of the item_offer_list_footer layout. inflate creates
 * the layout and passes it to bind, which looks up each id under a LinearLayout root in order.
 * bind either returns a holder with every field non-null or throws, naming the first id not found.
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

import com.olo.pritavel.R;

import androidx.viewbinding.ViewBindings;

/**
 * Uses some of the same view ids as ItemOfferListClippedBinding, such as clip_image_view and
 * text_view_body, but each class searches only its own root, so the same id names different view
 * instances.
 */
public final class ItemOfferListFooterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clipImageView;

  @NonNull
  public final ProgressBar loadingClip;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView textViewBody;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewSubheading;

  @NonNull
  public final TextView textViewValidity;

  private ItemOfferListFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView clipImageView,
      @NonNull ProgressBar loadingClip, @NonNull TextView nameTextView,
      @NonNull TextView textViewBody, @NonNull TextView textViewDetails,
      @NonNull TextView textViewSubheading, @NonNull TextView textViewValidity) {
    this.rootView = rootView;
    this.clipImageView = clipImageView;
    this.loadingClip = loadingClip;
    this.nameTextView = nameTextView;
    this.textViewBody = textViewBody;
    this.textViewDetails = textViewDetails;
    this.textViewSubheading = textViewSubheading;
    this.textViewValidity = textViewValidity;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfferListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that only layout parameters come from parent; when attachToParent
    // is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_offer_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfferListFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the failing view; the return runs only
    // once all seven views are found.
    missingId: {
      id = R.id.clip_image_view;
      // Searches the root's children for the id and casts the result to ImageView; a matching id
      // on another view class throws ClassCastException.
      ImageView clipImageView = ViewBindings.findChildViewById(rootView, id);
      if (clipImageView == null) {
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

      // rootView is cast to LinearLayout, which throws if the inflated root is a different type.
      return new ItemOfferListFooterBinding((LinearLayout) rootView, clipImageView, loadingClip,
          nameTextView, textViewBody, textViewDetails, textViewSubheading, textViewValidity);
    }
    // Converts the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
