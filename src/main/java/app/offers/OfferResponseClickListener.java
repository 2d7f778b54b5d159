/*
 * Routes taps on offer responses to the details screen. It reuses OfferActionRouter's offer
 * opening, but with an intent that carries the response id rather than an offer id.
 */
package app.offers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;

import app.referral.AppKeys;
import offer.navigation.OfferActionRouter;

public abstract class OfferResponseClickListener extends OfferActionRouter {

    private int offerId;

    @Override
    protected Intent offerIntent(Context context, int challengeId) {
        Intent intent = new Intent(AppKeys.qualifiedKey(context, "OFFER_RESPONSE_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(offerId));
        return intent;
    }

    @Override
    public void onOfferAction(Offer offer, View anchorView, int position) {
        // do nothing
    }

    protected boolean openOfferDetails(Context context, OfferResponse offerResponse, boolean openUrlDetail) {
        // Stored before openOffer runs, so any offerIntent built from here on carries this
        // response's id.
        offerId = offerResponse.getId();
        return openOffer(context, offerResponse.getOffer(), openUrlDetail);
    }

    public abstract void onResponseClick(OfferResponse offerResponse, View anchorView, int position);
}
