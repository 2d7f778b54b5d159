/*
 * Declares the Retrofit routes for offers that OffersAPI turns into a proxy and calls. Each method
 * maps to one HTTP verb and path, with the offer id filled into {offer_id}, list values sent as
 * repeated query keys and other values spread from the query map. Clip, dismiss and favorite each
 * pair a POST with a DELETE on the same path. The string constants are shared with OffersAPI,
 * which passes them to its cache removal, so a route change should keep both in step.
 */
package com.solvarix.offers.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferCategories;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.offers.core.model.OfferResponses;
import com.solvarix.offers.core.model.Offers;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/* package */ interface OffersInterface {

    String ENDPOINT = "api/offers";
    String ENDPOINT_CATEGORIES = "api/offers/categories";
    String ENDPOINT_FAVORITES = "api/offers/favorites";
    /**
     * Sits beside, not under, api/offers.
     */
    String ENDPOINT_OFFERS_WITH_RESPONSES = "api/offers_with_responses";
    String ENDPOINT_OFFER_RESPONSES = "api/offers/responses";
    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of appending
     * it to the base URL's path, unlike the other routes.
     */
    String ENDPOINT_PUBLIC_OFFERS = "/public_offers.json";

    /**
     * Write routes spell their paths out literally and are not among the constants OffersAPI
     * passes for cache removal.
     */
    @POST("api/offers/{offer_id}/clip")
    Call<SuccessResponse> clipOffer(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    @POST("api/offers/responses/{offer_id}/clip")
    Call<SuccessResponse> clipOfferResponse(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    /**
     * A null or empty categories list adds no categories[] pairs; a list [a, b] adds two pairs,
     * categories[]=a and categories[]=b.
     */
    @GET(ENDPOINT_FAVORITES)
    Call<BaseModel<Offers>> getFavoriteOffers(@Query(OfferApiConstants.CATEGORIES) List<String> categories, @QueryMap Map<String, Object> params);

    @GET(ENDPOINT + "/{offer_id}")
    Call<BaseModel<Offer>> getOffer(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    @GET(ENDPOINT_CATEGORIES)
    Call<BaseModel<OfferCategories>> getOfferCategories(@QueryMap Map<String, Object> params);

    @GET(ENDPOINT_OFFER_RESPONSES + "/{offer_id}")
    Call<BaseModel<OfferResponse>> getOfferResponse(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    /**
     * Both lists repeat their keys per element, so two statuses give two processing_status[]
     * pairs.
     */
    @GET(ENDPOINT_OFFER_RESPONSES)
    Call<BaseModel<OfferResponses>> getOfferResponses(@Query(OfferApiConstants.CATEGORIES) List<String> categories,
                                                     @Query(OfferApiConstants.PROCESSING_STATUS) List<String> processingStatuses,
                                                     @QueryMap Map<String, Object> params);

    @GET(ENDPOINT)
    Call<BaseModel<Offers>> getOffers(@Query(OfferApiConstants.CATEGORIES) List<String> categories, @QueryMap Map<String, Object> params);

    @GET(ENDPOINT_OFFERS_WITH_RESPONSES)
    Call<BaseModel<Offers>> getOffersWithResponses(@Query(OfferApiConstants.CATEGORIES) List<String> categories, @QueryMap Map<String, Object> params);

    @GET(ENDPOINT_PUBLIC_OFFERS)
    Call<List<Offer>> getPublicOffers();

    @POST("api/offers/{offer_id}/respond")
    Call<BaseModel<OfferResponse>> respondToOffer(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    @POST("api/offers/{offer_id}/dismiss")
    Call<SuccessResponse> setOfferAsDismissed(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    /**
     * How the String body is encoded depends on the converters the Retrofit instance was built
     * with.
     */
    @POST("api/offers/{offer_id}/favorite")
    Call<SuccessResponse> setOfferAsFavorited(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params, @Body String requestBody);

    @DELETE("api/offers/{offer_id}/dismiss")
    Call<SuccessResponse> setOfferAsUndismissed(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    @DELETE("api/offers/{offer_id}/favorite")
    Call<SuccessResponse> setOfferAsUnfavorited(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    @DELETE("api/offers/{offer_id}/clip")
    Call<SuccessResponse> unclipOffer(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

    @DELETE("api/offers/responses/{offer_id}/clip")
    Call<SuccessResponse> unclipOfferResponse(@Path("offer_id") String offerID, @QueryMap Map<String, Object> params);

}
