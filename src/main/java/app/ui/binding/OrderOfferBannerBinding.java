/*
 * Holds typed references for the order_offer_banner layout, whose root is a ConstraintLayout.
 * inflate creates the layout and passes it to bind, which finds five child views by id and wraps
 * them, or throws with the name of the first id not found. Callers reach the root only through
 * containerLayout, which holds the same object as the private rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.olo.pritavel.R;

import androidx.viewbinding.ViewBindings;

public final class OrderOfferBannerBinding {
  /**
   * Private and never returned; bind stores the same object in containerLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rewardAppliedLogo;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final AppCompatTextView headingTextView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final AppCompatTextView subheadingTextView;

  @NonNull
  public final ConstraintLayout containerLayout;

  private OrderOfferBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rewardAppliedLogo, @NonNull LinearLayout loadingContainer,
      @NonNull AppCompatTextView headingTextView, @NonNull AppCompatTextView nameTextView,
      @NonNull AppCompatTextView subheadingTextView, @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.rewardAppliedLogo = rewardAppliedLogo;
    this.loadingContainer = loadingContainer;
    this.headingTextView = headingTextView;
    this.nameTextView = nameTextView;
    this.subheadingTextView = subheadingTextView;
    this.containerLayout = containerLayout;
  }

  @NonNull
  public static OrderOfferBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is a separate addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_offer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderOfferBannerBinding bind(@NonNull View rootView) {
    int id;
    // Field names differ from the ids: rewardAppliedLogo comes from iv_rewardApplied_logo, and the
    // three text views come from the textView_rewardApplied_ ids.
    missingId: {
      id = R.id.iv_rewardApplied_logo;
      ImageView rewardAppliedLogo = ViewBindings.findChildViewById(rootView, id);
      if (rewardAppliedLogo == null) {
        break missingId;
      }

      id = R.id.loading_container;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.textView_rewardApplied_heading;
      AppCompatTextView headingTextView = ViewBindings.findChildViewById(rootView, id);
      if (headingTextView == null) {
        break missingId;
      }

      id = R.id.textView_rewardApplied_name;
      AppCompatTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.textView_rewardApplied_subheading;
      AppCompatTextView subheadingTextView = ViewBindings.findChildViewById(rootView, id);
      if (subheadingTextView == null) {
        break missingId;
      }

      // The container is not looked up: findChildViewById searches only below the root, so the
      // root itself is cast directly, and the cast throws ClassCastException if the root is
      // another type.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new OrderOfferBannerBinding((ConstraintLayout) rootView, rewardAppliedLogo,
          loadingContainer, headingTextView, nameTextView, subheadingTextView, containerLayout);
    }
    // id still holds the id of the failed lookup here, and it is converted to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
