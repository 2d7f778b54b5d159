/*
 * Extends the offer row with a favorite marker and a swipe layout that pulls an action panel out
 * from the right edge. bindOffer fills the base views first, then shows or hides the marker and
 * enables swiping only for offers that have a barcode.
 */
package app.offers;

import com.olo.pritavel.R;

import android.view.View;
import android.widget.ImageView;

import com.solvarix.offers.core.model.Offer;
import com.daimajia.swipe.SwipeLayout;


/**
 * Reusable Viewholder class for viewing offers with swipe functionality
 */
public class SwipeOfferViewHolder
    extends OfferViewHolder {

  public ImageView badgeView;
  public ImageView favoriteIcon;
  public SwipeLayout swipeLayout;

  public SwipeOfferViewHolder(View itemView) {
    super(itemView);
    badgeView = (ImageView) itemView.findViewById(R.id.offer_badge);
    favoriteIcon = (ImageView) itemView.findViewById(R.id.offer_favorite_icon);

    swipeLayout = (SwipeLayout) itemView.findViewById(R.id.offer_swipe_layout);
    // The action panel slides in from the right; swiping from the left is turned off.
    swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, itemView.findViewById(R.id.offer_swipe_actions));
    swipeLayout.setLeftSwipeEnabled(false);
  }

  @Override
  public void bindOffer(Offer offer) {
    super.bindOffer(offer);
    if(offer.isFavorited()){
      favoriteIcon.setVisibility(View.VISIBLE);
    }else{
      favoriteIcon.setVisibility(View.GONE);
    }

    // Set again on every bind because holders are recycled: an offer whose barcode is null cannot
    // be swiped.
    swipeLayout.setSwipeEnabled(offer.getBarcode() != null);
  }
}
