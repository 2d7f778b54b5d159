/*
 * Shows offer responses in an endless list and keeps, per response id, whether a clip request is
 * pending, so that the row shows a progress bar instead of its clip icon. A clip-icon tap sends
 * the toggle to OfferResponseClipListener, marks the id as pending and redraws the row; the clip
 * icon's state comes from the response's processing status. addAll resets every added id to false.
 * The fragment re-adds the list when it reloads after a clip call, so the progress bars go away.
 */
package app.offers;

import com.olo.pritavel.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.widget.list.EndlessGridAdapter;

import java.util.HashMap;
import java.util.List;


public class OfferResponseAdapter extends EndlessGridAdapter<OfferResponse, OfferResponseViewHolder> {

    private final OfferResponseClipListener clipListener;

    private OfferResponseClickListener clickListener;

    private boolean zeroPointAsFree = false;

    private boolean openUrlDetail = true;

    /**
     * Keyed by response id, not by position, so marks survive inserts and reorders; true means a
     * toggle request is in flight.
     */
    private final HashMap<Integer, Boolean> clipStates = new HashMap<>();

    public OfferResponseAdapter(List<OfferResponse> dataList,
                                OfferResponseClipListener clipListener) {
        super(dataList);
        this.clipListener = clipListener;
        // Clicks go through the protected createClickListener, so a subclass can replace the
        // detail navigation.
        this.clickListener = createClickListener();

        clipStates.clear();
        initClipStates(dataList);
    }

    private void initClipStates(List<OfferResponse> responses) {
        for (int i = 0; i < responses.size(); i++) {
            OfferResponse response = responses.get(i);
            Integer id = response.getId();
            clipStates.put(id, false);
        }
    }

    private boolean isClipped(OfferResponse response) {
        return response.getProcessingStatus().equals("clipped");
    }

    @Override
    public void addAll(List<OfferResponse> dataList) {
        super.addAll(dataList);
        // Resetting here is what clears pending marks after a reload; ids appended for the first
        // time also get an entry.
        initClipStates(dataList);
    }

    @Override
    protected void bindNormalViewHolder(OfferResponseViewHolder holder, int position) {
        OfferResponse offerResponse = getItemAt(position);
        holder.bind(offerResponse);

        int id = offerResponse.getId();
        holder.setClipped(isClipped(offerResponse));
        // Only ids seen by the constructor or by addAll have an entry; for any other id, the
        // reused holder's progress state is left as it was.
        if (clipStates.get(id) != null) {
            holder.showProgress(clipStates.get(id));
        }
    }

    @Override
    protected OfferResponseViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View row = inflater.inflate(R.layout.offer_response_item, parent, false);
        final OfferResponseViewHolder holder = new OfferResponseViewHolder(row);
        holder.setPlaceholderResource(getPlaceHolderResource());
        holder.setZeroPointAsFree(zeroPointAsFree);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                OfferResponse offerResponse = getItemAt(holder.getAdapterPosition());
                clickListener.onResponseClick(offerResponse, row, holder.getLayoutPosition());
            }
        });

        holder.clipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                OfferResponse offerResponse = getItemAt(position);
                // Cancelled responses cannot be toggled; the others ask for the opposite of their
                // current state, e.g. status "clipped" sends clip=false.
                if (!offerResponse.getProcessingStatus().equals("cancelled")) {
                    clipListener.onClipToggled(offerResponse, !isClipped(offerResponse));

                    Integer id = offerResponse.getId();
                    clipStates.put(id, true);
                    // Rebinds this row so showProgress(true) hides the icon until the reload
                    // resets the mark.
                    notifyItemChanged(position);
                }
            }
        });
        return holder;
    }

    protected OfferResponseClickListener createClickListener() {
        return new OfferResponseClickListener() {

            @Override
            public void onResponseClick(OfferResponse offerResponse, View anchorView, int position) {
                if (anchorView.getContext() != null) {
                    openOfferDetails(anchorView.getContext(), offerResponse, openUrlDetail);
                }
            }
        };
    }

    public void setOpenUrlDetail(boolean openUrlDetail) {
        this.openUrlDetail = openUrlDetail;
    }

    public void setZeroPointAsFree(boolean zeroPointAsFree) {
        this.zeroPointAsFree = zeroPointAsFree;
    }
}
