/*
 * Row of star images for picking a rating, with the star drawable, star count and minimum rating
 * read from XML attributes. The stars are rebuilt whenever the count or minimum changes, which
 * resets the rating before the minimum is selected again; taps and setRating go through
 * updateRating, which selects stars up to the chosen index and clears the rest. Stars below the
 * minimum are not clickable.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.resids.AttrIds;
import app.resids.DrawableIds;
import resids.StyleableIds;

public class RatingView extends LinearLayout {
    private static final int defaultStarResId = DrawableIds.ratingStar;
    private int starResId;
    private int totalItems;
    /**
     * One ImageView per star, in display order; index i stands for a rating of i + 1.
     */
    private final List<ImageView> stars = new ArrayList<>();

    private int minimumRating = 0;
    private int rating = 0;
    private Context context;

    public interface OnRatingChangedListener { }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public int getMinimumRating() {
        return minimumRating;
    }

    public int getRating() {
        return rating;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setMinimumRating(int minimum) {
        minimumRating = minimum;
        rebuildStars();
        // rebuildStars has just set rating to 0, so any positive minimum is selected again here.
        if (rating < minimum) {
            updateRating(minimum - 1);
        }
    }

    public void setOnRatingChangedListener(OnRatingChangedListener listener) {
    }

    private void rebuildStars() {
        rating = 0;
        removeAllViews();
        stars.clear();

        // Weight 1 on the shared params spreads the stars evenly across the row's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f);
        Resources resources = context.getResources();

        for (int i = 0; i < totalItems; ++i) {
            ImageView star = new ImageView(context);
            star.setLayoutParams(layoutParams);
            star.setImageResource(starResId);

            final int position = i;
            // Only stars at or above the minimum get a listener, so the minimum stars cannot be
            // tapped off; with minimum 2, stars 0 and 1 stay fixed.
            if (i > minimumRating - 1) {
                star.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateRating(position);
                    }
                });
            }
            
            int quantity = i + 1;
            // Each star is described with a plural string, its 1-based count passed both to pick
            // the plural form and as the format argument.
            star.setContentDescription(resources.getQuantityString(AttrIds.ratingStarDescription, quantity, quantity));
            stars.add(star);
            addView(star);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray styledAttributes =
                context.obtainStyledAttributes(attrs, StyleableIds.ratingView);

        try {
            starResId = styledAttributes.getResourceId(StyleableIds.ratingViewStarDrawable, defaultStarResId);
            totalItems = styledAttributes.getInteger(StyleableIds.ratingViewTotalItems, 0);
            minimumRating = styledAttributes.getInteger(StyleableIds.ratingViewMinimumRating, 0);
        } finally {
            styledAttributes.recycle();
        }

        setOrientation(LinearLayout.HORIZONTAL);
        rebuildStars();
        if (rating < minimumRating && minimumRating <= totalItems) {
            updateRating(minimumRating - 1);
        }
    }

    public void setRating(int rating) {
        if (rating != this.rating) {
            // Ratings are 1-based while updateRating takes a star index; setRating(0) passes -1,
            // which selects nothing and clears every star.
            updateRating(rating - 1);
        }
    }

    private void updateRating(int index) {
        int oldRating = rating - 1;
        rating = index + 1;

        for (int i = 0; i <= index; ++i) {
            ImageView star = stars.get(i);
            // Example: with rating 3, tapping index 2 gives oldRating 2, so stars 0 and 1 are
            // selected while star 2 flips and the rating drops to 2; tapping index 4 instead
            // selects stars 0 to 4 and sets the rating to 5.
            if (i != index || i != oldRating) {
                star.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                star.setSelected(true);
            } else {
                // Tapping the current top star again toggles it
                star.setSelected(!star.isSelected());
                --rating;
            }
        }

        for (int i = index + 1; i < totalItems; ++i) {
            stars.get(i).setSelected(false);
        }
    }

    public void setTotalItem(int total) {
        totalItems = total;
        // Rebuilding resets the rating to 0 and the selection with it, then the minimum is
        // reselected.
        rebuildStars();
        if (rating < minimumRating && minimumRating <= totalItems) {
            updateRating(minimumRating - 1);
        }
    }
}
