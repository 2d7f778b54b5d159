/*
 * Placeholder shown while content loads, configured from XML attributes: it shows a spinner, a
 * single detail layout, or a RecyclerView of repeated item layouts in list or grid form. Whether
 * the spinner is used by default is read from a shared preference when the view is built.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.resids.DimenIds;
import app.resids.LayoutIds;
import resids.StyleableIds;

public class LoadingView extends RelativeLayout {
    private static final LayoutStyle defaultStyle = LayoutStyle.List;
    /**
     * Layout inflated for the Detail style when no detail layout attribute is given.
     */
    private static final int defaultLayout = LayoutIds.loadingDetail;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private enum LayoutStyle {
        List, Grid, Detail
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        boolean isSpinnerEnabled = isSpinnerEnabled(context);
        int defaultItemLayout = ConfigurableRecyclerView.DEFAULT_LAYOUT;
        int defaultItemLayoutRes = defaultLayout;
        int defaultItemSpacing = context.getResources().getDimensionPixelSize(DimenIds.loadingViewItemSpacing);
        // The layout style is stored as an enum ordinal, so the default List becomes 0.
        int defaultLayoutStyle = defaultStyle.ordinal();

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableIds.loadingView);
        int itemCount;
        int itemLayout;
        int itemLayoutRes;
        int itemSpacing;
        int layoutStyle;
        boolean showSpinner;
        int spanCount;
        try {
            itemCount = styledAttributes.getInteger(StyleableIds.loadingViewItemCount, 6);
            itemLayout = styledAttributes.getResourceId(StyleableIds.loadingViewItemLayout, defaultItemLayout);
            itemLayoutRes =
                    styledAttributes.getResourceId(StyleableIds.loadingViewDetailLayout, defaultItemLayoutRes);
            itemSpacing = styledAttributes.getDimensionPixelSize(StyleableIds.loadingViewItemSpacing, defaultItemSpacing);
            // Used below as an index into LayoutStyle.values(): 0 is List, 1 Grid, 2 Detail.
            layoutStyle = styledAttributes.getInteger(StyleableIds.loadingViewLayoutStyle, defaultLayoutStyle);
            // An explicit showSpinner attribute overrides the shared preference.
            showSpinner = styledAttributes.getBoolean(StyleableIds.loadingViewShowSpinner, isSpinnerEnabled);
            spanCount = styledAttributes.getInteger(StyleableIds.loadingViewSpanCount, 2);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            styledAttributes.recycle();
        }

        // The spinner wins over any layout style; Detail inflates one layout; List and Grid both
        // build a recycler view and differ only in the grid flag passed with the span count.
        if (showSpinner) {
            LayoutInflater.from(context).inflate(LayoutIds.loadingSpinner, this, true);
        } else if (LayoutStyle.values()[layoutStyle] == LayoutStyle.Detail) {
            LayoutInflater.from(context).inflate(itemLayoutRes, this, true);
        } else {
            ConfigurableRecyclerView recyclerView = new ConfigurableRecyclerView(context);
            // Fills this view, since the recycler view is created in code and has no layout params
            // of its own.
            setViewToMatchParent(recyclerView);
            boolean isGrid = LayoutStyle.values()[layoutStyle] == LayoutStyle.Grid;
            recyclerView.setup(context, itemCount, itemLayout, itemSpacing, isGrid, spanCount);
            addView(recyclerView);
        }
    }

    public static boolean isSpinnerEnabled(Context context) {
        // Reads the use_spinner_key flag from the private animation_preferences file, defaulting
        // to true when it was never written.
        SharedPreferences preferences = context.
                getSharedPreferences("animation_preferences", Context.MODE_PRIVATE);

        return preferences.getBoolean("use_spinner_key", true);
    }

    private void setViewToMatchParent(View view) {
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        view.setLayoutParams(params);
    }
}
