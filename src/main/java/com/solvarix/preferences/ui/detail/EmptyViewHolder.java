/*
 * Row shown in place of domain items, with a text line whose message the adapter sets through
 * setEmptyMessage.
 */
package com.solvarix.preferences.ui.detail;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import resourceids.ViewIds;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public TextView mEmptyTextView;

    /**
     * The constructor is package-private, so only classes in this package can create this holder.
     */
    EmptyViewHolder(View itemView) {
        super(itemView);
        mEmptyTextView = (TextView) itemView.findViewById(ViewIds.empty_text);
    }

    public void setEmptyMessage(String emptyMessage){
        mEmptyTextView.setText(emptyMessage);
    }
}
