/*
 * Adds one footer row after the data to the empty-aware adapter, showing a loading view or an
 * error view. The host screen sets both flags and must send its own change notifications, since
 * the setters notify nothing. Counting and view typing add the footer position, creation inflates
 * the footer layouts for types 333 and 444, and binding skips both footer holders.
 */
package com.solvarix.uikit.widget.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resids.LayoutIds;

import com.solvarix.corekit.models.data.BaseData;

import java.util.List;

public abstract class EndlessAdapter<D extends BaseData, VH extends RecyclerView.ViewHolder> extends BaseListAdapter2<D, VH> {
    private boolean footerVisible = false;
    private boolean footerError = false;

    public EndlessAdapter(List<D> dataList) {
        super(dataList);
    }

    public boolean isFooterError() {
        return footerError;
    }

    public boolean isFooterVisible() {
        return footerVisible;
    }

    /**
     * Same value as isFooterVisible.
     */
    public boolean hasLoadingFooter() {
        return isFooterVisible();
    }

    public void setFooterVisible(boolean footerVisible) {
        // Only stores the flag; callers notify the adapter themselves, as the list screens'
        // onLoadMore does by comparing counts before and after.
        this.footerVisible = footerVisible;
    }

    public void setFooterError(boolean footerError) {
        this.footerError = footerError;
    }

    @Override
    public int getItemCount() {
        int result = 0;
        if (isFooterVisible()) {
            // With the footer shown, the count is the data size plus one, and an empty list
            // contributes nothing: 0 items give 1, 4 items give 5.
            result += 1 + (isListEmpty() ? 0 : super.getItemCount());
        } else {
            result = super.getItemCount();
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        int result = super.getItemViewType(position);
        // Positions at or past the base count are the footer; e.g. 4 items, position 4.
        // footerError picks 444, the error footer, otherwise 333, the loading footer.
        if (isFooterVisible() && position >= super.getItemCount()) {
            result = footerError ? 444 : 333;
        }
        return result;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Footer holders have nothing to bind; only data and empty rows reach the base class.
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
        // Unchecked cast as in the base class: footer holders come back typed as VH.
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
