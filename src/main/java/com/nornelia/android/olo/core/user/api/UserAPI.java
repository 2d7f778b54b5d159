package com.nornelia.android.olo.core.user.api;

import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyVendors;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireOrders;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.api.parameter.NewFavoritePost;
import com.nornelia.android.olo.core.user.api.parameter.UpdateCreditCardPost;
import com.nornelia.android.olo.core.user.api.parameter.UserDefaultAddress;
import com.nornelia.android.olo.core.user.api.parameter.UserExistencePost;
import com.nornelia.android.olo.core.user.api.parameter.UserPersonalDetails;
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

import java.math.BigInteger;

/**
 * This is a concrete implementation of the user REST API controller that allows operations on user resources.
 *
 *
 * @see com.nornelia.android.olo.core.user.api.UserService
 */
public class UserAPI extends BaseController {

    /**
     * Created on the first getInstance call and never reset, so every caller shares one controller
     * and one UserService.
     */
    private static UserAPI instance;

    /**
     * Instance of the concrete service. All network operations against the rest api
     * goes through this instance.
     */
    private UserService userService;


    /**
     * Private constructor to force singleton pattern.
     */
    private UserAPI() {
        // Built once from the retrofit field of BaseController; every request of this controller
        // goes through this service.
        userService = retrofit.create(UserService.class);
    }

    /**
     * Static factory method that returns the singleton instance of this controller
     *
     * @return reference to the singleton instance of this controller
     */
    public static UserAPI getInstance() {

        if (instance == null) {
            instance = new UserAPI();
        }

        return instance;
    }

    /**
     * Asynchronously checks if a user exists.
     *
     * @param userPost     the user existence request body
     * @param userListener the asynchronous response listener for this call
     */
    public void checkUserExistence(UserExistencePost userPost, Listener<ExistingUser> userListener) {
        // No access token is involved; the user is identified only by the posted body.
        Call<ExistingUser> userExistCall = userService.checkUserExistence(userPost);
        userExistCall.enqueue(userListener);
    }

    /**
     * Asynchronously creates a favorite for the currently authenticated user.
     *
     * @param newFavoritePost      an object representation of the json data to be posted.
     * @param favoritesListener listener for the favorite response. The user favorites will be returned.
     */
    public void createUserFavorite(NewFavoritePost newFavoritePost, Listener<Favorites> favoritesListener) {
        // The token is read at call time, so a changed token applies from the next call on. No
        // cached favorites are removed by this write.
        Call<Favorites> postFavoriteCall = userService.createUserFavorite(
                OloSdk.getOloUserAccessToken(),
                newFavoritePost);
        postFavoriteCall.enqueue(favoritesListener);
    }

    /**
     * Asynchronously marks the specified restaurant as a favorite location for the user currently
     * logged in, without passing the isdefault query parameter.
     *
     * @param restaurantId  the restaurant to mark as a favorite location
     * @param favLocListener listener for the favorite location response.
     */
    public void createUserFavoriteLocation(BigInteger restaurantId, Listener<FavoriteLocation> favLocListener) {
        // Passes null for isDefault, which leaves the isdefault query parameter out of the
        // request.
        createUserFavoriteLocation(restaurantId, null, favLocListener);
    }

    /**
     * Asynchronously deletes the specified delivery location for the user currently logged in.
     *
     * @param deliveryAddressId the delivery location to delete
     * @param successListener   listener for the delete response.
     */
    public void deleteUserDeliveryAddress(BigInteger deliveryAddressId, SuccessListener successListener) {
        // Only enqueues the delete. No cached address list is removed here; pass forceRefresh to
        // getUserDeliveryAddresses afterwards to drop it.
        Call<ResponseBody> cancelCall = userService.deleteUserDeliveryAddress(
                OloSdk.getOloUserAccessToken(),
                deliveryAddressId);
        cancelCall.enqueue(successListener);
    }

