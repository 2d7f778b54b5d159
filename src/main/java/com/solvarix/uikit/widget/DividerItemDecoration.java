/*
 * Draws a drawable divider between the items of a RecyclerView that uses a LinearLayoutManager,
 * and reserves room for it. getItemOffsets makes space before every item except the first, while
 * onDraw picks drawHorizontal for vertical lists and drawVertical for horizontal ones and draws
 * after each visible child. With any other layout manager both paths throw IllegalStateException,
 * and with a null drawable both do nothing.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a horizontal/vertical line as a divider between RecyclerView items depending on its orientation
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final Drawable divider;

    /**
     * The drawable is loaded once from the given resource id. Both entry points check it for null.
     */
    public DividerItemDecoration(Context context, int drawableResId) {
        divider = ContextCompat.getDrawable(context, drawableResId);
    }

    /**
     * GridLayoutManager extends LinearLayoutManager and so passes this check.
     */
    private int getOrientation(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }

    /**
     * Used for horizontal lists. Each child gets a strip of the drawable's intrinsic width just
     * past its right margin, spanning the padded height. For example, right 200, margin 8 and
     * width 2 give 208 to 210.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {

        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(
            Rect outRect,
            View view,
            RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (divider == null) {
            return;
        }
        // No offset is added when parent.getChildAdapterPosition(view) is below 1.
        if (parent.getChildAdapterPosition(view) < 1) {
            return;
        }

        // The space is reserved on the side facing the previous item, where the line drawn after
        // that item falls.
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    /**
     * Draws a horizontal line below each child of the RecyclerView
     *
     * @param canvas - used to draw visual elements
     * @param parent - RecyclerView
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The line spans the padded width and starts at each child's bottom margin. For example,
        // bottom 300, margin 0 and intrinsic height 1 fill 300 to 301.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }
}
