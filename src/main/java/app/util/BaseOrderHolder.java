/*
 * A RecyclerView view holder that only passes its item view to the superclass.
 */
package app.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseOrderHolder extends RecyclerView.ViewHolder {

    public BaseOrderHolder(View itemView) {
        super(itemView);
    }
}
