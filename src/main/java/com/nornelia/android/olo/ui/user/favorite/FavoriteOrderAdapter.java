/*
 * Turns a list of Favorite objects into rows. Each row inflates the same item layout and is bound
 * through FavoriteOrderViewHolder. The base adapter holds the data list and shows the empty
 * message returned here. A tap on a row hands the tapped Favorite to the listener given at
 * construction.
 */
package com.nornelia.android.olo.ui.user.favorite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

public class FavoriteOrderAdapter extends BaseListAdapter<Favorite, FavoriteOrderViewHolder> {

    /**
     * May be null, in which case row taps are ignored.
     */
    private OnListItemClickListener<Favorite> listItemClickListener;

    public FavoriteOrderAdapter(OnListItemClickListener<Favorite> listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.favorite_order_empty_message;
    }

    @Override
    protected void onBindListViewHolder(@NonNull FavoriteOrderViewHolder holder, int position) {
        holder.bind(dataList.get(position));
    }

    @NonNull
    @Override
    protected FavoriteOrderViewHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        View favoriteOrderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_order,
            parent, false);
        FavoriteOrderViewHolder favoriteOrderViewHolder = new FavoriteOrderViewHolder(favoriteOrderView);
        // The listener is attached once per created holder, not on every bind. It reads the
        // holder's adapter position at click time, so after recycling or list changes the
        // favourite passed matches the row actually tapped.
        favoriteOrderViewHolder.itemView.setOnClickListener(v -> {
            int itemPosition = favoriteOrderViewHolder.getAdapterPosition();
            // NO_POSITION comes back while a row is being removed or a layout is pending, and such
            // clicks are dropped.
            if (itemPosition != RecyclerView.NO_POSITION && listItemClickListener != null) {
                listItemClickListener.onItemClickListener(dataList.get(itemPosition));
            }
        });
        return favoriteOrderViewHolder;
    }
}
