/*
 * Base RecyclerView adapter that shows one placeholder row with a message when its list is null or
 * empty, and otherwise hands row creation and binding to subclasses. getItemCount and
 * getItemViewType test the same list, so an empty list gives one row of the reserved type.
 * onCreateViewHolder routes that type to createEmptyViewHolder, and onBindViewHolder fills the
 * placeholder with getEmptyListMessage. A concrete subclass must also supply onEmptyClick.
 */
package app.location;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class EmptyListAdapter<D, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> implements EmptyViewHolder.EmptyClickListener {

    /**
     * A subclass view type equal to this value would be created as a placeholder holder instead.
     */
    private static final int EMPTY_VIEW_TYPE = 123;
    protected List<D> dataList;

    @Override
    public int getItemCount() {
        // A missing or empty list still shows one row holding the empty message
        if (this.dataList == null || this.dataList.isEmpty()) {
            return 1;
        }
        return this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.dataList == null || this.dataList.isEmpty()) {
            return EMPTY_VIEW_TYPE;
        }
        // The default is 0 for every position, so data rows share one type unless a subclass
        // overrides this.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final V holder, int position) {
        // The branch is chosen by the holder's class, not by the position.
        if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).bind(getEmptyListMessage());
        } else {
            onBindListViewHolder(holder, position);
        }
    }

    @Override
    public V onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            return (V) createEmptyViewHolder(parent);
        }

        return onCreateListViewHolder(parent, viewType);
    }

    protected abstract int getEmptyListMessage();

    protected abstract V onCreateListViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent);

    protected abstract void onBindListViewHolder(V holder, int position);

    public void setDataList(List<D> dataList) {
        if (dataList != null) {
            // The copy keeps later changes to the caller's list from changing the rows shown.
            this.dataList = new ArrayList<>(dataList);
        } else {
            this.dataList = null;
        }

        // Redraws every row, so the list switches between the placeholder and real data.
        notifyDataSetChanged();
    }

}
