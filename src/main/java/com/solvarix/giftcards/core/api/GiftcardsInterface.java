/*
 * Declares the Retrofit endpoints for giftcards under api/giftcards: five GET calls (classes, one
 * card, the card list, a card's transactions and a client token) and five writes (link, credit,
 * purchase, update and unlink). Card-specific paths take a card_number segment, which GiftcardsAPI
 * fills from params.getId(), and each call also sends the params map as URL query options. Every
 * write except unlink is form-encoded and sends GiftcardFields as the body through @FieldMap.
 */
package com.solvarix.giftcards.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.giftcards.core.model.CardClasses;
import com.solvarix.giftcards.core.model.ClientToken;
import com.solvarix.giftcards.core.model.Giftcard;
import com.solvarix.giftcards.core.model.GiftcardReload;
import com.solvarix.giftcards.core.model.Giftcards;
import com.solvarix.giftcards.core.model.PurchaseResponse;
import com.solvarix.giftcards.core.model.Transactions;

import retrofit2.Call;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

import java.util.Map;

interface GiftcardsInterface {

    String ENDPOINT = "api/giftcards";
    String CLASSES_ENDPOINT = ENDPOINT + "/classes";
    String PURCHASE_ENDPOINT = ENDPOINT + "/purchase";
    String CLIENT_TOKEN_ENDPOINT = ENDPOINT + "/client_token";

    @GET(CLASSES_ENDPOINT)
    Call<BaseModel<CardClasses>> getClasses(@QueryMap Map<String, Object> options);

    /**
     * GiftcardsAPI evicts cached responses for this call with ENDPOINT + "/" + id, which matches
     * this template once card_number is filled; with id "42" both give api/giftcards/42.
     */
    @GET(ENDPOINT + "/{card_number}")
    Call<BaseModel<Giftcard>> getGiftcard(@Path("card_number") String cardNumber,
                                          @QueryMap Map<String, Object> options);

    @GET(ENDPOINT)
    Call<BaseModel<Giftcards>> getGiftcards(@QueryMap Map<String, Object> options);

    /**
     * The cache key in GiftcardsAPI.getTransactions is built as ENDPOINT + "/" + id +
     * "/transactions", so this template and that string must change together.
     */
    @GET(ENDPOINT + "/{card_number}/transactions")
    Call<BaseModel<Transactions>> getTransactions(@Path("card_number") String cardNumber,
                                                  @QueryMap Map<String, Object> options);

    @FormUrlEncoded
    @POST(ENDPOINT + "/{card_number}/link")
    Call<BaseModel<Giftcard>> linkGiftcard(@Path("card_number") String cardNumber,
                                           @QueryMap Map<String, Object> options,
                                           @FieldMap Map<String, Object> fields);

    /**
     * The reload request is posted to the credit path and returns a GiftcardReload rather than a
     * Giftcard.
     */
    @FormUrlEncoded
    @POST(ENDPOINT + "/{card_number}/credit")
    Call<BaseModel<GiftcardReload>> reloadGiftcard(@Path("card_number") String cardNumber,
                                                   @QueryMap Map<String, Object> options,
                                                   @FieldMap Map<String, Object> fields);

    /**
     * Purchase has no card_number segment and posts to the fixed PURCHASE_ENDPOINT with the form
     * fields.
     */
    @FormUrlEncoded
    @POST(PURCHASE_ENDPOINT)
    Call<BaseModel<PurchaseResponse>> purchaseGiftcard(@QueryMap Map<String, Object> options,
                                                       @FieldMap Map<String, Object> fields);

    /**
     * Update uses PUT on the same path that getGiftcard reads, with the fields sent form-encoded
     * in the body.
     */
    @FormUrlEncoded
    @PUT(ENDPOINT + "/{card_number}")
    Call<BaseModel<Giftcard>> updateGiftcard(@Path("card_number") String cardNumber,
                                             @QueryMap Map<String, Object> options,
                                             @FieldMap Map<String, Object> fields);

    @GET(CLIENT_TOKEN_ENDPOINT)
    Call<BaseModel<ClientToken>> getClientToken(@QueryMap Map<String, Object> options);

    /**
     * Unlike the other writes, this one is not form-encoded and takes no field map, so the request
     * carries only the path and the query options.
     */
    @POST(ENDPOINT + "/{card_number}/unlink")
    Call<BaseModel<Giftcard>> unlinkGiftcard(@Path("card_number") String cardNumber,
                                             @QueryMap Map<String, Object> options);
}
