/*
 * Declares the Retrofit endpoints for baskets, billing schemes and group orders. Each method turns
 * its annotation and arguments into an HTTP request and returns it unsent, as a Call or, in one
 * case, an RxJava Observable, so nothing goes out until the caller executes, enqueues or
 * subscribes. Most paths sit under the baskets prefix with a basket_id segment filled from the
 * first argument. They are relative, so they resolve against the base URL of the Retrofit instance
 * that creates this interface. Bodies are typed as Object and handed to that instance's converter.
 * Without a public modifier, only this package can reach the interface.
 */
package com.nornelia.android.olo.core.basket.api;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketPlatformTransfer;
import com.nornelia.android.olo.core.basket.model.BasketProductBatchResult;
import com.nornelia.android.olo.core.basket.model.BasketTransferResult;
import com.nornelia.android.olo.core.basket.model.BasketValidation;
import com.nornelia.android.olo.core.basket.model.CCSFPaymentToken;
import com.nornelia.android.olo.core.basket.model.billing.BillingScheme;
import com.nornelia.android.olo.core.basket.model.billing.BillingSchemes;
import com.nornelia.android.olo.core.basket.model.billing.BinValidationResponse;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltySchemes;
import com.nornelia.android.olo.core.basket.model.order.GroupOrder;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroups;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;

import io.reactivex.Observable;

import retrofit2.Call;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.DELETE;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import java.math.BigInteger;

/**
 * Interface to handle basket related api calls.
 */
interface BasketService {

  /** API ENDPOINTS **/
  String ENDPOINT = "baskets";
  /**
   * Annotation values must be compile-time constants, so paths are built by concatenating constant
   * strings; ENDPOINT_CREATE folds to "baskets/create". No path starts with a slash, so Retrofit
   * appends it to the base URL's path instead of replacing that path.
   */
  String ENDPOINT_CREATE = ENDPOINT + "/create";
  String ENDPOINT_CREATE_FROM_FAVORITE = ENDPOINT + "/createfromfave";
  String ENDPOINT_CREATE_FROM_ORDER = ENDPOINT + "/createfromorder";
  /**
   * These two prefixes stand outside baskets: verifyGiftCardPin uses the billing-scheme one and
   * the group-order methods use the other.
   */
  String ENDPOINT_BILLING_SCHEMES = "billingschemes";
  String ENDPOINT_GROUP_ORDER = "grouporders";

  /* ----------------------------------------------------
     BASKET INFORMATION
  -----------------------------------------------------*/
  @GET(ENDPOINT + "/{basket_id}/dispatchaddress")
  Call<DeliveryAddress> getBasketDispatchAddress(@Path("basket_id") String basketId);

  /**
   * Reads the deliveryaddress resource where the call above reads dispatchaddress, and both map to
   * DeliveryAddress. Retrofit rejects a null basketId because path values may not be null.
   */
  @GET(ENDPOINT + "/{basket_id}/deliveryaddress")
  Call<DeliveryAddress> getBasketDeliveryAddress(@Path("basket_id") String basketId);

  /* ----------------------------------------------------
     BASKET MANIPULATION
  -----------------------------------------------------*/
  @POST(ENDPOINT_CREATE)
  Call<Basket> createBasket(@Body Object data);

  /**
   * The auth token travels in the query string and the details go in the body. Retrofit drops a
   * query parameter whose value is null, so a null token sends the request without authtoken.
   */
  @POST(ENDPOINT_CREATE_FROM_FAVORITE)
  Call<Basket> createBasketFromFavorite(@Query("authtoken") String authToken, @Body Object data);

  @POST(ENDPOINT_CREATE_FROM_ORDER)
  Call<Basket> createBasketFromOrder(@Query("authtoken") String authToken, @Body Object data);

  @GET(ENDPOINT + "/{basket_id}")
  Call<Basket> getBasket(@Path("basket_id") String basketId);

  /**
   * Posts no body and maps the reply to BasketPlatformTransfer rather than to a Basket.
   */
  @POST(ENDPOINT + "/{basket_id}/platformtransfer")
  Call<BasketPlatformTransfer> platformTransferBasket(@Path("basket_id") String basketId);

