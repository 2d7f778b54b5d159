/*
 * Callbacks from the scan offer list to its host: clip and unclip requests, clip state changes,
 * taps on an offer, and syncing the map of clipped offer ids to row positions.
 */
package app.scan;

import com.solvarix.offers.core.model.OfferResponse;

import java.util.HashMap;

import app.offers.OfferResponseClipListener;

public interface OfferItemListener extends OfferResponseClipListener {

    void onClipRequested(int offerId, HashMap<Integer, Integer> clippedPositions, int position);
    void onClipStateChanged(int offerId, int position);
    void onClippedPositionsSync(HashMap<Integer, Integer> clippedPositions);
    void onOfferClicked(OfferResponse offerResponse, int position);
    void onUnclipRequested(int offerId, int position);
}
