package app.offers;

import com.solvarix.offers.core.model.OfferResponse;

/**
 * Listener interface that is notified when the user has chosen to clip/unclip
 */
public interface OfferResponseClipListener {

    /**
     * clip is the requested new state, always the opposite of the row's current clipped state.
     */
    void onClipToggled(OfferResponse offerResponse, boolean clip);
}
