/*
 * Supplies restaurants to a RecyclerView and tracks a single selection, both as an object and as a
 * position. The selected object is kept through data refreshes, and setDataList finds its new
 * position by id. setSelectedRestaurant and the row click handler move the position and refresh
 * only the old and new rows. Clicks on rows that are unavailable, or that need a login the user
 * lacks, are ignored.
 */
package com.nornelia.android.olo.ui.restaurant;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;

import java.util.List;

public class RestaurantListAdapter extends BaseListAdapter<Restaurant, RestaurantItemViewHolder> {

    private int selectedPosition = RecyclerView.NO_POSITION;
    private OnListItemClickListener<Restaurant> listItemClickListener;

    private Restaurant selectedRestaurant;

    public RestaurantListAdapter(OnListItemClickListener<Restaurant> listener) {
        listItemClickListener = listener;
    }

    /**
     * Linear search that compares ids through intValue. It returns NO_POSITION when the list is
     * null or nothing matches. selectedRestaurant must not be null.
     */
    private int getSelectedRestaurantPosition(List<Restaurant> restaurants, Restaurant selectedRestaurant) {
        if (restaurants != null) {
            for (int i = 0; i < restaurants.size(); i++) {
                if (restaurants.get(i).getId().intValue() == selectedRestaurant.getId().intValue()) {
                    return i;
                }
            }
        }

        return RecyclerView.NO_POSITION;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_restaurant_message;
    }

    @Override
    public void setDataList(List<Restaurant> data) {
        // The position is recomputed before super.setDataList, so rows bound from the new data use
        // the new index.
        if (selectedRestaurant != null)
            selectedPosition = getSelectedRestaurantPosition(data, selectedRestaurant);
        else selectedPosition = RecyclerView.NO_POSITION;

        super.setDataList(data);
    }

    /**
     * If the restaurant is not in the current list, it is still stored, but the position and rows
     * stay unchanged. Example: moving the selection from row 2 to row 5 rebinds only rows 2 and 5.
     */
    public void setSelectedRestaurant(Restaurant selectedRestaurant) {
        this.selectedRestaurant = selectedRestaurant;
        int newSelectedPosition = getSelectedRestaurantPosition(dataList, selectedRestaurant);
        if (newSelectedPosition != RecyclerView.NO_POSITION) {
            if (selectedPosition != RecyclerView.NO_POSITION) notifyItemChanged(selectedPosition);
            selectedPosition = newSelectedPosition;
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    protected void onBindListViewHolder(RestaurantItemViewHolder holder, int position) {
        final Restaurant data = dataList.get(position);
        holder.bind(data, selectedPosition);
    }

    @Override
    protected RestaurantItemViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restaurant_list, parent, false);
        RestaurantItemViewHolder holder = new RestaurantItemViewHolder(itemView);
        itemView.setOnClickListener(v -> {
            // Reads the position at click time rather than at bind time. NO_POSITION appears while
            // a row is being removed, and that click is dropped.
            final int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition == RecyclerView.NO_POSITION) return;
            final Restaurant clickedRestaurant = dataList.get(clickedPosition);
            boolean restaurantIsEnabled =
                    OloSdk.isLoggedIn() || clickedRestaurant.getSupportsGuestOrdering();
            if (clickedRestaurant.getIsAvailable() && restaurantIsEnabled) {
                selectedRestaurant = clickedRestaurant;
                int previousSelectedPosition = selectedPosition;
                selectedPosition = clickedPosition;

                // Clicking the row that is already selected refreshes nothing, but the listener
                // below is still called.
                if ((previousSelectedPosition != RecyclerView.NO_POSITION) && (previousSelectedPosition != selectedPosition)) {
                    notifyItemChanged(previousSelectedPosition);
                }

                if (previousSelectedPosition != selectedPosition) {
                    notifyItemChanged(selectedPosition);
                }

                if (listItemClickListener != null) {
                    listItemClickListener.onItemClickListener(selectedRestaurant);
                }
            }
        });

        return holder;
    }
}