    /**
     * Asynchronously delete a favorite for the currently authenticated user.
     *
     * @param favoriteId      the favorite to delete.
     * @param successListener listener for the delete response.
     */
    public void deleteUserFavorite(BigInteger favoriteId, SuccessListener successListener) {
        // No cached favorites are removed here; getUserFavorites with forceRefresh drops the
        // cached list.
        Call<ResponseBody> deleteFavoriteCall = userService.deleteUserFavorite(
                OloSdk.getOloUserAccessToken(),
                favoriteId);
        deleteFavoriteCall.enqueue(successListener);
    }

    /**
     * Asynchronously removes the specified favorite location for the user currently logged in.
     *
     * @param restaurantId      the location to unmark as a favorite
     * @param favLocListener listener for the delete response.
     */
    public void deleteUserFavoriteLocation(BigInteger restaurantId, SuccessListener favLocListener) {
        // No cached favorite locations are removed here; getUserFavoriteLocations with
        // forceRefresh drops them.
        Call<ResponseBody> deleteFavoriteLocationCall = userService.deleteUserFavoriteLocation(
                OloSdk.getOloUserAccessToken(),
                restaurantId);
        deleteFavoriteLocationCall.enqueue(favLocListener);
    }

    /**
     * Asynchronously gets a currently authenticated user's billing accounts.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh         if true, fetch fresh data. otherwise fetches from cached.
     * @param billingAccountsListener the listener object containing the callbacks for success and error response
     */
    public void getBillingAccounts(boolean forceRefresh, Listener<BillingAccounts> billingAccountsListener) {
        // A null basketId leaves the basket query parameter out. Both overloads clear the same
        // cache key under forceRefresh.
        getBillingAccounts(null, forceRefresh, billingAccountsListener);
    }

    /**
     * Asynchronously gets a gift card balance for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param billingAccountId   the gift card billing account id
     * @param forceRefresh       if true, fetch fresh data. otherwise fetches from cached.
     * @param billingBalanceListener the listener object containing the callbacks for success and error response
     */
    public void getGiftCardBalance(BigInteger billingAccountId, boolean forceRefresh, Listener<BillingBalance> billingBalanceListener) {
        // The token is read once and used for both the cache key and the request path, so both
        // name the same resource.
        String accessToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the GET path of getGiftCardBalance. With token "abc" and id 42 it is
            // "users/abc/billingaccounts/storedvalue/42". Keep the key and the path in step if
            // either changes.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + accessToken + "/billingaccounts/storedvalue/" + billingAccountId);
        }

