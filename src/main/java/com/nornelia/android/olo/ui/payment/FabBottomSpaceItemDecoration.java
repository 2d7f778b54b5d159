/*
 * Adds a fixed bottom offset, in pixels, below the last item of a RecyclerView so that the last
 * row can scroll clear of content drawn over the list's bottom edge.
 */
package com.nornelia.android.olo.ui.payment;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FabBottomSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public FabBottomSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position and gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        int itemCount = state.getItemCount();

        // Only the last position gets the space. The state's count reflects the adapter during
        // layout, and the itemCount check prevents a match on an empty list.
        if (itemCount > 0 && position == itemCount - 1) {
            outRect.bottom = space;
        }
    }
}
