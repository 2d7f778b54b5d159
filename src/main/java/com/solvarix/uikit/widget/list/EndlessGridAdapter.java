/*
 * Adds a loading or error footer row after the grid's rows on top of the empty-aware adapter. The
 * footer flags are set by the host and only stored here, so the host sends notifications. The
 * count adds the footer even when the empty row is showing, view typing marks positions past the
 * base count as 333 or 444, and creation and binding handle those footer holders apart from data
 * rows.
 */
package com.solvarix.uikit.widget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;

import com.solvarix.corekit.models.data.BaseData;

import java.util.List;

public abstract class EndlessGridAdapter<D extends BaseData, VH extends RecyclerView.ViewHolder>
        extends BaseListAdapter2<D, VH> {
    private boolean footerVisible = false;
    private boolean footerError = false;
    /**
     * Stored through setLoading and read by isLoading; nothing else in this class uses it.
     */
    private boolean loading;

    public EndlessGridAdapter(List<D> dataList) {
        super(dataList);
    }

    public boolean isFooterError() {
        return footerError;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setFooterVisible(boolean footerVisible) {
        // Only stores the flag; no notification is sent here.
        this.footerVisible = footerVisible;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setFooterError(boolean footerError) {
        this.footerError = footerError;
    }

    @Override
    public int getItemCount() {
        // The footer is added on top of the base count, including the empty row: 0 items with the
        // footer give 2, 4 items give 5.
        return isFooterVisible() ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int result = super.getItemViewType(position);
        // Positions at or past the base count are the footer; with 0 items it sits at position 1,
        // after the empty row. footerError picks 444 over 333.
        if (isFooterVisible() && position >= super.getItemCount()) {
            result = footerError ? 444 : 333;
        }
        return result;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Footer holders are never bound; data and empty rows go to the base class.
        if (!(holder instanceof LoadingViewHolder) && !(holder instanceof ErrorViewHolder)) {
            super.onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        // 333 and 444 must match the values getItemViewType returns.
        if (viewType == 333) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.loadingFooter, parent, false);
            result = new LoadingViewHolder(view);
        } else if (viewType == 444) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutIds.errorFooter, parent, false);
            result = new ErrorViewHolder(view);
        } else {
            result = super.onCreateViewHolder(parent, viewType);
        }
        // Unchecked cast: footer holders come back typed as VH.
        return (VH) result;
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
