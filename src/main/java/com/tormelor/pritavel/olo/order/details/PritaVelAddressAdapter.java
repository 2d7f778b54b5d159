/*
 * Feeds a RecyclerView of delivery addresses with one header row at adapter position 0, so each
 * address row sits one past its dataList index and position - 1 maps back to it. selectedPosition
 * and previousPosition hold adapter positions, header included. A row tap moves the selection and
 * redraws both rows, and retractSelectedPosition swaps the two back. setSelectedAddress, or the
 * first default address met while binding, seeds the selection. Each bound row receives
 * selectedPosition and ticks its radio button when its own position matches.
 */
package com.tormelor.pritavel.olo.order.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.user.address.OnAddressClickListener;
import com.nornelia.android.olo.ui.user.address.UserAddressAdapter;
import com.nornelia.android.olo.ui.user.address.UserAddressViewHolder;
import com.olo.pritavel.R;

import address.AddressHeaderViewHolder;

public class PritaVelAddressAdapter extends UserAddressAdapter {
    private OnAddressClickListener clickListener;
    private AddressSelectionListener selectionListener;

    /**
     * Selection before the latest tap or retraction; retractSelectedPosition swaps it with
     * selectedPosition to undo one change.
     */
    private int previousPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;

    private void handleItemClick(PritaVelAddressViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        // A holder that is being removed or is not yet laid out reports NO_POSITION; without this
        // check that value would become the selection.
        if (position == RecyclerView.NO_POSITION) return;
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (previousPosition != RecyclerView.NO_POSITION && previousPosition != selectedPosition) {
            notifyItemChanged(previousPosition);
        }
        // Tapping the row that is already selected leaves previousPosition equal to
        // selectedPosition, so nothing is redrawn and the listener is not called.
        boolean changed = previousPosition != selectedPosition;
        if (previousPosition != selectedPosition) {
            notifyItemChanged(selectedPosition);
        }
        if (clickListener != null && changed) {
            // position - 1 skips the header, e.g. a tap on adapter position 3 passes
            // dataList.get(2).
            clickListener.onAddressItemClick(view, dataList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // With no addresses there is no header and the base adapter's count applies; otherwise one
        // row is added for the header, e.g. 4 addresses give 5 rows.
        if (dataList == null || dataList.isEmpty()) {
            return super.getItemCount();
        } else {
            return dataList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.isEmpty()) {
            return super.getItemViewType(position);
        } else {
            // The view type is the layout resource itself, which onCreateListViewHolder inflates
            // directly.
            if (position == 0)
                return R.layout.item_pritavel_address_header;
            else
                return R.layout.item_pritavel_address;
        }
    }

    public PritaVelAddressAdapter(OnAddressClickListener clickListener, AddressSelectionListener selectionListener) {
        super(clickListener);
        this.clickListener = clickListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public void retractSelectedPosition() {
        int temp = previousPosition;
        previousPosition = selectedPosition;
        selectedPosition = temp;
        if (previousPosition != RecyclerView.NO_POSITION && previousPosition != selectedPosition) {
            notifyItemChanged(previousPosition);
        }
        if (previousPosition != selectedPosition) {
            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Ticks the row of the address with this one's id: the address that Next sends.
     */
    public void setSelectedAddress(DeliveryAddress address) {
        // Adds one to the dataList index to skip the header. If several ids match, the last one
        // wins, and an address with a null id matches none. No row is redrawn here, so the tick
        // appears when rows are next bound.
        for (int i = 0; i < dataList.size(); i++) {
            if (address.getId() != null && address.getId().equals(dataList.get(i).getId())) {
                selectedPosition = i + 1;
            }
        }
    }

    @Override
    protected void onBindListViewHolder(UserAddressViewHolder holder, int position) {
        if (position == 0)
            return; // address header
        // While nothing is selected, the first default address to be bound becomes the selection;
        // rows bound before it keep an unticked radio until they are rebound.
        if (selectedPosition == RecyclerView.NO_POSITION && dataList.get(position - 1).getIsDefault()) {
            selectedPosition = position;
        }
        holder.bind(dataList.get(position - 1), selectedPosition);
    }

    @Override
    protected UserAddressViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listView = inflater.inflate(viewType, parent, false);
        if (viewType == R.layout.item_pritavel_address_header) {
            return new AddressHeaderViewHolder(listView);
        } else {
            PritaVelAddressViewHolder viewHolder = new PritaVelAddressViewHolder(listView, selectionListener);
            // Only address rows get the tap handler; the header holder gets none here.
            viewHolder.itemView.setOnClickListener(view -> handleItemClick(viewHolder, view));
            return viewHolder;
        }
    }

    interface AddressSelectionListener {
        void onDeliveryAddressSelected(DeliveryAddress address);
    }
}
