/*
 * Adapts a caller-owned list to a RecyclerView. When the list is null or empty it shows a single
 * full-height message row, and every other row goes to subclasses through createNormalViewHolder
 * and bindNormalViewHolder. Row counts, view types and binding are routed around that empty case
 * here. Each mutator changes the shared list first and then sends the matching change
 * notification, so rows and data stay in step.
 */
package com.solvarix.uikit.widget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resids.IdResources;
import app.resids.LayoutIds;
import app.resids.StringResources;

import com.solvarix.corekit.models.data.BaseData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseListAdapter2<D extends BaseData, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    /**
     * Type reported for data rows; 111 below is reported for every position while the list is
     * empty and selects the empty-message row in onCreateViewHolder.
     */
    protected static final int VIEW_TYPE_NORMAL = 0;
    protected static final int VIEW_TYPE_HEADER = 111;
    private final List<D> mDataList;
    /**
     * Defaults to -1 and is only reachable through the getter and setter; nothing in this class
     * reads it.
     */
    private int mPlaceHolderResource = -1;
    /**
     * String resource shown in the empty row, read when that holder is created, so a change via
     * setCustomEmptyMessageResource applies to empty rows created afterwards.
     */
    private int emptyMessageResource = StringResources.emptyMessage;

    /**
     * Sets the data list to adapt, it uses it as container
     *
     * @param dataList the data list to modify
     */
    public BaseListAdapter2(List<D> dataList) {
        // The reference is kept, not copied: edits made through the caller's own reference show up
        // here, but the views are only notified for changes made through these methods.
        this.mDataList = dataList;
    }

    public void addAll(List<D> newItems) {
        mDataList.addAll(newItems);
        // Notifies the whole set rather than a range, which also covers leaving the single empty
        // row when the list was empty before.
        notifyDataSetChanged();
    }

    /**
     * Inserts at position, shifting later items down by one, and notifies that single insertion.
     */
    protected void addItem(int position, D newProduct) {
        mDataList.add(position, newProduct);
        notifyItemInserted(position);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Called only for data rows while the list has items; position indexes straight into the data
     * list.
     */
    protected abstract void bindNormalViewHolder(VH holder, int position);

    public List<D> getDataList() {
        return mDataList;
    }

    protected D getItemAt(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as one row, the empty-message row: 0 items gives 1, 3
        // items give 3.
        int result = 0;
        if (isListEmpty()) {
            result = 1;
        } else {
            result = mDataList.size();
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        int result = VIEW_TYPE_NORMAL;
        // While empty, the only position, 0, gets type 111.
        if (isListEmpty()) {
            result = VIEW_TYPE_HEADER;
        }
        return result;
    }

    public int getPlaceHolderResource() {
        return mPlaceHolderResource;
    }

    public void insertItems(int from, List<D> items) {
        // The notified range starts at from and spans items.size() rows.
        mDataList.addAll(from, items);
        notifyItemRangeInserted(from, items.size());
    }

    protected boolean isListEmpty() {
        // A null list counts as empty here, so count and view type fall back to the empty row.
        return mDataList == null || mDataList.isEmpty();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // this is an empty view so we bind nothing
        if (!(holder instanceof EmptyViewHolder) && !isListEmpty()) {
            // Reached only for holders from createNormalViewHolder while data exists.
            bindNormalViewHolder(holder, position);
        }
    }

    protected abstract VH createNormalViewHolder(ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.emptyView, parent, false);
            // Forces full height so the message fills the list area whatever the layout file sets.
            view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            TextView text = (TextView) view.findViewById(IdResources.emptyText);
            // The int overload of setText treats the value as a string resource id.
            text.setText(emptyMessageResource);
            result = new EmptyViewHolder(view);
        } else {
            result = createNormalViewHolder(parent, viewType);
        }
        // The cast is unchecked because of erasure, so the empty holder comes back typed as VH;
        // code that reads it as a subclass type must first test for EmptyViewHolder, as
        // onBindViewHolder does.
        @SuppressWarnings("unchecked") VH outViewHolder = (VH) result;
        return outViewHolder;
    }

    /**
     * Removes an item from the data list in the specified position
     *
     * @param position the position where the item is
     * @return the removed item or null if not removed
     */
    public D removeItem(int position) {
        D result = null;
        // Negative or out-of-range positions return null and send no notification; e.g. size 3,
        // position 3 gives null.
        if (mDataList.size() > 0 && position >= 0 && position < mDataList.size()) {
            result = mDataList.remove(position);
            notifyItemRemoved(position);
        }
        return result;
    }

    protected D replaceItemAt(int position, D newProduct) {
        // Returns the replaced element; an out-of-range position throws as List.set does.
        D old = mDataList.set(position, newProduct);
        notifyItemChanged(position);
        return old;
    }

    public void setCustomEmptyMessageResource(int emptyMessageResource) {
        this.emptyMessageResource = emptyMessageResource;
    }

    public void setPlaceHolderResource(int placeHolderResource) {
        this.mPlaceHolderResource = placeHolderResource;
    }

    public void sort(Comparator<? super D> comparator) {
        // Sorts the shared list in place, then rebinds every row since any position may have
        // moved.
        Collections.sort(mDataList, comparator);
        notifyDataSetChanged();
    }

    public void addItem(D newProduct) {
        mDataList.add(newProduct);
        // After the add, the new item's index is the size minus one.
        notifyItemInserted(mDataList.size() - 1);
    }

    /**
     * Holder for the empty-message row; it carries no data and binding skips it.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
