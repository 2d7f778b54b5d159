/*
 * Feeds Offer items into an endless grid or list, picking one of three row layouts when each view
 * holder is created. Row taps go to an OfferActionRouter, and favorite-badge taps go to an
 * OfferClipListener. The loading flag chooses the grid cell layout; otherwise the clip-mode flag
 * chooses the swipeable layout over the plain list layout. The flags and showDetails are read only
 * when a holder is built, so they must be set before the list first creates rows, which
 * OffersListFragment does right after creating the adapter.
 */
package app.offers;

import com.olo.pritavel.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.offers.core.model.Offer;
import com.solvarix.uikit.widget.list.EndlessGridAdapter;

import java.util.List;

import offer.navigation.OfferActionRouter;

public class OfferAdapter extends EndlessGridAdapter<Offer, OfferViewHolder> {

    private final OfferActionRouter clickListener;

    private final OfferClipListener clipListener;

    /**
     * Defaults to the swipe layout and is read per holder in createNormalViewHolder, so changing
     * it later affects only rows created afterwards.
     */
    private boolean clipMode = true;

    private boolean showDetails = false;

    public OfferAdapter(List<Offer> dataList, OfferActionRouter clickListener, OfferClipListener clipListener) {
        super(dataList);
        this.clipListener = clipListener;
        this.clickListener = clickListener;
    }

    @Override
    protected void bindNormalViewHolder(OfferViewHolder holder, int position) {
        holder.bindOffer(getItemAt(position));

    }

    @Override
    protected OfferViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();

        // OffersListFragment sets the loading flag from its grid-view argument, so this branch
        // gives grid cells. It is checked before clipMode, so a grid never uses swipe rows.
        if (isLoading()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.offer_grid_item, parent, false);
            return createOfferViewHolder(rowView);
        } else if (clipMode) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.offer_swipe_item, parent, false);
            return createClipViewHolder(rowView);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.offer_list_item, parent, false);
            return createOfferViewHolder(rowView);
        }
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setClipMode(boolean value) {
        clipMode = value;
    }

    private OfferViewHolder createOfferViewHolder(final View rowView) {
        final OfferViewHolder holder = new OfferViewHolder(rowView);

        holder.setPlaceholder(getPlaceHolderResource());
        // showDetails is copied at creation, so toggling it later leaves existing holders
        // unchanged; swipe holders never receive it.
        holder.setBlurBackground(showDetails);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NO_POSITION means the row was removed or its position is not settled yet, so the
                // tap is dropped instead of reading a wrong item.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Offer offer = getItemAt(holder.getAdapterPosition());
                clickListener.onOfferAction(offer, rowView, holder.getLayoutPosition());
            }
        });

        return holder;
    }

    private SwipeOfferViewHolder createClipViewHolder(final View rowView) {
        final SwipeOfferViewHolder holder = new SwipeOfferViewHolder(rowView);

        holder.badgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Offer offer = getItemAt(holder.getAdapterPosition());
                // The badge is disabled before the request is sent, so repeated taps cannot send
                // several clip requests for one offer.
                holder.badgeView.setEnabled(false);
                // A visible favorite icon marks an offer as already clipped, so the request asks
                // for the opposite state: a hidden icon means clip, a visible one means unclip.
                boolean shouldClip = (holder.favoriteIcon.getVisibility() != View.VISIBLE);
                clipListener.onClipRequested(offer, shouldClip);
            }
        });

        holder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Offer offer = getItemAt(holder.getAdapterPosition());
                clickListener.onOfferAction(offer, rowView, holder.getLayoutPosition());
            }
        });

        return holder;
    }
}
