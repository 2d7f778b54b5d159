package app.offers;

import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;
import com.tormelor.pritavel.promocode.core.api.PritaVelOffersInterface;

/**
 * Offer calls of the app that the SDK's OffersAPI lacks: submitting a promo code, which the
 * server turns into an offer response for the member.
 */
public class OfferRepository extends Controller {

    private final PritaVelOffersInterface offersInterface;

    public OfferRepository() {
        offersInterface = createRetrofitInterface(PritaVelOffersInterface.class);
    }

    /** POST api/offers/responses with the code as a form field; the params go into the query. */
    public void submitCode(String code, OfferParams params, Listener<SuccessResponse> listener) {
        offersInterface.applyPromoCode(code, params.getQueryMap()).enqueue(listener);
    }
}