  /**
   * Unlike the platform transfer above, this call posts a body and yields a BasketTransferResult.
   */
  @POST(ENDPOINT + "/{basket_id}/transfer")
  Call<BasketTransferResult> transferBasket(@Path("basket_id") String basketId, @Body Object data);

  @PUT(ENDPOINT + "/{basket_id}/customfields")
  Call<Basket> setBasketCustomField(@Path("basket_id") String basketId, @Body Object data);

  /**
   * The BigInteger id is written into the path as its decimal string, so an id of 42 yields
   * baskets/{basket_id}/customfields/42.
   */
  @DELETE(ENDPOINT + "/{basket_id}/customfields/{custom_field_id}")
  Call<Basket> removeBasketCustomField(@Path("basket_id") String basketId,
                                       @Path("custom_field_id") BigInteger customFieldId);

  /**
   * Dispatch and delivery addresses are replaced with PUT on separate resources, and each call
   * returns the updated Basket.
   */
  @PUT(ENDPOINT + "/{basket_id}/dispatchaddress")
  Call<Basket> setBasketDispatchAddress(@Path("basket_id") String basketId,
                                        @Body Object deliveryAddress);

  @PUT(ENDPOINT + "/{basket_id}/deliveryaddress")
  Call<Basket> setBasketDeliveryAddress(@Path("basket_id") String basketId,
                                        @Body Object deliveryAddress);

  @PUT(ENDPOINT + "/{basket_id}/deliverymode")
  Call<Basket> setBasketHandoffMethod(@Path("basket_id") String basketId,
                                      @Body Object data);

  @PUT(ENDPOINT + "/{basket_id}/timewanted")
  Call<Basket> setTimeWanted(@Path("basket_id") String basketId, @Body Object data);

  /**
   * Clears the wanted time with a DELETE and no body, the counterpart of setTimeWanted above.
   */
  @DELETE(ENDPOINT + "/{basket_id}/timewanted")
  Call<Basket> setTimeModeToAsap(@Path("basket_id") String basketId);

  @PUT(ENDPOINT + "/{basket_id}/tip")
  Call<Basket> setTipAmount(@Path("basket_id") String basketId, @Body Object data);

  /* ----------------------------------------------------
     BASKET VALIDATION + SUBMISSION
  -----------------------------------------------------*/
  @POST(ENDPOINT + "/{basket_id}/validate")
  Call<BasketValidation> validateBasket(@Path("basket_id") String basketId,
                                        @Query("checkupsell") Boolean checkUpsell);

  /**
   * Validation above passes a Boolean query flag, which Retrofit omits when null. Submission posts
   * the order body and returns an OrderStatus instead of a Basket.
   */
  @POST(ENDPOINT + "/{basket_id}/submit")
  Call<OrderStatus> submitBasket(@Path("basket_id") String basketId, @Body Object data);

  /**
   * Same submit path with a multiplepayments suffix, for bodies that list several billing
   * accounts.
   */
  @POST(ENDPOINT + "/{basket_id}/submit/multiplepayments")
  Call<OrderStatus> submitBasketWithMultiplePayments(@Path("basket_id") String basketId,
                                                     @Body Object data);

  /* ----------------------------------------------------
     CCSF PAYMENT
  -----------------------------------------------------*/
  @POST(ENDPOINT + "/{basket_id}/checkout")
  Call<CCSFPaymentToken> requestCCSFPaymentToken(@Path("basket_id") String basketId,
                                                 @Body Object data);

  /* ----------------------------------------------------
     BASKET PROMOTIONS + BILLING SCHEMES
  -----------------------------------------------------*/
  @PUT(ENDPOINT + "/{basket_id}/promotions")
  Call<Basket> applyCouponOrCompCodeToBasket(@Path("basket_id") String basketId,
                                             @Body Object data);

  /**
   * A coupon resource separate from promotions. It is applied with a body and removed below by a
   * DELETE with no body.
   */
  @PUT(ENDPOINT + "/{basket_id}/coupon")
  Call<Basket> applyCouponToBasket(@Path("basket_id") String basketId,
                                             @Body Object data);

  @DELETE(ENDPOINT + "/{basket_id}/coupon")
  Call<Basket> removeCouponFromBasket(@Path("basket_id") String basketId);

