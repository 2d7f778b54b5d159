/*
 * Retrofit interface that POSTs a promo code as a form field to the offer-responses endpoint, with
 * extra URL query parameters taken from a map.
 */
package com.tormelor.pritavel.promocode.core.api;

import com.solvarix.corekit.models.responses.SuccessResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.Map;

public interface  PritaVelOffersInterface {
    @FormUrlEncoded
    @POST("api/offers/responses")
    Call<SuccessResponse> applyPromoCode(@Field("code") String code,
                                        @QueryMap Map<String, Object> map);

}
