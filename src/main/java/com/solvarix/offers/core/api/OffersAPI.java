/*
 * Exposes the offer endpoints as asynchronous calls. Most methods take the offer id and query
 * values from an OfferParams, call the matching OffersInterface method and enqueue the resulting
 * Retrofit call with the caller's listener, so results arrive through that listener rather than a
 * return value. Read methods take a fresh flag that, when set, passes the endpoint path to the
 * inherited removeResponsesFromCache before the request is enqueued. Write methods take no flag
 * and clear nothing.
 */
package com.solvarix.offers.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferCategories;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.offers.core.model.OfferResponses;
import com.solvarix.offers.core.model.Offers;

import java.util.List;

public class OffersAPI extends Controller {

    /**
     * Retrofit proxy built once by the inherited createRetrofitInterface and shared by every call.
     */
    private final OffersInterface mOffersInterface;

    public OffersAPI() {
        mOffersInterface = createRetrofitInterface(OffersInterface.class);
    }

    public void clipOffer(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        // The id fills the {offer_id} path segment, while other values reach the server through
        // getQueryMap.
        mOffersInterface.clipOffer(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void clipOfferResponse(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        mOffersInterface.clipOfferResponse(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void getFavoriteOffers(OfferParams params, boolean fresh, ListenerModel<BaseModel<Offers>, Offers> listener) {
        if (fresh) {
            // Uses the same constant as the @GET route on getFavoriteOffers, so the cleared path
            // and the requested path stay identical.
            removeResponsesFromCache(OffersInterface.ENDPOINT_FAVORITES);
        }
        // Categories go as a separate list argument rather than through the query map, so each one
        // becomes its own categories[] pair.
        mOffersInterface.getFavoriteOffers(params.getCategories(), params.getQueryMap()).enqueue(listener);
    }

    public void getOffer(OfferParams params, boolean fresh, ListenerModel<BaseModel<Offer>, Offer> listener) {
        String offerId = params.getId();
        if (fresh) {
            // Builds the same path as the getOffer route, e.g. id "42" gives "api/offers/42", so
            // only that offer's path is passed for removal.
            removeResponsesFromCache(OffersInterface.ENDPOINT + "/" + offerId);
        }
        mOffersInterface.getOffer(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void getOfferCategories(OfferParams params, boolean fresh, ListenerModel<BaseModel<OfferCategories>, OfferCategories> listener) {
        if (fresh) {
            removeResponsesFromCache(OffersInterface.ENDPOINT_CATEGORIES);
        }
        mOffersInterface.getOfferCategories(params.getQueryMap()).enqueue(listener);
    }

    public void getOfferResponse(OfferParams params, boolean fresh, ListenerModel<BaseModel<OfferResponse>, OfferResponse> listener) {
        String offerId = params.getId();
        if (fresh) {
            // With id "42" this is "api/offers/responses/42", the path getOfferResponse requests.
            removeResponsesFromCache(OffersInterface.ENDPOINT_OFFER_RESPONSES + "/" + offerId);
        }
        mOffersInterface.getOfferResponse(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void getOfferResponses(OfferParams params, boolean fresh, ListenerModel<BaseModel<OfferResponses>, OfferResponses> listener) {
        if (fresh) {
            removeResponsesFromCache(OffersInterface.ENDPOINT_OFFER_RESPONSES);
        }
        // getProcessingStatus returns null for an empty list, which makes Retrofit omit
        // processing_status[] instead of sending it with no values.
        mOffersInterface.getOfferResponses(params.getCategories(), params.getProcessingStatus(), params.getQueryMap()).enqueue(listener);
    }

    public void getOffers(OfferParams params, boolean fresh, ListenerModel<BaseModel<Offers>, Offers> listener) {
        if (fresh) {
            removeResponsesFromCache(OffersInterface.ENDPOINT);
        }
        mOffersInterface.getOffers(params.getCategories(), params.getQueryMap()).enqueue(listener);
    }

    public void getOffersWithResponses(OfferParams params, boolean fresh, ListenerModel<BaseModel<Offers>, Offers> listener) {
        if (fresh) {
            removeResponsesFromCache(OffersInterface.ENDPOINT_OFFERS_WITH_RESPONSES);
        }
        mOffersInterface.getOffersWithResponses(params.getCategories(), params.getQueryMap()).enqueue(listener);
    }

    /**
     * Takes no params and yields a plain List<Offer> rather than a BaseModel wrapper.
     */
    public void getPublicOffers(boolean fresh, Listener<List<Offer>> listener) {
        if (fresh) {
            removeResponsesFromCache(OffersInterface.ENDPOINT_PUBLIC_OFFERS);
        }
        mOffersInterface.getPublicOffers().enqueue(listener);
    }

    public void respondToOffer(OfferParams params, ListenerModel<BaseModel<OfferResponse>, OfferResponse> listener) {
        String offerId = params.getId();
        mOffersInterface.respondToOffer(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void setOfferAsDismissed(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        mOffersInterface.setOfferAsDismissed(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void setOfferAsFavorited(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        // The empty string fills the @Body parameter that setOfferAsFavorited declares; the other
        // POST routes declare none.
        mOffersInterface.setOfferAsFavorited(offerId, params.getQueryMap(), "").enqueue(listener);
    }

    public void setOfferAsUndismiss(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        // Sends a DELETE on the same dismiss path that setOfferAsDismissed posts to.
        mOffersInterface.setOfferAsUndismissed(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void setOfferAsUnfavorited(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        mOffersInterface.setOfferAsUnfavorited(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void unclipOffer(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        // Reverses clipOffer by sending DELETE to the same clip path.
        mOffersInterface.unclipOffer(offerId, params.getQueryMap()).enqueue(listener);
    }

    public void unclipOfferResponse(OfferParams params, Listener<SuccessResponse> listener) {
        String offerId = params.getId();
        mOffersInterface.unclipOfferResponse(offerId, params.getQueryMap()).enqueue(listener);
    }

}
