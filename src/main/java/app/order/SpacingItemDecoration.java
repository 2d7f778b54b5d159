/*
 * Spaces RecyclerView items evenly by giving each item the same offset on all four sides and
 * padding the list by the same amount. With a spacing of 8 px, two neighbouring items sit 16 px
 * apart, and the outer items sit 16 px from the list's edges.
 */
package app.order;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel value, used for both item offsets and list padding.
     */
    private final int spacing;

    public SpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Runs for every item, setting the same padding on each call.
        parent.setPadding(spacing, spacing, spacing, spacing);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
