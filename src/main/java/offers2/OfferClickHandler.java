/*
 * Opens offer details for list items that are either an OfferResponse or a plain Offer. showOffer
 * records which kind was passed and, for a response, its id, then hands the inner Offer to
 * openOffer; offerIntent reads those fields from the latest showOffer call to pick the detail
 * action and id. Subclasses supply onOfferClicked.
 */
package offers2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.referral.AppKeys;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.offers.ui.details.OfferDetailsActivity;

import offer.navigation.OfferActionRouter;

public abstract class OfferClickHandler extends OfferActionRouter {
	private int offerId;
	private boolean isOfferResponse;
	protected boolean handled;

	public abstract void onOfferClicked(BaseData data, View view);

	@Override
	public void onOfferAction(Offer offer, View view, int actionIndex) {}

	@Override
	protected Intent offerIntent(Context context, int offerId) {
		handled = true;
		// For a response the stored response id is used, not the offerId argument; plain offers
		// use the argument and disable favourites.
		if (isOfferResponse) {
			Intent intent = new Intent(AppKeys.qualifiedKey(context,
					"OFFER_RESPONSE_DETAILS"));
			intent.putExtra("primary_id", Integer.toString(this.offerId));
			return intent;
		} else {
			Intent intent = new Intent(AppKeys.qualifiedKey(context,
					"OFFER_DETAILS"));
			intent.putExtra("primary_id", Integer.toString(offerId));
			intent.putExtra(OfferDetailsActivity.EXTRA_FAVORITE_ENABLED, false);
			return intent;
		}
	}

	protected boolean showOffer(Context context, BaseData data, boolean openUrlDetails) {
		if (data instanceof OfferResponse) {
			OfferResponse response = (OfferResponse) data;
			offerId = response.getId();
			isOfferResponse = true;
			return openOffer(context, response.getOffer(), openUrlDetails);
		} else {
			isOfferResponse = false;
			// Data that is neither an OfferResponse nor an Offer fails this cast.
			return openOffer(context, (Offer) data, openUrlDetails);
		}
	}
}
