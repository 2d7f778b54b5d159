/*
 * Adapter for scan offers that keeps, alongside the list, a map from offer id to row position for
 * each clipped offer. The map is filled from the initial list and from each addAll, updated by
 * clip results, and passed to the listener with clip requests and syncs. Row clicks and
 * radio-button clicks become listener calls. The listener's replies come back through onClipResult
 * and onUnclipResult, which set the row's status and redraw it.
 */
package app.scan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.offers.OfferResponseAdapter;

import app.offers.OfferResponseViewHolder;

import com.solvarix.offers.core.model.OfferResponse;
import com.olo.pritavel.R;

import java.util.HashMap;
import java.util.List;

public class ScanOffersAdapter extends OfferResponseAdapter {

    private final OfferItemListener listener;
    /**
     * Offer id to row index at the moment the entry was recorded.
     */
    private final HashMap<Integer, Integer> clippedPositions;

    private void onClipButtonClick(OfferViewHolder viewHolder, View v) {
        // -1 means the holder is no longer tied to a row, so such clicks are ignored.
        int adapterPosition = viewHolder.getAdapterPosition();
        if (getDataList() != null && adapterPosition != -1) {
            OfferResponse offerResponse = getItemAt(adapterPosition);
            // A clipped row asks for an unclip; any other status asks for a clip and passes the
            // current map.
            if ("clipped".equalsIgnoreCase(offerResponse.getProcessingStatus())) {
                OfferItemListener offerItemListener = listener;
                if (offerItemListener != null) {
                    offerItemListener.onUnclipRequested(offerResponse.getId(), adapterPosition);
                    return;
                }
                return;
            }
            OfferItemListener offerItemListener = listener;
            if (offerItemListener != null) {
                offerItemListener.onClipRequested(offerResponse.getId(), clippedPositions, adapterPosition);
            }
        }
    }

    private void onItemClick(OfferViewHolder offerViewHolder, View view) {
        int adapterPosition = offerViewHolder.getAdapterPosition();
        if (listener != null && getDataList() != null && adapterPosition != -1) {
            listener.onOfferClicked(getDataList().get(adapterPosition), adapterPosition);
        }
    }

    public void clearSelection() {
        // Passes the current clipped map to the listener and leaves the map itself unchanged.
        listener.onClippedPositionsSync(clippedPositions);
    }

    public void onClipResult(int offerResId, int position, boolean isClipping) {
        if (isClipping) {
            // Only a successful clip records the id. Example: onClipResult(42, 3, true) stores 42
            // to 3 and marks row 3 clipped. A failed clip leaves the map alone and marks the row
            // pending.
            clippedPositions.put(offerResId, position);
        }
        // A negative position skips the row update; unlike onUnclipResult, there is no lookup by
        // id.
        if (position > -1) {
            OfferResponse itemAt = getItemAt(position);
            String status = "clipped";
            if (!isClipping) {
                status = "pending";
            }
            itemAt.setProcessingStatus(status);
            notifyItemChanged(position);
        }
    }

    /**
     * Opposite of onClipResult: true drops the id and marks the row "pending", false marks it
     * "clipped". A negative position is resolved by id, and an id not in the list changes nothing.
     */
    public void onUnclipResult(int offerResId, int position, boolean isClipping) {
        if (isClipping) {
            clippedPositions.remove(Integer.valueOf(offerResId));
        }
        // Finds the first row with this id; for example, id 7 at index 2 sets position to 2.
        if (position <= -1) {
            int size = getDataList().size();
            for (int i = 0; i < size; i++) {
                if (offerResId == getDataList().get(i).getId()) {
                    position = i;
                    break;
                }
            }
        }
        if (position > -1) {
            OfferResponse itemAt = getItemAt(position);
            String status = "pending";
            if (!isClipping) {
                status = "clipped";
            }
            itemAt.setProcessingStatus(status);
            notifyItemChanged(position);
        }
    }

    @Override
    public void addAll(List<OfferResponse> newList) {
        // Positions are computed as if the new items follow the current ones. With 4 rows, a
        // clipped third new item is recorded at 2 + 4 = 6.
        int newItemCount = newList.size();
        int currentListSize = getDataList().size();
        for (int i = 0; i < newItemCount; i++) {
            if ("clipped".equalsIgnoreCase(newList.get(i).getProcessingStatus())) {
                clippedPositions.put(newList.get(i).getId(), i + currentListSize);
            }
        }
        // The map is filled before super.addAll, so the size read above is the size before the new
        // items.
        super.addAll(newList);
    }

    @Override
    public void clear() {
        super.clear();
        // The map is cleared together with the list, so ids from earlier rows are not kept.
        clippedPositions.clear();
    }

    public ScanOffersAdapter(List<OfferResponse> offerResponsesList, OfferItemListener listener) {
        super(offerResponsesList, listener);
        clippedPositions = new HashMap<>();
        this.listener = listener;
        // Seeds the map with clipped items at their list indexes; an id that appears twice keeps
        // the later index.
        int offerResponsesListSize = offerResponsesList.size();
        for (int i = 0; i < offerResponsesListSize; i++) {
            if ("clipped".equalsIgnoreCase(offerResponsesList.get(i).getProcessingStatus())) {
                clippedPositions.put(offerResponsesList.get(i).getId(), i);
            }
        }
    }

    /**
     * The cast holds because createNormalViewHolder creates only OfferViewHolder instances.
     */
    @Override
    protected void bindNormalViewHolder(OfferResponseViewHolder offerResponseViewHolder, int position) {
        ((OfferViewHolder) offerResponseViewHolder).bind3(getItemAt(position));
    }

    public void selectOffer(int offerResId, int position) {
        OfferResponse offerResponse;
        // A negative position is resolved by searching for the id. If no row matches,
        // offerResponse stays null and no clip is requested.
        if (position <= -1) {
            int size = getDataList().size();
            position = 0;
            while (true) {
                if (position >= size) {
                    offerResponse = null;
                    break;
                } else if (offerResId == getDataList().get(position).getId()) {
                    offerResponse = getDataList().get(position);
                    break;
                } else {
                    position++;
                }
            }
        } else {
            offerResponse = getItemAt(position);
        }
        // Offers that are already clipped are not requested again, and the resolved position is
        // passed on.
        if (offerResponse != null && !"clipped".equalsIgnoreCase(offerResponse.getProcessingStatus())) {
            OfferItemListener offerItemListener = listener;
            if (offerItemListener != null) {
                offerItemListener.onClipRequested(offerResId, clippedPositions, position);
            }
        }
    }

    @Override
    protected OfferViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_items, parent, false);
        OfferViewHolder offerViewHolder = new OfferViewHolder(itemView);
        itemView.setOnClickListener(view -> onItemClick(offerViewHolder, view));
        offerViewHolder.radioButton.setOnClickListener(view -> onClipButtonClick(offerViewHolder, view));
        return offerViewHolder;
    }
}
