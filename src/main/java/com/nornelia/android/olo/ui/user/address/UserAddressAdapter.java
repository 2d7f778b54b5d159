/*
 * Shows delivery addresses as radio-style rows and tracks the checked row by its index in the
 * list, with -1 meaning none. The selection comes from an address id set before the list arrives,
 * or from the first bound row flagged default, or from a card tap. A card tap moves the selection
 * at once, redraws the affected rows and reports the tap through the listener.
 * retractSelectedPosition swaps back to the earlier index when the caller's request fails, and
 * removeAddress keeps the index on the same address after a row is removed.
 */
package com.nornelia.android.olo.ui.user.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;

import java.math.BigInteger;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter used for displaying a user's delivery addresses.
 *
 */

public class UserAddressAdapter extends BaseListAdapter<DeliveryAddress, UserAddressViewHolder> {
    /**
     * Index into dataList of the checked row; -1 when nothing is checked.
     */
    private int selectedPosition = -1;
    /**
     * Selection held before the latest card tap, kept so retractSelectedPosition can restore it.
     */
    private int prevSelectedPosition = -1;

    private OnAddressClickListener addressClickListener;
    /**
     * Id to select whenever setDataList receives a list; it stays set, so each later list selects
     * it again if present.
     */
    private BigInteger selectedAddressId;


    public UserAddressAdapter(OnAddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
    }

    public UserAddressAdapter(BigInteger selectedAddressId, OnAddressClickListener addressClickListener) {
        this.addressClickListener = addressClickListener;
        this.selectedAddressId = selectedAddressId;
    }

    @Override
    protected void onBindListViewHolder(UserAddressViewHolder holder, int position) {
        // Only the first bound row flagged default claims an empty selection; once an index is
        // set, default flags are ignored, so an explicit id or a tap takes priority.
        if (selectedPosition == -1 && dataList.get(position).getIsDefault()) {
            selectedPosition = position;
        }
        holder.bind(dataList.get(position), selectedPosition);
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.user_empty_address_message;
    }

    @Override
    protected UserAddressViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_address, parent, false);

        UserAddressViewHolder userAddressViewHolder = new UserAddressViewHolder(view);
        userAddressViewHolder.setViewClickListener(clickedView -> {
            // -1 means the holder is no longer bound to a row, so the tap is dropped.
            int position = userAddressViewHolder.getAdapterPosition();
            if (position == -1) {
                return;
            }
            boolean performClick = true;

            // Only a card tap changes the selection; other views, such as the delete icon, go
            // straight to the listener. Example: row 2 checked, tap row 4: prev=2, selected=4,
            // rows 2 and 4 redraw, listener runs. Tap row 4 again: prev=4, nothing redraws and the
            // listener is skipped.
            if (clickedView.getId() == R.id.card_view) {
                prevSelectedPosition = selectedPosition;
                selectedPosition = position;
                //Update changed item
                if (prevSelectedPosition != -1 && prevSelectedPosition != position) {
                    notifyItemChanged(prevSelectedPosition);
                }
                //Update current selected item if its different from the previously selected one. Do not execute the listener
                if (prevSelectedPosition == position) {
                    performClick = false;
                } else {
                    notifyItemChanged(selectedPosition);
                }
            }
            if (addressClickListener != null && performClick) {
                addressClickListener.onAddressItemClick(clickedView, dataList.get(position));
            }
        });
        return userAddressViewHolder;
    }

    /**
     * Null when no row is checked.
     */
    public DeliveryAddress getSelectedAddress() {
        if (selectedPosition != -1) {
            return dataList.get(selectedPosition);
        }
        return null;
    }

    public void removeAddress(BigInteger addressId){
        int position = 0;
        // position advances with the iterator, so it is always the index of the address just
        // returned.
        for (ListIterator<DeliveryAddress> iterator = dataList.listIterator(); iterator.hasNext(); position++) {
            DeliveryAddress address = iterator.next();
            if (address.getId().equals(addressId)) {
                iterator.remove();
                // Removing the checked row clears the selection; removing a row above it shifts it
                // up, e.g. checked 3, remove 1, checked becomes 2. Only the first matching id is
                // removed.
                if (position == selectedPosition) {
                    selectedPosition = -1;
                } else if (selectedPosition > position) {
                    selectedPosition--;
                }
                notifyItemRemoved(position);
                break;
            }
        }
    }

    /**
     * Retracts the changes made to the adapter position. This is called in case the default address
     * update call to the backend fails
     */
    public void retractSelectedPosition() {
        // Swaps current and previous: after prev=2, selected=4 a retract gives selected=2, prev=4,
        // and a second retract restores the tapped state.
        int newSelectedPosition = prevSelectedPosition;
        prevSelectedPosition = selectedPosition;
        selectedPosition = newSelectedPosition;

        //invalidate the changed elements so the setChecked() method is called
        if (prevSelectedPosition != -1 && prevSelectedPosition != selectedPosition) {
            notifyItemChanged(prevSelectedPosition);
        }
        if (selectedPosition != -1 && prevSelectedPosition != selectedPosition) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * The address with this id becomes the selected row when the next list arrives.
     */
    public void setSelectedAddressId(BigInteger selectedAddressId) {
        this.selectedAddressId = selectedAddressId;
    }

    @Override
    public void setDataList(List<DeliveryAddress> dataList) {
        super.setDataList(dataList);
        //Check for selected address that is passed as an argument to this adapter
        if (selectedAddressId != null) {
            // If the id is not in the new list, the earlier selectedPosition is kept as it was.
            for (int i = 0; i < dataList.size(); i++) {
                if (selectedAddressId.equals(dataList.get(i).getId())) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }
}
