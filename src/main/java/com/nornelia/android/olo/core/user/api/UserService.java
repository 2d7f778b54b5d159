package com.nornelia.android.olo.core.user.api;

import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyVendors;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireOrders;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddresses;
import com.nornelia.android.olo.core.user.model.ExistingUser;
import com.nornelia.android.olo.core.user.model.User;
import com.nornelia.android.olo.core.user.model.billing.BillingAccounts;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;
import com.nornelia.android.olo.core.user.model.billing.StoredValueCards;
import com.nornelia.android.olo.core.user.model.contact.ContactDetails;
import com.nornelia.android.olo.core.user.model.contact.ContactOptions;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteLocation;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteLocations;
import com.nornelia.android.olo.core.user.model.favorites.Favorites;

import retrofit2.Call;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.math.BigInteger;

/**
 * The retrofit service definition for all /users endpoints for authenticated user operations.
 *
 */
interface UserService {


    /**
     * User resource endpoint.
     */
    String ENDPOINT = "users";

    /**
     * User existence check endpoint.
     */
    String ENDPOINT_USER_EXISTS = ENDPOINT + "/exists";

    /**
     * Check if user already exists.
     *
     * @param oloUserId the user existence request body
     * @return the retrofit call wrapper
     */
    @POST(ENDPOINT_USER_EXISTS)
    Call<ExistingUser> checkUserExistence(@Body Object oloUserId);

    /**
     * Creates a favorite for the authenticated user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param newFavorite   an object representation of the new favorite.
     * @return the retrofit call wrapper.
     */
    @POST(ENDPOINT + "/{auth_token}/faves")
    Call<Favorites> createUserFavorite(@Path("auth_token") String authToken, @Body Object newFavorite);

    /**
     * Marks a restaurant as a favorite location for the user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param id the restaurant id
     * @param isDefault optional isdefault query parameter
     * @return the retrofit call wrapper.
     */
    @POST(ENDPOINT + "/{auth_token}/favelocations/{restaurant_id}" )
    Call<FavoriteLocation> createUserFavoriteLocation(@Path("auth_token") String authToken, @Path("restaurant_id") BigInteger id,
                                                     @Query("isdefault") Boolean isDefault);

    /**
     * Removes a delivery location saved by the user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param id the user delivery address id
     * @return the raw response body.
     */
    @DELETE(ENDPOINT + "/{auth_token}/userdeliveryaddresses/{address_id}")
    Call<ResponseBody> deleteUserDeliveryAddress(@Path("auth_token") String authToken, @Path("address_id") BigInteger id);

    /**
     * Removes a favorite saved by the user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param favoriteId the favorite id
     * @return the raw response body.
     */
    @DELETE(ENDPOINT + "/{auth_token}/faves/{favorite_id}")
    Call<ResponseBody> deleteUserFavorite(@Path("auth_token") String authToken, @Path("favorite_id") BigInteger favoriteId);

    /**
     * Removes a favorite location of the user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param id restaurant vendor id
     * @return the raw response body.
     */
    @DELETE(ENDPOINT + "/{auth_token}/favelocations/{restaurant_id}")
    Call<ResponseBody> deleteUserFavoriteLocation(@Path("auth_token") String authToken, @Path("restaurant_id") BigInteger id);

