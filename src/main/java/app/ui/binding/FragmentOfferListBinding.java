/*
 * Binds the offer list layout to typed fields: an error text view, a progress bar and a recycler
 * view under a ConstraintLayout root. inflate builds the layout detached, adds it to the parent
 * only when asked, then passes it to bind. bind looks up the three views in a fixed order and
 * throws NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.olo.pritavel.R;

public final class FragmentOfferListBinding {
    private final ConstraintLayout rootView;

    public final AppCompatTextView errorView;

    public final ProgressBar loadingView;

    public final RecyclerView offerListView;

    private FragmentOfferListBinding(ConstraintLayout rootView, AppCompatTextView errorView, ProgressBar loadingView,
            RecyclerView offerListView) {
        this.rootView = rootView;
        this.errorView = errorView;
        this.loadingView = loadingView;
        this.offerListView = offerListView;
    }

    // Looks up every required child view; id holds the one being looked up so a missing view can be reported.
    public static FragmentOfferListBinding bind(View rootView) {
        // If error_view is missing, id still holds this value, so the exception names it; each
        // success moves id on to the next lookup.
        int id = R.id.error_view;
        AppCompatTextView errorView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.error_view);
        if (errorView != null) {
            id = R.id.loading_view;
            ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.loading_view);
            if (loadingView != null) {
                id = R.id.rv_offerList_items;
                RecyclerView offerListView = (RecyclerView) ViewBindings.findChildViewById(rootView,
                        R.id.rv_offerList_items);
                if (offerListView != null) {
                    // The root is cast to ConstraintLayout, so binding a root of another type
                    // throws ClassCastException.
                    return new FragmentOfferListBinding((ConstraintLayout) rootView, errorView, loadingView,
                            offerListView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentOfferListBinding inflate(LayoutInflater layoutInflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false and adding the view by hand keeps root as the inflated layout itself,
        // which bind needs; with true the inflater would return the parent instead.
        View root = layoutInflater.inflate(R.layout.fragment_offer_list, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