  /**
   * Promotions are removed by a type string in the path rather than by a numeric id, and Retrofit
   * URL-encodes that string when filling the segment.
   */
  @DELETE(ENDPOINT + "/{basket_id}/promotions/bytype/{promotion_type}")
  Call<Basket> removeCouponOrCompCode(@Path("basket_id") String basketId,
                                      @Path("promotion_type") String promotionType);

  @GET(ENDPOINT + "/{basket_id}/billingschemes")
  Call<BillingSchemes> getBillingSchemes(@Path("basket_id") String basketId);

  /**
   * Scheme ids are BigInteger here and in getGiftCardBalance but a String in verifyGiftCardPin, so
   * callers passing the same id must keep its decimal form.
   */
  @GET(ENDPOINT + "/{basket_id}/billingschemes/{billing_scheme_id}")
  Call<BillingScheme> getBillingScheme(@Path("basket_id") String basketId,
                                       @Path("billing_scheme_id") BigInteger billingSchemeId);

  /**
   * Uses POST with a body even though it reads a balance. It is keyed by both basket and scheme,
   * and the reply maps to BillingBalance.
   */
  @POST(ENDPOINT + "/{basket_id}/billingschemes/{billing_scheme_id}/retrievebalance")
  Call<BillingBalance> getGiftCardBalance(@Path("basket_id") String basketId,
                                          @Path("billing_scheme_id") BigInteger billingSchemeId,
                                          @Body Object data);

  /**
   * Not scoped to a basket: only the billing scheme id and the body are sent.
   */
  @POST(ENDPOINT_BILLING_SCHEMES + "/{billing_scheme_id}/binvalidation")
  Call<BinValidationResponse> verifyGiftCardPin(@Path("billing_scheme_id") String billingSchemeId,
                                                @Body Object data);


  /* ----------------------------------------------------
     UPSELLS
  -----------------------------------------------------*/
  @GET(ENDPOINT + "/{basket_id}/upsell")
  Call<UpsellGroups> getUpsellItems(@Path("basket_id") String basketId);

  /**
   * Same path as the GET above, but posting the chosen items returns the updated Basket instead of
   * the groups.
   */
  @POST(ENDPOINT + "/{basket_id}/upsell")
  Call<Basket> addUpsellItems(@Path("basket_id") String basketId, @Body Object data);


  /* ----------------------------------------------------
     BASKET PRODUCT ENDPOINTS
  -----------------------------------------------------*/
  @POST(ENDPOINT + "/{basket_id}/products/byfave")
  Call<BasketProductBatchResult> addProductsToBasket(
      @Path("basket_id") String basketId,
      @Query("authtoken") String authToken,
      @Body Object data
  );

  /**
   * Adding one product returns the whole Basket, whereas the batch variants return a
   * BasketProductBatchResult.
   */
  @POST(ENDPOINT + "/{basket_id}/products")
  Call<Basket> addProductToBasket(@Path("basket_id") String basketId, @Body Object data);

  @POST(ENDPOINT + "/{basket_id}/products/bychainid")
  Call<Basket> addProductToBasketByChainId(@Path("basket_id") String basketId, @Body Object data);

  /**
   * Overloads the byfave method by arity. Two arguments hit products/batch and three, with an auth
   * token, hit products/byfave, so dropping the token changes the endpoint.
   */
  @POST(ENDPOINT + "/{basket_id}/products/batch")
  Call<BasketProductBatchResult> addProductsToBasket(@Path("basket_id") String basketId,
                                                     @Body Object data);

  /**
   * Batch counterpart of addProductToBasketByChainId, returning the batch result type.
   */
  @POST(ENDPOINT + "/{basket_id}/products/batch/bychainid")
  Call<BasketProductBatchResult> addProductsToBasketByChainId(@Path("basket_id") String basketId,
                                                              @Body Object data);

  /**
   * Same batch path as the add above, but sent with PUT; it returns the same batch result type.
   */
  @PUT(ENDPOINT + "/{basket_id}/products/batch")
  Call<BasketProductBatchResult> updateProductsToBasket(@Path("basket_id") String basketId,
                                                        @Body Object data);

  @DELETE(ENDPOINT + "/{basket_id}/products/{basket_product_id}")
  Call<Basket> removeProductFromBasket(@Path("basket_id") String basketId,
                                  @Path("basket_product_id") BigInteger basketProductId);

