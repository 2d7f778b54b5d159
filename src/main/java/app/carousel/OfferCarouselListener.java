/*
 * Actions the carousel adapter forwards from taps on its pages.
 */
package app.carousel;

import com.solvarix.offers.core.model.Offer;

public interface OfferCarouselListener {
    void openRewards();
    void handleOfferAction(Offer offer);
    void showOfferDetail(Offer offer);
}
