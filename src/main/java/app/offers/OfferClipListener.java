/*
 * Callback from OfferAdapter asking to clip or unclip an offer.
 */
package app.offers;

import com.solvarix.offers.core.model.Offer;

public interface OfferClipListener {

    void onClipRequested(Offer offer, boolean clip);
}
