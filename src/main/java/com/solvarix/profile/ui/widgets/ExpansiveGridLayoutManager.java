/*
 * A grid layout manager that refuses vertical scrolling and measures every adapter item during
 * onMeasure, so the RecyclerView takes the size of its whole content. Each item is measured
 * through measureScrapChild, which fills the shared two-slot mMeasuredDimension array that the
 * loop reads right after each call.
 */
package com.solvarix.profile.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExpansiveGridLayoutManager extends GridLayoutManager {


    /**
     * Scratch width and height of the item measured last, reused on every loop pass. Slot 0 is the
     * width and slot 1 the height, both with margins included.
     */
    private final int[] mMeasuredDimension = new int[2];

    public ExpansiveGridLayoutManager(Context context, int columns) {
        super(context, columns);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = 0;
        int width = 0;
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // Loops over the adapter item count. Each child is measured
        // under UNSPECIFIED specs.
        for (int i = 0; i < state.getItemCount(); i++) {
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i,
                            View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            // Only the first item of each row or column adds to the total along the orientation;
            // that item's position is a multiple of the span count. The cross size is taken from
            // item 0 alone. For example, vertical with span 3 and seven items each 100 pixels
            // tall: positions 0, 3 and 6 add up to a height of 300.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                if (i % getSpanCount() == 0) {
                    width += mMeasuredDimension[0];
                }
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                if (i % getSpanCount() == 0) {
                    height += mMeasuredDimension[1];
                }
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }

            }
        }

        // An EXACTLY spec keeps the parent's size. AT_MOST and UNSPECIFIED both take the summed
        // content size.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            widthSize = width;
        }

        if (heightMode != View.MeasureSpec.EXACTLY) {
            heightSize = height;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Gets a view for the position from the recycler and measures it with the padding removed and
     * its own layout params. It writes the size plus margins into the array, then hands the view
     * back to the recycler. If no view comes back, the array keeps the previous item's values.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        if (view != null) {
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), p.width),
                    ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), p.height));
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            recycler.recycleView(view);
        }
    }


}
