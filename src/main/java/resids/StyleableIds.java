/*
 * Exposes the LoadingView and RatingView attribute arrays from R, with the index of each
 * attribute. The indices are used to read values from the TypedArray that obtainStyledAttributes
 * returns for that array.
 */
package resids;

import com.olo.pritavel.R;

/**
 * Attribute sets of the uikit widgets and the positions of their attributes.
 */
public final class StyleableIds {
    public static final int[] loadingView = R.styleable.LoadingView;
    /**
     * Each index is valid only against the array declared just above it. A LoadingView index used
     * on a RatingView TypedArray would read the wrong attribute or none.
     */
    public static final int loadingViewDetailLayout = R.styleable.LoadingView_loadingViewDetailLayout;
    public static final int loadingViewItemCount = R.styleable.LoadingView_loadingViewItemCount;
    public static final int loadingViewItemLayout = R.styleable.LoadingView_loadingViewItemLayout;
    public static final int loadingViewItemSpacing = R.styleable.LoadingView_loadingViewItemSpacing;
    public static final int loadingViewLayoutStyle = R.styleable.LoadingView_loadingViewLayoutStyle;
    public static final int loadingViewShowSpinner = R.styleable.LoadingView_loadingViewShowSpinner;
    public static final int loadingViewSpanCount = R.styleable.LoadingView_loadingViewSpanCount;
    public static final int[] ratingView = R.styleable.RatingView;
    public static final int ratingViewMinimumRating = R.styleable.RatingView_ratingViewMinimumRating;
    public static final int ratingViewStarDrawable = R.styleable.RatingView_ratingViewStarDrawable;
    public static final int ratingViewTotalItems = R.styleable.RatingView_ratingViewTotalItems;
}
