/*
 * A RecyclerView that, once setup is called, shows a fixed number of copies of one item layout,
 * either in a grid or in a vertical list. setup chooses the layout manager, installs an adapter
 * whose rows are never bound to data, and adds a SpacingItemDecoration for the gap above each row
 * after the first. Each call to setup adds one more decoration, and RecyclerView sums the offsets
 * of all its decorations.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;

public class ConfigurableRecyclerView extends RecyclerView {

    public static final int DEFAULT_LAYOUT = LayoutIds.default_list_item;

    public ConfigurableRecyclerView(final Context context) {
        super(context);
    }

    /**
     * Reports itemCount rows, each inflated from itemLayout. Binding does nothing, so every row
     * shows the layout exactly as it was inflated.
     */
    private static class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private final int itemCount;

        private final int itemLayout;

        @Override
        public ItemViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // The parent is passed so the layout params resolve against it, with attachToRoot
            // false because RecyclerView attaches the view itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayout, viewGroup, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder viewHolder, final int position) {

        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        private ItemAdapter(final int itemCount, final int itemLayout) {
            this.itemCount = itemCount;
            this.itemLayout = itemLayout;
        }
    }

    /**
     * iconized selects a grid with spanCount columns, and spanCount is ignored otherwise. For
     * example, count 10 with spanCount 3 gives four rows, the last holding one item.
     */
    public void setup(final Context context, int count, int layout, final int topSpacing, boolean iconized, int spanCount) {
        final RecyclerView.LayoutManager layoutManager;
        if (iconized) {
            layoutManager = new GridLayoutManager(context, spanCount);
        } else {
            layoutManager = new LinearLayoutManager(context);
            ((LinearLayoutManager)layoutManager).setOrientation(RecyclerView.VERTICAL);
        }
        setLayoutManager(layoutManager);
        setAdapter(new ItemAdapter(count, layout));
        // Tells RecyclerView that adapter changes never alter its own size.
        setHasFixedSize(true);
        addItemDecoration(new SpacingItemDecoration(topSpacing));
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
