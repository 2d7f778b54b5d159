/*
 * RecyclerView adapter base that keeps its own copy of a list and shows one placeholder row when
 * that list is null or empty. The item count and the view type both check the list, so an empty
 * list gives one row of type EMPTY_HOLDER. onCreateViewHolder inflates that row as an
 * EmptyListViewHolder, and onBindViewHolder fills it with the subclass's message resource. Rows
 * that hold data are created and bound by the subclass's abstract hooks.
 */
package com.nornelia.android.olo.ui.base.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * View type kept for the placeholder row; if a subclass returns this same value for a data
     * row, onCreateViewHolder builds a placeholder for it.
     */
    private static int EMPTY_HOLDER = 123;

    protected List<D> dataList;

    public List<D> getDataList() {
        return dataList != null ? new ArrayList<>(dataList) : null;
    }

    @Override
    public int getItemCount() {
        // Example: a null or empty list gives 1, the placeholder row, while three items give 3.
        return dataList != null && !dataList.isEmpty() ? dataList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList == null || dataList.isEmpty() ? EMPTY_HOLDER : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        if (holder instanceof EmptyListViewHolder) {
            ((EmptyListViewHolder) holder).bind(getEmptyListMessage());
        } else {
            onBindListViewHolder(holder, position);
        }
    }

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        V viewHolder;
        if (viewType == EMPTY_HOLDER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_list, parent, false);
            viewHolder = (V) new EmptyListViewHolder(v);
        } else {
            viewHolder = onCreateListViewHolder(parent, viewType);
        }
        return viewHolder;
    }

    public void setDataList(final List<D> dList) {
        if (dList != null) {
            this.dataList = new ArrayList<>(dList);
        } else {
            this.dataList = null;
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null list and an index inside it; the adapter's own copy is changed in place.
     */
    public void updateData(int index, D data) {
        dataList.set(index, data);
        notifyItemChanged(index);
    }

    protected abstract int getEmptyListMessage();

    protected abstract void onBindListViewHolder(V holder, int position);

    protected abstract V onCreateListViewHolder(ViewGroup parent, int viewType);

}
