/*
 * Holds the placeholder row's text view, found once by id in the constructor; bind sets that text
 * from a string resource id through TextView.setText(int).
 */
package com.nornelia.android.olo.ui.base.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

public class EmptyListViewHolder extends RecyclerView.ViewHolder {

    private TextView emptyMessageTextView;

    public EmptyListViewHolder(View itemView) {
        super(itemView);
        emptyMessageTextView = itemView.findViewById(R.id.empty_text);
    }

    public void bind(int message) {
        emptyMessageTextView.setText(message);
    }

}