    /**
     * GET method that returns a currently authenticated user's billing accounts.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param basket    the basket id that will reference billing info
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/billingaccounts")
    Call<BillingAccounts> getBillingAccounts(@Path("auth_token") String authToken, @Query("basket") String basket);

    /**
     * Gets a gift card balance for the currently authenticated user.
     *
     * @param authToken        the authentication token returned when the user was created.
     * @param billingAccountId the gift card id to get the balance for
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/billingaccounts/storedvalue/{billing_account_id}")
    Call<BillingBalance> getGiftCardBalance(@Path("auth_token") String authToken, @Path("billing_account_id") BigInteger billingAccountId);

    /**
     * Gets all gift cards balances for the currently authenticated user.
     *
     * @param authToken        the authentication token returned when the user was created.
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/billingaccounts/storedvalue")
    Call<StoredValueCards> getGiftCardBalances(@Path("auth_token") String authToken);

    /**
     * Gets all the user's nearby vendors qualifying rewards.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param lat       the latitude
     * @param lon       the longitude
     * @param range     the radius around lat lon
     * @param limit     the maximum number of results
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/rewardsnear")
    Call<LoyaltyVendors> getNearbyQualifyingRewards(@Path("auth_token") String authToken, @Query("lat") float lat,
                                                   @Query("lon") float lon, @Query("radius") float range,
                                                   @Query("limit") int limit);

    /**
     * Gets the list of open manual fire orders for the authenticated user.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/openorders/manualfire")
    Call<ManualFireOrders> getOpenManualFireOrders(@Path("auth_token") String authToken);

    /**
     * Gets a list of qualifying rewards for the user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param vendorId  the restaurant id
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/qualifyingrewards")
    Call<LoyaltyRewards> getQualifyingRewards(@Path("auth_token") String authToken, @Query("vendorId") String vendorId);

    /**
     * Gets the most recent orders for the currently authenticated user.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/recentorders")
    Call<RecentOrders> getRecentOrders(@Path("auth_token") String authToken);

    /**
     * Gets the most recent reference orders for the currently authenticated user.
     *
     * @param authToken the authentication token returned when the user was created.
     * @param orderReference the order reference
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/byref/{reference}/recentorders")
    Call<RecentOrders> getRecentOrders(@Path("auth_token") String authToken, @Path("reference") String orderReference);


    /**
     * Gets the user contact details.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/contactdetails")
    Call<ContactDetails> getUserContactNumber(@Path("auth_token") String authToken);

    /**
     * Gets the user contact options.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/contactoptions")
    Call<ContactOptions> getUserContactOptions(@Path("auth_token") String authToken);

    /**
     * Gets the user saved delivery locations.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/userdeliveryaddresses")
    Call<DeliveryAddresses> getUserDeliveryAddresses(@Path("auth_token") String authToken);

    /**
     * Retrieves the currently authenticated user.
     *
     * @param authToken the auth token
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}")
    Call<User> getUserDetails(@Path("auth_token") String authToken);

    /**
     * Gets the user's favorite locations.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/favelocations")
    Call<FavoriteLocations> getUserFavoriteLocations(@Path("auth_token") String authToken);

    /**
     * Gets the user's favorites.
     *
     * @param authToken the authentication token returned when the user was created.
     *
     * @return the retrofit call wrapper.
     */
    @GET(ENDPOINT + "/{auth_token}/faves")
    Call<Favorites> getUserFavorites(@Path("auth_token") String authToken);

    /**
     * Remove a gift card or credit card from an account
     *
     * @param authToken    the authentication token returned when the user was created.
     * @param billingAccountId the billing account id representing the billing account linked to this user.
     * @return the retrofit call wrapper.
     */
    @DELETE(ENDPOINT + "/{auth_token}/billingaccounts/{billing_account_id}")
    Call<ResponseBody> removeBillingAccount(@Path("auth_token") String authToken, @Path("billing_account_id") BigInteger billingAccountId);

    /**
     * Sets the default delivery location for the user.
     *
     * @param authToken             The authentication token returned when the user was created.
     * @param userDefaultAddress The address to save
     * @return the retrofit call wrapper.
     */
    @PUT(ENDPOINT + "/{auth_token}/userdeliveryaddresses/default")
    Call<DeliveryAddress> setDefaultDeliveryAddress(@Path("auth_token") String authToken, @Body Object userDefaultAddress);

    /**
     * Updates a credit card of the user.
     *
     * @param authToken               The authentication token returned when the user was created.
     * @param billingAccountId the billingAccountId representing ID of the credit card to update
     * @param updateCreditCardPost     The cc information to update
     * @return the raw response body.
     */
    @PUT(ENDPOINT + "/{auth_token}/creditcards/{billing_account_id}")
    Call<ResponseBody> updateDefaultCreditCard(@Path("auth_token") String authToken, @Path("billing_account_id") BigInteger billingAccountId,
                                               @Body Object updateCreditCardPost);


    /**
     * Update the contact number for the currently authenticated user.
     *
     * @param authToken        the authentication token returned when the user was created.
     * @param contactDetails   the contact details object representing the user's contact details in json format.
     * @return the retrofit call wrapper.
     */

    @PUT(ENDPOINT + "/{auth_token}/contactdetails")
    Call<ContactDetails> updateUserContactNumber(
            @Path("auth_token") String authToken,
            @Body Object contactDetails);

    /**
     * Update the contact options for the currently authenticated user.
     *
     * @param authToken        the authentication token returned when the user was created.
     * @param contactOptions   the contact option object representing the user's contact options in json format.
     * @return the retrofit call wrapper.
     */
    @PUT(ENDPOINT + "/{auth_token}/contactoptions")
    Call<ContactOptions> updateUserContactOptions(
            @Path("auth_token") String authToken,
            @Body Object contactOptions);

    /**
     * Update the user personal details for the currently authenticated user.
     *
     * @param authToken        the authentication token returned when the user was created.
     * @param details          the user personal details object representing the user's new personal details in json format.
     * @return the retrofit call wrapper.
     */

    @PUT(ENDPOINT + "/{auth_token}")
    Call<User> updateUserDetails(
            @Path("auth_token") String authToken,
            @Body Object details);

}
