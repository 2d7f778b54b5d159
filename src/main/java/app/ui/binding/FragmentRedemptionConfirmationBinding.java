/*
 * Binds the redemption confirmation layout to eleven child views under a ConstraintLayout root:
 * two buttons, a content container, error and loading views, two images and four text views.
 * inflate creates the layout without attaching it, adds it to the parent on request, and calls
 * bind. bind fetches each child by id in a fixed order, with one nested null check per view. It
 * builds the binding only when all eleven are present; otherwise it throws NullPointerException
 * with the resource name of the first missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.olo.pritavel.R;

public final class FragmentRedemptionConfirmationBinding {
    private final ConstraintLayout rootView;

    /**
     * The public view fields are final and filled once by the constructor; code holding a binding
     * reads them directly.
     */
    public final AppCompatButton btnRedemptionConfirm;

    public final AppCompatButton btnRedemptionSecondary;

    public final LinearLayout contentView;

    public final AppCompatTextView errorView;

    public final ImageView ivRedemptionBack;

    public final ImageView ivRedemptionImage;

    public final ProgressBar loadingView;

    public final AppCompatTextView tvRedemptionHeading;

    public final AppCompatTextView tvRedemptionItemDisclaimer;

    public final AppCompatTextView tvRedemptionItemName;

    public final AppCompatTextView tvRedemptionSubheading;

    /**
     * Private, and called only from bind after every lookup has passed its null check, so each
     * view field of a built binding is non-null.
     */
    private FragmentRedemptionConfirmationBinding(ConstraintLayout rootView, AppCompatButton btnRedemptionConfirm,
            AppCompatButton btnRedemptionSecondary, LinearLayout contentView, AppCompatTextView errorView,
            ImageView ivRedemptionBack, ImageView ivRedemptionImage, ProgressBar loadingView,
            AppCompatTextView tvRedemptionHeading, AppCompatTextView tvRedemptionItemDisclaimer,
            AppCompatTextView tvRedemptionItemName, AppCompatTextView tvRedemptionSubheading) {
        this.rootView = rootView;
        this.btnRedemptionConfirm = btnRedemptionConfirm;
        this.btnRedemptionSecondary = btnRedemptionSecondary;
        this.contentView = contentView;
        this.errorView = errorView;
        this.ivRedemptionBack = ivRedemptionBack;
        this.ivRedemptionImage = ivRedemptionImage;
        this.loadingView = loadingView;
        this.tvRedemptionHeading = tvRedemptionHeading;
        this.tvRedemptionItemDisclaimer = tvRedemptionItemDisclaimer;
        this.tvRedemptionItemName = tvRedemptionItemName;
        this.tvRedemptionSubheading = tvRedemptionSubheading;
    }

    // Looks up every required child view; id holds the one being looked up so a missing view can be reported.
    public static FragmentRedemptionConfirmationBinding bind(View rootView) {
        // Lookups run in alphabetical order of the id names, and id is updated just before each
        // one. With both content_view and error_view missing, the exception names content_view
        // because that check fails first.
        int id = R.id.btn_redemption_confirm;
        AppCompatButton btnRedemptionConfirm = (AppCompatButton) ViewBindings.findChildViewById(rootView,
                R.id.btn_redemption_confirm);
        if (btnRedemptionConfirm != null) {
            id = R.id.btn_redemption_secondary;
            AppCompatButton btnRedemptionSecondary = (AppCompatButton) ViewBindings.findChildViewById(rootView,
                    R.id.btn_redemption_secondary);
            if (btnRedemptionSecondary != null) {
                id = R.id.content_view;
                // findChildViewById returns a plain View; the cast throws ClassCastException if
                // this id belongs to a view that is not a LinearLayout.
                LinearLayout contentView = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.content_view);
                if (contentView != null) {
                    id = R.id.error_view;
                    AppCompatTextView errorView = (AppCompatTextView) ViewBindings.findChildViewById(rootView,
                            R.id.error_view);
                    if (errorView != null) {
                        id = R.id.iv_redemption_back;
                        ImageView ivRedemptionBack = (ImageView) ViewBindings.findChildViewById(rootView,
                                R.id.iv_redemption_back);
                        if (ivRedemptionBack != null) {
                            id = R.id.iv_redemption_image;
                            ImageView ivRedemptionImage = (ImageView) ViewBindings.findChildViewById(rootView,
                                    R.id.iv_redemption_image);
                            if (ivRedemptionImage != null) {
                                id = R.id.loading_view;
                                ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(rootView,
                                        R.id.loading_view);
                                if (loadingView != null) {
                                    id = R.id.tv_redemption_heading;
                                    // This and the other AppCompatTextView casts need the inflated
                                    // view to be an AppCompatTextView or a subclass; a plain
                                    // TextView fails the cast.
                                    AppCompatTextView tvRedemptionHeading = (AppCompatTextView) ViewBindings
                                            .findChildViewById(rootView, R.id.tv_redemption_heading);
                                    if (tvRedemptionHeading != null) {
                                        id = R.id.tv_redemption_item_disclaimer;
                                        AppCompatTextView tvRedemptionItemDisclaimer = (AppCompatTextView) ViewBindings
                                                .findChildViewById(rootView, R.id.tv_redemption_item_disclaimer);
                                        if (tvRedemptionItemDisclaimer != null) {
                                            id = R.id.tv_redemption_item_name;
                                            AppCompatTextView tvRedemptionItemName = (AppCompatTextView) ViewBindings
                                                    .findChildViewById(rootView, R.id.tv_redemption_item_name);
                                            // tv_redemption_item_name is checked before
                                            // tv_redemption_subheading, following the alphabetical
                                            // order, so a layout missing both reports the item
                                            // name.
                                            if (tvRedemptionItemName != null) {
                                                id = R.id.tv_redemption_subheading;
                                                AppCompatTextView tvRedemptionSubheading = (AppCompatTextView) ViewBindings
                                                        .findChildViewById(rootView, R.id.tv_redemption_subheading);
                                                if (tvRedemptionSubheading != null) {
                                                    // Reached only when all eleven lookups succeed; the
                                                    // root is cast to ConstraintLayout, which throws
                                                    // ClassCastException for any other root type.
                                                    return new FragmentRedemptionConfirmationBinding(
                                                            (ConstraintLayout) rootView, btnRedemptionConfirm,
                                                            btnRedemptionSecondary, contentView, errorView,
                                                            ivRedemptionBack, ivRedemptionImage, loadingView,
                                                            tvRedemptionHeading, tvRedemptionItemDisclaimer,
                                                            tvRedemptionItemName, tvRedemptionSubheading);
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
        // getResourceName gives the full package:type/entry form, so with loading_view missing the
        // message ends in "id/loading_view".
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentRedemptionConfirmationBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so that root is the inflated view itself; passing
        // attachToParent to the inflater would make it return parent instead.
        View root = layoutInflater.inflate(R.layout.fragment_redemption_confirmation, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The same ConstraintLayout that bind received, cast once when the binding was built.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
