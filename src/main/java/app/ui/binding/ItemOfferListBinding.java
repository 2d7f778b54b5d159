/*
 * Binds one offer list row to eighteen child views under a ConstraintLayout root: a background, a
 * clip image with its progress bar, ten text views, a redeem image, a thumbnail and three
 * constraint guidelines. inflate creates the row detached, attaches it on request, and passes it
 * to bind. bind looks up each child by id in alphabetical order of id name, with one nested null
 * check per view. It builds the binding only when all eighteen are found; the first missing view
 * ends the chain, and its resource name goes into a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.olo.pritavel.R;

public final class ItemOfferListBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so a view of any kind with this id satisfies bind; no cast is applied
     * to it.
     */
    public final View backgroundView;

    public final ImageView clipImageView;

    /**
     * The fields are public and final, so callers use them directly and cannot swap a view after
     * binding.
     */
    public final AppCompatTextView expireDateTextView;

    public final AppCompatTextView headingTextView;

    public final ProgressBar loadingClip;

    /**
     * Fields typed TextView accept an AppCompatTextView as well, because the cast to TextView also
     * succeeds for subclasses.
     */
    public final TextView nameTextView;

    public final AppCompatImageView redeemButton;

    public final AppCompatTextView subheadingTextView;

    public final AppCompatTextView tapTextView;

    /**
     * bind requires each of the three guidelines to be present, like any other view.
     */
    public final Guideline textLeftGuide;

    public final Guideline textRightGuide;

    public final TextView textViewBody;

    public final TextView textViewDetails;

    public final TextView textViewSubheading;

    public final TextView textViewValidity;

    /**
     * thumbnailImageView and redeemButton are the only AppCompatImageView fields; clipImageView is
     * a plain ImageView, so its lookup accepts any ImageView subclass.
     */
    public final AppCompatImageView thumbnailImageView;

    public final Guideline thumbnailRightGuide;

    public final AppCompatTextView tvHeaderCopy;

    /**
     * Private; the only caller is bind, after all eighteen lookups have returned non-null, so each
     * field of a built binding is non-null.
     */
    private ItemOfferListBinding(ConstraintLayout rootView, View backgroundView, ImageView clipImageView,
            AppCompatTextView expireDateTextView, AppCompatTextView headingTextView, ProgressBar loadingClip,
            TextView nameTextView, AppCompatImageView redeemButton, AppCompatTextView subheadingTextView,
            AppCompatTextView tapTextView, Guideline textLeftGuide, Guideline textRightGuide, TextView textViewBody,
            TextView textViewDetails, TextView textViewSubheading, TextView textViewValidity,
            AppCompatImageView thumbnailImageView, Guideline thumbnailRightGuide, AppCompatTextView tvHeaderCopy) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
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
        this.tvHeaderCopy = tvHeaderCopy;
    }

    // Looks up every required child view; id holds the one being looked up so a missing view can be reported.
    public static ItemOfferListBinding bind(View rootView) {
        // id starts at the first lookup and is moved on before each next one, so when the chain
        // breaks it holds the id that was missing.
        int id = R.id.background_view;
        // ViewBindings.findChildViewById searches the views below rootView, not rootView itself,
        // and returns null when nothing carries the id.
        View backgroundView = ViewBindings.findChildViewById(rootView, R.id.background_view);
        if (backgroundView != null) {
            id = R.id.clip_image_view;
            // From here each result is cast to its field's type; a view of another type under the
            // same id throws ClassCastException instead of reaching the missing-view message.
            ImageView clipImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.clip_image_view);
            if (clipImageView != null) {
                id = R.id.expire_date_text_view;
                AppCompatTextView expireDateTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
                        R.id.expire_date_text_view);
                if (expireDateTextView != null) {
                    id = R.id.heading_text_view;
                    AppCompatTextView headingTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
                            R.id.heading_text_view);
                    if (headingTextView != null) {
                        id = R.id.loading_clip;
                        // loading_clip is checked after heading_text_view and before
                        // name_text_view, following the alphabetical order that decides which
                        // missing view is reported.
                        ProgressBar loadingClip = (ProgressBar) ViewBindings.findChildViewById(rootView,
                                R.id.loading_clip);
                        if (loadingClip != null) {
                            id = R.id.name_text_view;
                            TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView,
                                    R.id.name_text_view);
                            if (nameTextView != null) {
                                id = R.id.redeem_button;
                                // The redeem button is fetched as an AppCompatImageView, so a
                                // plain ImageView with this id fails the cast.
                                AppCompatImageView redeemButton = (AppCompatImageView) ViewBindings
                                        .findChildViewById(rootView, R.id.redeem_button);
                                if (redeemButton != null) {
                                    id = R.id.subheading_text_view;
                                    AppCompatTextView subheadingTextView = (AppCompatTextView) ViewBindings
                                            .findChildViewById(rootView, R.id.subheading_text_view);
                                    if (subheadingTextView != null) {
                                        id = R.id.tap_text_view;
                                        AppCompatTextView tapTextView = (AppCompatTextView) ViewBindings
                                                .findChildViewById(rootView, R.id.tap_text_view);
                                        if (tapTextView != null) {
                                            id = R.id.text_left_guide;
                                            // Guidelines are looked up by id like any other child;
                                            // a layout without text_left_guide throws here even
                                            // though a Guideline draws nothing.
                                            Guideline textLeftGuide = (Guideline) ViewBindings
                                                    .findChildViewById(rootView, R.id.text_left_guide);
                                            if (textLeftGuide != null) {
                                                id = R.id.text_right_guide;
                                                Guideline textRightGuide = (Guideline) ViewBindings
                                                        .findChildViewById(rootView, R.id.text_right_guide);
                                                if (textRightGuide != null) {
                                                    id = R.id.text_view_body;
                                                    TextView textViewBody = (TextView) ViewBindings
                                                            .findChildViewById(rootView, R.id.text_view_body);
                                                    if (textViewBody != null) {
                                                        id = R.id.text_view_details;
                                                        TextView textViewDetails = (TextView) ViewBindings
                                                                .findChildViewById(rootView, R.id.text_view_details);
                                                        if (textViewDetails != null) {
                                                            id = R.id.text_view_subheading;
                                                            // text_view_subheading is a different view from
                                                            // subheading_text_view checked earlier; both must
                                                            // exist, and this one comes later in the
                                                            // alphabetical order.
                                                            TextView textViewSubheading = (TextView) ViewBindings
                                                                    .findChildViewById(rootView,
                                                                            R.id.text_view_subheading);
                                                            if (textViewSubheading != null) {
                                                                id = R.id.text_view_validity;
                                                                TextView textViewValidity = (TextView) ViewBindings
                                                                        .findChildViewById(rootView,
                                                                                R.id.text_view_validity);
                                                                if (textViewValidity != null) {
                                                                    id = R.id.thumbnail_image_view;
                                                                    // As with the redeem button, the thumbnail must be
                                                                    // an AppCompatImageView for the cast to pass.
                                                                    AppCompatImageView thumbnailImageView = (AppCompatImageView) ViewBindings
                                                                            .findChildViewById(rootView,
                                                                                    R.id.thumbnail_image_view);
                                                                    if (thumbnailImageView != null) {
                                                                        id = R.id.thumbnail_right_guide;
                                                                        Guideline thumbnailRightGuide = (Guideline) ViewBindings
                                                                                .findChildViewById(rootView,
                                                                                        R.id.thumbnail_right_guide);
                                                                        if (thumbnailRightGuide != null) {
                                                                            id = R.id.tv_header_copy;
                                                                            AppCompatTextView tvHeaderCopy = (AppCompatTextView) ViewBindings
                                                                                    .findChildViewById(rootView,
                                                                                            R.id.tv_header_copy);
                                                                            // Trace: if every view exists except tv_header_copy,
                                                                            // id was set to R.id.tv_header_copy just above, this
                                                                            // check fails, and control drops to the exception
                                                                            // that names tv_header_copy.
                                                                            if (tvHeaderCopy != null) {
                                                                                // The root itself is cast to ConstraintLayout, so
                                                                                // bind also throws ClassCastException when given a
                                                                                // root of any other type.
                                                                                return new ItemOfferListBinding(
                                                                                        (ConstraintLayout) rootView,
                                                                                        backgroundView, clipImageView,
                                                                                        expireDateTextView,
                                                                                        headingTextView, loadingClip,
                                                                                        nameTextView, redeemButton,
                                                                                        subheadingTextView, tapTextView,
                                                                                        textLeftGuide, textRightGuide,
                                                                                        textViewBody, textViewDetails,
                                                                                        textViewSubheading,
                                                                                        textViewValidity,
                                                                                        thumbnailImageView,
                                                                                        thumbnailRightGuide,
                                                                                        tvHeaderCopy);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName renders id as
        // package:type/entry, so the message ends with id/ and the view's id name.
        String resourceName = rootView.getResources().getResourceName(id);
        // The failure surfaces here, as a NullPointerException carrying that name, before any
        // binding object exists.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemOfferListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the row itself, which bind
        // requires as its root; the inflater still uses parent for layout parameters.
        View root = layoutInflater.inflate(R.layout.item_offer_list, parent, false);
        // When true, parent must be non-null, and the row is added as its last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the ConstraintLayout cast in bind, the same object that was passed to it.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
