/*
 * Holds the three text views of one favourite row and fills them from a Favorite. Each view whose
 * source value is empty or missing is hidden, so the row collapses around absent fields.
 */
package com.nornelia.android.olo.ui.user.favorite;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.ui.R;

public class FavoriteOrderViewHolder extends RecyclerView.ViewHolder {
    private TextView favoriteName;
    private TextView vendorName;
    private TextView numberofItems;

    public FavoriteOrderViewHolder(@NonNull View itemView) {
        super(itemView);
        favoriteName = itemView.findViewById(R.id.favorite_name);
        vendorName = itemView.findViewById(R.id.vendor_name);
        numberofItems = itemView.findViewById(R.id.number_of_items);
    }

    /**
     * Every branch sets visibility explicitly, because a recycled holder may still carry the state
     * left by a previous favourite.
     */
    public void bind(Favorite favorite) {
        Context context = itemView.getContext();
        if (!TextUtils.isEmpty(favorite.getName())) {
            favoriteName.setText(favorite.getName());
            favoriteName.setVisibility(View.VISIBLE);
        } else {
            favoriteName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(favorite.getVendorName())) {
            vendorName.setText(favorite.getVendorName());
            vendorName.setVisibility(View.VISIBLE);
        } else {
            vendorName.setVisibility(View.GONE);
        }

        // The product list size both picks the plural form and fills the format argument. For
        // example, 1 product selects the singular form and 3 selects the plural one. An empty,
        // non-null list still shows, with a count of 0.
        if (favorite.getProducts() != null) {
            numberofItems.setText(context.getResources()
                .getQuantityString(R.plurals.favorite_order_number_of_items,favorite.getProducts().size(),
                    favorite.getProducts().size()));
            numberofItems.setVisibility(View.VISIBLE);
        } else {
            numberofItems.setVisibility(View.GONE);
        }
    }
}