        Call<BillingBalance> billingBalanceCall = userService.getGiftCardBalance(accessToken, billingAccountId);
        billingBalanceCall.enqueue(billingBalanceListener);
    }

    /**
     * Asynchronously gets a gift cards balances for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh       if true, fetch fresh data. otherwise fetches from cached.
     * @param billingBalanceListener the listener object containing the callbacks for success and error response
     */
    public void getGiftCardBalances(boolean forceRefresh, Listener<StoredValueCards> billingBalanceListener) {
        String accessToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key for the list endpoint. For token "abc" it is
            // "users/abc/billingaccounts/storedvalue", which carries no account id.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + accessToken + "/billingaccounts/storedvalue");
        }

        Call<StoredValueCards> billingBalanceCall = userService.getGiftCardBalances(accessToken);
        billingBalanceCall.enqueue(billingBalanceListener);
    }

    /**
     * Asynchronously gets a the nearby vendors qualifying rewards for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param lat             the latitude
     * @param lon             the longitude
     * @param range           the search radius around lat and lon
     * @param limit           maximum number of results to return
     * @param forceRefresh    get fresh data. otherwise fetches from cache if available.
     * @param rewardsListener the listener object containing the callbacks for success and error response
     */
    public void getNearbyQualifyingRewards(float lat, float lon, float range, int limit, boolean forceRefresh,
                                           Listener<LoyaltyVendors> rewardsListener) {
        String accessToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key is the path only. It carries none of the lat, lon, radius or limit values
            // sent as query parameters.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + accessToken + "/rewardsnear");
        }

        // The range argument is sent under the query name "radius", not "range".
        Call<LoyaltyVendors> rewardsCall = userService.getNearbyQualifyingRewards(
                OloSdk.getOloUserAccessToken(),
                lat,
                lon,
                range,
                limit);
        rewardsCall.enqueue(rewardsListener);
    }

    /**
     * Asynchronously get the currently authenticated user's open manual fire orders.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh       if true, fetch fresh data. otherwise fetches from cached.
     * @param openOrdersListener the listener object containing the callbacks for success and error response
     */
    public void getOpenManualFireOrders(boolean forceRefresh, final Listener<ManualFireOrders> openOrdersListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // For token "abc" the key is "users/abc/openorders/manualfire", matching the GET path.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/openorders/manualfire");
        }

        Call<ManualFireOrders> openOrdersCall = userService.getOpenManualFireOrders(authToken);
        openOrdersCall.enqueue(openOrdersListener);
    }

    /**
     * Asynchronously gets a loyalty rewards for the specified restaurant for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param restaurantVendorId the restaurant id that the user wants to order from.
     * @param forceRefresh       if true, fetch fresh data. otherwise fetches from cached.
     * @param rewardsListener    the listener object containing the callbacks for success and error response
     */
    public void getQualifyingRewards(String restaurantVendorId, boolean forceRefresh,
                                     Listener<LoyaltyRewards> rewardsListener) {
        String accessToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key leaves out the vendorId query value, so it is the same string for every
            // restaurant.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + accessToken + "/qualifyingrewards");
        }

        Call<LoyaltyRewards> rewardsCall = userService.getQualifyingRewards(
                OloSdk.getOloUserAccessToken(),
                restaurantVendorId);
        rewardsCall.enqueue(rewardsListener);
    }

    /**
     * Asynchronously gets a currently authenticated user's most recent orders.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh         if true, fetch fresh data. otherwise fetches from cached.
     * @param recentOrdersListener the listener object containing the callbacks for success and error response
     */
    public void getRecentOrders(boolean forceRefresh, final Listener<RecentOrders> recentOrdersListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // This key covers the plain list, "users/<token>/recentorders". The by-reference
            // overload clears a different key.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/recentorders");
        }

        Call<RecentOrders> recentOrdersCall = userService.getRecentOrders(authToken);
        recentOrdersCall.enqueue(recentOrdersListener);
    }

    /**
     * Asynchronously gets the contact number for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh          if true, fetch fresh data. otherwise fetches from cached.
     * @param contactDetailsListener the listener object containing the callbacks for success and error response
     */
    public void getUserContactNumber(boolean forceRefresh, final Listener<ContactDetails> contactDetailsListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the contactdetails GET path. updateUserContactNumber clears nothing,
            // so pass true here after an update to drop the cached copy.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/contactdetails");
        }


        Call<ContactDetails> contactDetailsCall = userService.getUserContactNumber(authToken);
        contactDetailsCall.enqueue(contactDetailsListener);
    }

    /**
     * Asynchronously gets the contact options for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh          if true, fetch fresh data. otherwise fetches from cached.
     * @param contactOptionsListener the listener object containing the callbacks for success and error response
     */
    public void getUserContactOptions(boolean forceRefresh, final Listener<ContactOptions> contactOptionsListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the contactoptions GET path. updateUserContactOptions clears
            // nothing, so pass true here after an update to drop the cached copy.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/contactoptions");
        }

        Call<ContactOptions> contactOptionsCall = userService.getUserContactOptions(authToken);
        contactOptionsCall.enqueue(contactOptionsListener);
    }

    /**
     * Asynchronously gets the delivery locations for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh             if true, fetch fresh data. otherwise fetches from cached.
     * @param userDeliveryAddressListener the listener object containing the callbacks for success and error response
     */
    public void getUserDeliveryAddresses(boolean forceRefresh, Listener<DeliveryAddresses> userDeliveryAddressListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the userdeliveryaddresses GET path. Neither
            // deleteUserDeliveryAddress nor setDefaultDeliveryAddress removes it.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/userdeliveryaddresses");
        }

        Call<DeliveryAddresses> userDeliveryAddressCall = userService.getUserDeliveryAddresses(authToken);
        userDeliveryAddressCall.enqueue(userDeliveryAddressListener);
    }

    /**
     * Asynchronously gets the currently authenticated user's personal details.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh    if true, fetch fresh data. otherwise fetches from cached.
     * @param userListener the listener object containing the callbacks for success and error response
     */
    public void getUserDetails(boolean forceRefresh, final Listener<User> userListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key is just "users/<token>", the user details path itself. Every other per-user
            // key in this class starts with that same text.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken);
        }

        Call<User> userCall = userService.getUserDetails(authToken);
        userCall.enqueue(userListener);
    }

    /**
     * Asynchronously gets the list of favorite locations for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh    if true, fetch fresh data. otherwise fetches from cached.
     * @param favLocListener the listener object containing the callbacks for success and error response
     */
    public void getUserFavoriteLocations(boolean forceRefresh, final Listener<FavoriteLocations> favLocListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the favelocations GET path. createUserFavoriteLocation and
            // deleteUserFavoriteLocation leave it in place.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/favelocations");
        }

        Call<FavoriteLocations> favLocCall = userService.getUserFavoriteLocations(authToken);
        favLocCall.enqueue(favLocListener);
    }

    /**
     * Asynchronously gets the list of favorites for the currently authenticated user.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param forceRefresh    if true, fetch fresh data. otherwise fetches from cached.
     * @param favListener the listener object containing the callbacks for success and error response
     */
    public void getUserFavorites(boolean forceRefresh, final Listener<Favorites> favListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key mirrors the faves GET path. createUserFavorite and deleteUserFavorite leave
            // it in place.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/faves");
        }

        Call<Favorites> favCall = userService.getUserFavorites(authToken);
        favCall.enqueue(favListener);
    }

    /**
     * Asynchronously remove a gift card or credit card from an account.
     *
     * @param billingAccountId      the billing account id representing the billing account linked to this user.
     * @param billingAccountListener the listener object containing the callbacks for success and error response
     */
    public void removeBillingAccount(BigInteger billingAccountId, SuccessListener billingAccountListener) {
        // Removes the account by id. The cached billingaccounts and storedvalue responses are not
        // dropped here.
        Call<ResponseBody> billingAccountCall = userService.removeBillingAccount(
                OloSdk.getOloUserAccessToken(),
                billingAccountId);
        billingAccountCall.enqueue(billingAccountListener);
    }

    /**
     * Asynchronously sets the default delivery location for the currently authenticated user.
     *
     * @param userDefaultAddress The default address to save
     * @param deliveryAddressListener   the listener object containing the callbacks for success and error response
     */
    public void setDefaultDeliveryAddress(UserDefaultAddress userDefaultAddress, Listener<DeliveryAddress> deliveryAddressListener) {
        // PUT to the userdeliveryaddresses/default path. The cached delivery address list is not
        // dropped here.
        Call<DeliveryAddress> postDeliveryAddressCall = userService.setDefaultDeliveryAddress(
                OloSdk.getOloUserAccessToken(),
                userDefaultAddress);
        postDeliveryAddressCall.enqueue(deliveryAddressListener);
    }

    /**
     * Asynchronously updates the given credit card for the currently authenticated user.
     *
     * @param billingAccountId                the billing account id of the credit card to update
     * @param updateCreditCardPost            the credit card information to update
     * @param updateCreditCardSuccessListener listener for the update CC response
     */
    public void updateDefaultCreditCard(BigInteger billingAccountId, UpdateCreditCardPost updateCreditCardPost, SuccessListener updateCreditCardSuccessListener) {
        // The path uses creditcards/{id}, not billingaccounts. Cached billing accounts are not
        // dropped by this update.
        Call<ResponseBody> putCreditCardCall = userService.updateDefaultCreditCard(
                OloSdk.getOloUserAccessToken(),
                billingAccountId,
                updateCreditCardPost);
        putCreditCardCall.enqueue(updateCreditCardSuccessListener);
    }

    /**
     * Asynchronously updates the contact number for the currently authenticated user.
     *
     * @param contactDetails        the contact details object representing the user's contact details in json format.
     * @param contactDetailsListener listener for the contact details response. The user contact details will be returned.
     */
    public void updateUserContactNumber(ContactDetails contactDetails, Listener<ContactDetails> contactDetailsListener) {
        // The same ContactDetails type is sent as the body and returned to the listener.
        Call<ContactDetails> contactDetailsCall = userService.updateUserContactNumber(
                OloSdk.getOloUserAccessToken(),
                contactDetails);
        contactDetailsCall.enqueue(contactDetailsListener);
    }

    /**
     * Asynchronously updates the contact options for the currently authenticated user.
     *
     * @param contactOptions        the contact options object representing the user's contact options in json format.
     * @param contactOptionsListener listener for the contact options response. The user contact options will be returned.
     */
    public void updateUserContactOptions(ContactOptions contactOptions, Listener<ContactOptions> contactOptionsListener) {
        Call<ContactOptions> contactOptionsCall = userService.updateUserContactOptions(
                OloSdk.getOloUserAccessToken(),
                contactOptions);
        contactOptionsCall.enqueue(contactOptionsListener);
    }

    /**
     * Asynchronously updates the user personal details for the currently authenticated user.
     *
     * @param personalDetails  The user's personal details in json format.
     * @param userListener the user details listener for the update request. The user details will be returned.
     */
    public void updateUserDetails(UserPersonalDetails personalDetails, Listener<User> userListener) {
        // PUT to "users/<token>", the same path getUserDetails reads. Its cached copy is not
        // dropped here.
        Call<User> userDetailsCall = userService.updateUserDetails(
                OloSdk.getOloUserAccessToken(),
                personalDetails);
        userDetailsCall.enqueue(userListener);
    }

    /**
     * Asynchronously marks the specified restaurant as a favorite location for the user currently
     * logged in. This overloaded method passes the isdefault query parameter.
     *
     * @param restaurantId  the restaurant to mark as a favorite location
     * @param isDefault     whether the target favorite becomes the default; null leaves the parameter out.
     * @param favLocListener listener for the favorite location response.
     */
    public void createUserFavoriteLocation(BigInteger restaurantId, Boolean isDefault, Listener<FavoriteLocation> favLocListener) {

        // A null isDefault leaves the query parameter out. True or false is sent as isdefault.
        Call<FavoriteLocation> postFavoriteLocationCall = userService.createUserFavoriteLocation(
                OloSdk.getOloUserAccessToken(),
                restaurantId,
                isDefault);

        postFavoriteLocationCall.enqueue(favLocListener);
    }

    /**
     * Asynchronously gets a currently authenticated user's billing accounts, optionally for the given basket.
     * If force refresh is true, cached responses for this resource are removed first.
     *
     * @param basketId             the basket id that will reference billing info
     * @param forceRefresh         if true, fetch fresh data. otherwise fetches from cached.
     * @param billingAccountsListener the listener object containing the callbacks for success and error response
     */
    public void getBillingAccounts(String basketId, boolean forceRefresh, Listener<BillingAccounts> billingAccountsListener) {
        String accessToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The key omits the basket query value, so the same key is cleared whether basketId is
            // null or set.
            removeResponsesFromCache(UserService.ENDPOINT + "/" + accessToken + "/billingaccounts");
        }

        Call<BillingAccounts> billingAccountsCall = userService.getBillingAccounts(accessToken, basketId);
        billingAccountsCall.enqueue(billingAccountsListener);
    }

    /**
     * Asynchronously get user's most recent reference orders.
     *
     * @param orderReference       the order reference id.
     * @param forceRefresh         if true, fetch fresh data. otherwise fetches from cached.
     * @param recentOrdersListener recent order list get listener
     */
    public void getRecentOrders(String orderReference, boolean forceRefresh, final Listener<RecentOrders> recentOrdersListener) {
        String authToken = OloSdk.getOloUserAccessToken();

        // Drop cached responses so fresh data is fetched
        if (forceRefresh) {
            // The reference sits inside the path. With token "abc" and reference "R1" the key is
            // "users/abc/byref/R1/recentorders".
            removeResponsesFromCache(UserService.ENDPOINT + "/" + authToken + "/byref/" + orderReference + "/recentorders");
        }

        Call<RecentOrders> recentOrdersCall = userService.getRecentOrders(authToken, orderReference);
        recentOrdersCall.enqueue(recentOrdersListener);
    }
}
