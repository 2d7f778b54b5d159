/*
 * Shows a payment summary as header rows and value rows in one list. The layout resource ID
 * doubles as the view type, so onCreateListViewHolder inflates it directly and picks the holder
 * class from it, and onBindListViewHolder dispatches by holder class. An empty list defers to the
 * base adapter's view type.
 */
package com.nornelia.android.olo.ui.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

public class SummaryListAdapter extends BaseListAdapter<SummaryListItem, RecyclerView.ViewHolder>{

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_payment_summary_message;
    }

    @Override
    public int getItemViewType(int position) {
        int returnVal;

        if (dataList == null || dataList.isEmpty()) {
                returnVal = super.getItemViewType(position);
        }
        else {
            // A row is a header when it has a title or was built with isHeader true; a description
            // row with isHeader true therefore uses the header layout and shows its amount there.
            if (dataList.get(position).getSummaryHeader() != null || dataList.get(position).getIsHeader()) {
                returnVal = R.layout.item_summary_header;
            }
            else {
                returnVal = R.layout.item_summary;
            }

            return returnVal;
        }

        return returnVal;
    }

    @Override
    protected void onBindListViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SummaryListItem item = dataList.get(position);

        if (holder instanceof SummaryHeaderViewHolder) {
            ((SummaryHeaderViewHolder) holder).bind(item);
        }
        else if (holder instanceof SummaryItemViewHolder) {
            ((SummaryItemViewHolder) holder).bind(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent,false);
        RecyclerView.ViewHolder holder;

        // Any view type other than the header layout gets the plain row holder.
        if (viewType == R.layout.item_summary_header) {
            holder = new SummaryHeaderViewHolder(view);
        }
        else {
            holder = new SummaryItemViewHolder(view);
        }

        return holder;
    }
}
