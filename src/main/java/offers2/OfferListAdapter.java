/*
 * Shows a paged list of Offer and OfferResponse items with a clip button on each row. Whether a
 * row looks clipped comes from the item itself, while clippedState marks a row busy from the
 * moment its clip button is tapped until toggleClipped or resetClipped clears it. A clip tap
 * reports the inverted state to the OfferClipListener and redraws the row; a row tap goes to the
 * OfferClickHandler.
 */
package offers2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.resources.LayoutIds;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.HashMap;
import java.util.List;

public class OfferListAdapter extends EndlessAdapter<BaseData, OfferViewHolder> {
	private final OfferClipListener clipListener;
	private final OfferClickHandler clickHandler;
	/**
	 * Maps item id to a busy flag; items with the same id share one flag.
	 */
	private final HashMap<Integer, Boolean> clippedState = new HashMap<>();

	public OfferListAdapter(List<BaseData> items, OfferClipListener clipListener,
	                        OfferClickHandler clickHandler) {
		super(items);
		this.clipListener = clipListener;
		this.clickHandler = clickHandler;
		this.clippedState.clear();
		initClippedState(items);
	}
	
	/**
	 * Every item must be an OfferResponse or an Offer, or the cast fails; an id that arrives again
	 * while busy is reset to false.
	 */
	private void initClippedState(List<BaseData> items) {
		for (int i = 0; i < items.size(); i++) {
			int offerId;
			BaseData data = items.get(i);
			
			if (data instanceof OfferResponse) {
				offerId = ((OfferResponse) data).getId();
			} else {
				offerId = ((Offer) data).getId();
			}
			clippedState.put(offerId, false);
		}
	}
	
	@Override
	public void addAll(List<BaseData> items) {
		super.addAll(items);
		initClippedState(items);
	}
	
	@Override
	protected void bindNormalViewHolder(OfferViewHolder viewHolder, int index) {
		BaseData data = getItemAt(index);
		viewHolder.bind(data);
		if (data instanceof OfferResponse) {
			viewHolder.setClipped(isResponseClipped((OfferResponse) data));
		} else {
			viewHolder.setClipped(isOfferClipped((Offer) data));
		}
		
		int offerId = data.getId();
		// An id missing from the map leaves the holder's busy state as it already was.
		if (clippedState.get(offerId) != null) {
			viewHolder.setBusy(clippedState.get(offerId));
		}
	}
	
	@Override
	protected OfferViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(LayoutIds.offerItemLayout, parent, false);
		final OfferViewHolder holder = new OfferViewHolder(view);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickHandler != null) {
					BaseData data = getItemAt(holder.getAdapterPosition());
					clickHandler.onOfferClicked(data, v);
				}
			}
		});
		holder.clipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clipListener != null) {
					BaseData data = getItemAt(holder.getAdapterPosition());
					int offerId = data.getId();
					boolean isResponse = data instanceof OfferResponse;
					boolean clipped;
					if (isResponse) {
						clipped = isResponseClipped((OfferResponse) data);
					} else {
						clipped = isOfferClipped((Offer) data);
					}
					// The listener gets the desired state, the opposite of what the item shows
					// now, e.g. a response with status "clipped" asks for unclip.
					clipListener.onClipChanged(offerId, isResponse, !clipped);
					clippedState.put(offerId, true);
					notifyItemChanged(holder.getAdapterPosition());
				}
			}
		});
		return holder;
	}
	
	protected boolean isOfferClipped(Offer offer) {
		return offer.isClipped();
	}
	
	protected boolean isResponseClipped(OfferResponse response) {
		// The comparison ignores case, so "CLIPPED" counts, and a null status counts as not
		// clipped.
		return "clipped".equalsIgnoreCase(response.getProcessingStatus());
	}
	
	/**
	 * Clears the busy flag but leaves the item's clip state as is; only the first item with that
	 * id is redrawn.
	 */
	public void resetClipped(int offerId) {
		clippedState.put(offerId, false);
		for (int i = 0; i < getDataList().size(); i++) {
			if (getDataList().get(i).getId() == offerId) {
				notifyItemChanged(i);
				return;
			}
		}
	}

	/**
	 * Flips the stored clip state of the first matching item, switching a response between
	 * "clipped" and "pending", and clears its busy flag.
	 */
	public void toggleClipped(int offerId) {
		clippedState.put(offerId, false);
		int i = 0;
		for (; i < getDataList().size(); i++) {
			BaseData data = getDataList().get(i);
			if (data.getId() != offerId) {
				continue;
			} 
			if (data instanceof OfferResponse) {
				OfferResponse response = (OfferResponse) data;
				if (isResponseClipped(response)) {
					response.setProcessingStatus("pending");
				} else {
					response.setProcessingStatus("clipped");
				}
			} else {
				Offer offer = (Offer) data;
				offer.setClipped(!isOfferClipped(offer));
			}
			break;
		}
		notifyItemChanged(i);
	}
}