  /**
   * Sends the same request as removeProductFromBasket but returns an Observable. This needs an
   * RxJava 2 call adapter registered on the Retrofit instance, and with that adapter the request
   * is sent on each subscription.
   */
  @DELETE(ENDPOINT + "/{basket_id}/products/{basket_product_id}")
  Observable<Basket> removeProductFromBasketObs(
      @Path("basket_id") String basketId,
      @Path("basket_product_id") BigInteger basketProductId
  );

  /**
   * PUT on the same product path that both delete methods use.
   */
  @PUT(ENDPOINT + "/{basket_id}/products/{basket_product_id}")
  Call<Basket> updateProductInBasket(@Path("basket_id") String basketId,
                                     @Path("basket_product_id") BigInteger basketProductId,
                                     @Body Object data);

  /* ----------------------------------------------------
     BASKET REWARD ENDPOINTS
  -----------------------------------------------------*/
  @GET(ENDPOINT + "/{basket_id}/loyaltyrewards")
  Call<LoyaltyRewards> getBasketLoyaltyRewards(
      @Path("basket_id") String basketId,
      @Query("membershipid") BigInteger membershipId
  );

  /**
   * Needs an auth token as well as the membership id, unlike getBasketLoyaltyRewards; null query
   * values are left out of the URL.
   */
  @GET(ENDPOINT + "/{basket_id}/loyaltyrewards/qualifying")
  Call<LoyaltyRewards> getBasketQualifyingRewards(
      @Path("basket_id") String basketId,
      @Query("authtoken") String authToken,
      @Query("membershipid") BigInteger membershipId
  );

  /**
   * Rewards are applied by reference strings in the body but removed below by a numeric reward id
   * in the path.
   */
  @PUT(ENDPOINT + "/{basket_id}/loyaltyrewards/byref")
  Call<Basket> applyRewardsToBasket(@Path("basket_id") String basketId,
                                     @Body Object data);

  @DELETE(ENDPOINT + "/{basket_id}/loyaltyrewards/{reward_id}")
  Call<Basket> removeAppliedReward(@Path("basket_id") String basketId,
                                    @Path("reward_id") BigInteger rewardId);

  /* ----------------------------------------------------
     BASKET LOYALTY ENDPOINTS
  -----------------------------------------------------*/
  @POST(ENDPOINT + "/{basket_id}/loyaltyschemes")
  Call<LoyaltySchemes> addUserMembershipToLoyaltyScheme(@Path("basket_id") String basketId,
                                                        @Body Object data);

  /**
   * Both flags are boxed, so passing null omits the parameter entirely instead of sending false.
   */
  @GET(ENDPOINT + "/{basket_id}/loyaltyschemes")
  Call<LoyaltySchemes> getLoyaltySchemes(@Path("basket_id") String basketId,
                                         @Query("authtoken") String authToken,
                                         @Query("checkbalance") Boolean checkBalance,
                                         @Query("checkrewards") Boolean checkRewards);


  /* ----------------------------------------------------
     GROUP ORDER ENDPOINTS
  -----------------------------------------------------*/
  @PUT(ENDPOINT_GROUP_ORDER)
  Call<GroupOrder> createGroupOrder(@Query("authtoken") String authToken, @Body Object data);

  /**
   * Both group-order writes target the bare grouporders path and differ only in HTTP method.
   */
  @POST(ENDPOINT_GROUP_ORDER)
  Call<GroupOrder> updateGroupOrder(@Query("authtoken") String authToken, @Body Object data);

  /**
   * Returns the raw OkHttp ResponseBody rather than a mapped model, so a caller that takes the
   * body must close it to release the connection.
   */
  @POST(ENDPOINT_GROUP_ORDER + "/{group_order_id}/invite")
  Call<ResponseBody> sendGroupOrderInvite(@Path("group_order_id") String groupOrderId,
                                          @Query("authtoken") String authToken,
                                          @Body Object data);

  /**
   * The basket query value is a plain String passed as given; null drops it from the URL.
   */
  @GET(ENDPOINT_GROUP_ORDER + "/{group_order_id}")
  Call<GroupOrder> getGroupOrder(@Path("group_order_id") String groupOrderId,
                                 @Query("authtoken") String authToken,
                                 @Query("basket") String basket);

}
