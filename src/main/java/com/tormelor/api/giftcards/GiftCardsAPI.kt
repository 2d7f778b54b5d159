/*
 * Declares the gift card HTTP endpoints for Retrofit, each returning an RxJava Single that wraps a
 * DataResponse; GiftCardsService calls these methods and unwraps the data. The card number is put
 * into the URL path, and the other inputs are sent as form fields.
 */
package com.tormelor.api.giftcards

import com.tormelor.api.common.model.DataResponse
import com.tormelor.api.common.network.BaseAPI
import com.tormelor.api.giftcards.model.CheetahGiftCard
import com.tormelor.api.giftcards.model.PagedResponse
import com.tormelor.api.giftcards.model.PurchaseResponse
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Gift Cards API
 */
interface GiftCardsAPI : BaseAPI {

    /**
     * The list arrives inside a PagedResponse, and GiftCardsService takes the card list out of its
     * giftCards property.
     */
    @GET("/api/giftcards")
    fun getGiftCards(): Single<DataResponse<PagedResponse>>

    @GET("/api/giftcards/{cardNumber}")
    fun getGiftCardDetail(@Path("cardNumber") cardNumber: String): Single<DataResponse<CheetahGiftCard>>

    @FormUrlEncoded
    @POST("/api/giftcards/purchase")
    fun purchaseGiftCard(@Field("card_uid") cardUid: String, @Field("giftcard_class") gcClass: String): Single<DataResponse<PurchaseResponse>>

    @FormUrlEncoded
    @POST("/api/giftcards/{cardNumber}/link")
    fun linkGiftCard(@Path("cardNumber") cardNumber: String, @Field("pin") pin: String, @Field("giftcard_class") gcClass: String): Single<DataResponse<CheetahGiftCard>>

    @POST("/api/giftcards/{cardNumber}/unlink")
    fun unlinkGiftCard(@Path("cardNumber") cardNumber: String): Single<DataResponse<CheetahGiftCard>>

}
