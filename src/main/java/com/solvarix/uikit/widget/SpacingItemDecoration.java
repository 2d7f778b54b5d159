package com.solvarix.uikit.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int topSpacing;

    public SpacingItemDecoration(final int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // No top spacing is added when parent.getChildAdapterPosition(view) returns 0. Other sides of outRect are not
        // set here.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = topSpacing;
        }
    }
}
