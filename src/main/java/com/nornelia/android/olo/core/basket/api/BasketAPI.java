package com.nornelia.android.olo.core.basket.api;

import android.text.TextUtils;

import com.nornelia.android.olo.core.basket.api.parameter.AddProductsFromFavorite;
import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPost;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponOrCompCodePost;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponPost;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyRewardPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketCustomFieldPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductByChainIdBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitMultiplePost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketTransferPost;
import com.nornelia.android.olo.core.basket.api.parameter.CCSFPaymentTokenPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromFavoritePost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromOrderPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateGroupOrderPost;
import com.nornelia.android.olo.core.basket.api.parameter.GetCardBalancePost;
import com.nornelia.android.olo.core.basket.api.parameter.GroupOrderInvitePost;
import com.nornelia.android.olo.core.basket.api.parameter.LoyaltySchemePost;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProductByChainId;
import com.nornelia.android.olo.core.basket.api.parameter.PinValidationPost;
import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateGroupOrderPost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTipPost;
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
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;

import io.reactivex.Observable;

import java.math.BigInteger;

/**
 * Thin wrapper over the Retrofit BasketService. Each method starts its request and returns at
 * once, and results and errors reach the caller only through the listener passed in. Methods with
 * a clearCache flag evict a cached path before issuing their request.
 */
public class BasketAPI extends BaseController {

    /**
     * Created on the first getInstance call and reused after that, so every caller shares the
     * BasketService built in the constructor.
     */
    private static BasketAPI instance;

    private BasketService basketService;

    private BasketAPI() {
        // retrofit is inherited from BaseController, so this service uses the base URL and client
        // set up there.
        basketService = retrofit.create(BasketService.class);
    }

    /**
     * Lazily creates the single instance; every later call returns that same object.
     */
    public static BasketAPI getInstance() {
        if (instance == null) {
            instance = new BasketAPI();
        }
        return instance;
    }

    /**
     * Adds a product to a basket
     *
     * @param basketId            The ID of a basket
     * @param newBasketProduct    a {@link NewBasketProduct}.
     * @param listener            a {@link Listener} for {@link Basket}
     */
    public void addProductToBasket(String basketId, NewBasketProduct newBasketProduct, Listener<Basket> listener) {
        // This overload and the NewBasketProductByChainId one are picked by the argument's static
        // type. A bare null product argument is ambiguous between them and does not compile.
        basketService.addProductToBasket(basketId, newBasketProduct).enqueue(listener);
    }

    /**
     * Adds multiple products to a basket
     *
     * @param basketId            The ID of the basket
     * @param basketProductBatch  A {@link BasketProductBatch} object with a list of products to add to the basket
     * @param listener            a {@link Listener} for {@link BasketProductBatchResult}
     */
    public void addProductsToBasket(String basketId, BasketProductBatch basketProductBatch, Listener<BasketProductBatchResult> listener) {
        basketService.addProductsToBasket(basketId, basketProductBatch).enqueue(listener);
    }

    /**
     * Posts the chosen upsell items and reports the updated Basket; getUpsellItems is the call
     * that lists what is offered.
     */
    public void addUpsellItems(String basketId, AddUpsellPost getUpsellItemsPost, Listener<Basket> listener) {
        basketService.addUpsellItems(basketId, getUpsellItemsPost).enqueue(listener);
    }

    /**
     * Add loyalty membership to basket
     *
     * @param basketId The ID of an Olo basket
     * @param loyaltySchemePost Object with loyalty membership information
     * @param listener a {@link Listener} for {@link LoyaltySchemes}
     */
    public void addUserMembershipToLoyaltyScheme(String basketId, LoyaltySchemePost loyaltySchemePost, Listener<LoyaltySchemes> listener) {
        basketService.addUserMembershipToLoyaltyScheme(basketId, loyaltySchemePost).enqueue(listener);
    }

    /**
     * Applies a coupon OR a compcode to a basket.
     */
    public void applyCouponOrCompCodeToBasket(String basketId, ApplyCouponOrCompCodePost applyCouponPost, Listener<Basket> listener) {
        basketService.applyCouponOrCompCodeToBasket(basketId, applyCouponPost).enqueue(listener);
    }

    /**
     * Applies a coupon to a basket
     *
     * @param basketId         The ID of a basket.
     * @param applyCouponPost  Post object with coupon code
     * @param listener         a {@link Listener} for {@link Basket}
     **/
    public void applyCouponToBasket(String basketId, ApplyCouponPost applyCouponPost, Listener<Basket> listener) {
        basketService.applyCouponToBasket(basketId, applyCouponPost).enqueue(listener);
    }

    /**
     * Routed to the service method applyRewardsToBasket, which reports a Basket through the
     * listener.
     */
    public void applyRewardToBasket(String basketId, ApplyRewardPost applyRewardPost, Listener<Basket> listener) {
        basketService.applyRewardsToBasket(basketId, applyRewardPost).enqueue(listener);
    }

    /**
     * Creates a basket
     *
     * @param createBasketPost a {@link CreateBasketPost}.
     * @param listener         a {@link Listener} for {@link Basket}
     */
    public void createBasket(CreateBasketPost createBasketPost, Listener<Basket> listener) {
        basketService.createBasket(createBasketPost).enqueue(listener);
    }

    /**
     * The user access token is read from OloSdk on every call, so a sign-in or sign-out takes
     * effect on the next request. Unlike getGroupOrder, an empty token is passed through unchanged
     * here.
     */
    public void createGroupOrder(CreateGroupOrderPost createGroupOrderPost, Listener<GroupOrder> listener) {
        basketService.createGroupOrder(OloSdk.getOloUserAccessToken(), createGroupOrderPost).enqueue(listener);
    }

    /**
     * Gets an existing basket
     *
     * @param basketId      The ID of a basket
     * @param clearCache    clear the cache
     * @param listener      a {@link Listener} for {@link Basket}.
     */
    public void getBasket(String basketId, boolean clearCache, Listener<Basket> listener) {
        if (clearCache) {
            // Runs before the request below is issued. With basket "abc" this evicts
            // "baskets/abc", and a null basketId is concatenated as "baskets/null".
            removeResponsesFromCache("baskets/" + basketId);
        }
        basketService.getBasket(basketId).enqueue(listener);
    }

    /**
     * Retrieves the basket delivery address object
     *
     * @param basketId      The ID of a basket
     * @param clearCache    clear the cache
     * @param listener      a {@link Listener} for {@link DeliveryAddress}
     */
    public void getBasketDeliveryAddress(String basketId, boolean clearCache, Listener<DeliveryAddress> listener) {
        if (clearCache) {
            // The path passed names only the delivery address endpoint under the basket, not the
            // basket itself.
            removeResponsesFromCache("baskets/" + basketId + "/deliveryaddress");
        }
        basketService.getBasketDeliveryAddress(basketId).enqueue(listener);
    }

    /**
     * Retrieves the basket dispatch address object
     *
     * @param basketId      The ID of a basket
     * @param clearCache    clear the cache
     * @param listener      a {@link Listener} for {@link DeliveryAddress}
     */
    public void getBasketDispatchAddress(String basketId, boolean clearCache, Listener<DeliveryAddress> listener) {
        if (clearCache) {
            // Same pattern as the delivery address, but under its own "dispatchaddress" path.
            removeResponsesFromCache("baskets/" + basketId + "/dispatchaddress");
        }
        basketService.getBasketDispatchAddress(basketId).enqueue(listener);
    }

    /**
     * Retrieves the loyalty rewards for a basket
     *
     * @param basketId        The ID of an Olo basket
     * @param loyaltySchemeId The ID of the desired loyalty scheme
     * @param clearCache      clear the cache
     * @param listener        a {@link Listener} for {@link LoyaltyRewards}
     **/
    public void getBasketLoyaltyRewards(String basketId, BigInteger loyaltySchemeId, boolean clearCache, Listener<LoyaltyRewards> listener) {
        if (clearCache) {
            // The evicted path carries no scheme id; loyaltySchemeId is sent only with the
            // request.
            removeResponsesFromCache("baskets/" + basketId + "/loyaltyrewards");
        }
        basketService.getBasketLoyaltyRewards(basketId, loyaltySchemeId).enqueue(listener);
    }

    /**
     * Returns a list of qualifying loyalty rewards for a basket
     *
     * @param basketId        The ID of an Olo basket
     * @param loyaltySchemeId The ID of a loyalty scheme
     * @param clearCache      clear the cache
     * @param listener        a {@link Listener} for {@link LoyaltyRewards}
     **/
    public void getBasketQualifyingRewards(String basketId, BigInteger loyaltySchemeId, boolean clearCache, Listener<LoyaltyRewards> listener) {
        if (clearCache) {
            // Nested under the rewards path: basket "abc" gives
            // "baskets/abc/loyaltyrewards/qualifying".
            removeResponsesFromCache("baskets/" + basketId + "/loyaltyrewards/qualifying");
        }
        // Unlike getBasketLoyaltyRewards, this request also carries the user access token.
        basketService.getBasketQualifyingRewards(basketId, OloSdk.getOloUserAccessToken(), loyaltySchemeId).enqueue(listener);
    }

    /**
     * Retrieves a billing scheme of the basket
     *
     * @param basketId      The ID of a basket object.
     * @param billingKey    The ID of the billing scheme.
     * @param clearCache    clear the cache
     * @param listener      a {@link Listener} for {@link BillingScheme}
     **/
    public void getBillingScheme(String basketId, BigInteger billingKey, boolean clearCache, Listener<BillingScheme> listener) {
        if (clearCache) {
            // The BigInteger is appended through its decimal toString, so basket "abc" with key 42
            // evicts "baskets/abc/billingschemes/42". A null key is appended as "null".
            removeResponsesFromCache("baskets/" + basketId + "/billingschemes/" + billingKey);
        }
        basketService.getBillingScheme(basketId, billingKey).enqueue(listener);
    }

    /**
     * Retrieves the billing schemes available for the basket
     *
     * @param basketId      The ID of a basket object.
     * @param clearCache    clear the cache
     * @param listener      a {@link Listener} for {@link BillingSchemes}
     **/
    public void getBillingSchemes(String basketId, boolean clearCache, Listener<BillingSchemes> listener) {
        if (clearCache) {
            // Evicts the list path only; single schemes are cached under the longer path that has
            // the key appended.
            removeResponsesFromCache("baskets/" + basketId + "/billingschemes");
        }
        basketService.getBillingSchemes(basketId).enqueue(listener);
    }

    /**
     * Gets balance for added gift card to payment methods
     *
     * @param basketId        The ID of an Olo basket
     * @param billingMethodId The ID of a basket payment method to get balance for
     * @param getCardBalancePost a {@link GetCardBalancePost}
     * @param listener        a {@link Listener} for {@link BillingBalance}
     */
    public void getGiftCardBalance(String basketId, BigInteger billingMethodId, GetCardBalancePost getCardBalancePost, Listener<BillingBalance> listener) {
        basketService.getGiftCardBalance(basketId, billingMethodId, getCardBalancePost).enqueue(listener);
    }

    /**
     * Delegates with a null basketId, so the request goes out without one.
     */
    public void getGroupOrder(String groupOrderId, boolean clearCache, Listener<GroupOrder> listener) {
        getGroupOrder(groupOrderId, null, clearCache, listener);
    }

    /**
     * Leaves both filter flags null rather than false; use the five-argument form to set either of
     * them.
     */
    public void getLoyaltySchemes(String basketId, boolean clearCache, Listener<LoyaltySchemes> listener) {
        getLoyaltySchemes(basketId, null, null, clearCache, listener);
    }

    /**
     * When asked, evicts "baskets/" + basketId + "/upsell" before requesting the upsell groups.
     */
    public void getUpsellItems(String basketId, boolean clearCache, Listener<UpsellGroups> listener) {
        if (clearCache) {
            removeResponsesFromCache("baskets/" + basketId + "/upsell");
        }
        basketService.getUpsellItems(basketId).enqueue(listener);
    }

    /**
     * Performs a platform transfer of the basket.
     *
     * @param basketId      The ID of an Olo Basket
     * @param listener      a {@link Listener} for {@link BasketPlatformTransfer}
     */
    public void platformTransferBasket(String basketId, Listener<BasketPlatformTransfer> listener) {
        basketService.platformTransferBasket(basketId).enqueue(listener);
    }

    /**
     * Removes an applied loyalty reward from a basket
     *
     * @param basketId         The ID of a basket object.
     * @param appliedRewardId  The ID of the applied loyalty reward.
     * @param listener         a {@link Listener} for {@link Basket}.
     */
    public void removeAppliedReward(String basketId, BigInteger appliedRewardId, Listener<Basket> listener) {
        basketService.removeAppliedReward(basketId, appliedRewardId).enqueue(listener);
    }

    /**
     * Removes a custom field from a basket
     *
     * @param basketId           The ID of a basket.
     * @param customFieldGroupId The group ID of the custom field to remove
     * @param listener           a {@link Listener} for {@link Basket}
     */
    public void removeBasketCustomField(String basketId, BigInteger customFieldGroupId, Listener<Basket> listener) {
        basketService.removeBasketCustomField(basketId, customFieldGroupId).enqueue(listener);
    }

    /**
     * Removes a coupon from a basket
     *
     * @param basketId      The ID of a basket.
     * @param listener      a {@link Listener} for {@link Basket}
     */
    public void removeCouponFromBasket(String basketId, Listener<Basket> listener) {
        basketService.removeCouponFromBasket(basketId).enqueue(listener);
    }

    /**
     * Removes a coupon OR compCode from a basket.
     *
     * @param basketId      The ID of a basket.
     * @param code          The code of the desired coupon.
     * @param listener      a {@link Listener} for {@link Basket}
     */
    public void removeCouponOrCompCode(String basketId, String code, Listener<Basket> listener) {
        basketService.removeCouponOrCompCode(basketId, code).enqueue(listener);
    }

    /**
     * Removes a product from a basket
     *
     * @param basketId            The ID of a basket.
     * @param basketProductDealId The ID of a product in a basket.
     * @param listener            a {@link Listener} for {@link Basket}
     */
    public void removeProductFromBasket(String basketId, BigInteger basketProductDealId, Listener<Basket> listener) {
        basketService.removeProductFromBasket(basketId, basketProductDealId).enqueue(listener);
    }

    /**
     * Unlike the other methods, this hands the service result back without subscribing to it. The
     * caller decides when and how to subscribe.
     */
    public Observable<Basket> removeProductFromBasketObs(String basketId, BigInteger basketProductDealId) {
        return basketService.removeProductFromBasketObs(basketId, basketProductDealId);
    }

    /**
     * Requests payment token for a CCSF account
     *
     * @param basketId          The ID of an Olo basket
     * @param ccsfPaymentTokenPost a {@link CCSFPaymentTokenPost}
     * @param listener          a {@link Listener} for {@link CCSFPaymentToken}
     **/
    public void requestCCSFPaymentToken(String basketId, CCSFPaymentTokenPost ccsfPaymentTokenPost, Listener<CCSFPaymentToken> listener) {
        basketService.requestCCSFPaymentToken(basketId, ccsfPaymentTokenPost).enqueue(listener);
    }

    /**
     * Sends a group order invite to guests
     *
     * @param groupOrderId       The Id of a group order
     * @param groupOrderInvitePost To detail which guests/users this should be sent to
     * @param listener           a {@link SuccessListener}
     */
    public void sendGroupOrder(String groupOrderId, GroupOrderInvitePost groupOrderInvitePost, SuccessListener listener) {
        // The invite carries the user access token as read at this moment.
        basketService.sendGroupOrderInvite(groupOrderId, OloSdk.getOloUserAccessToken(), groupOrderInvitePost).enqueue(listener);
    }

    /**
     * Sets a basket custom field
     *
     * @param basketId                    The ID of a basket
     * @param basketCustomFieldPost       a {@link BasketCustomFieldPost}
     * @param listener                    a {@link Listener} for {@link Basket}
     */
    public void setBasketCustomField(String basketId, BasketCustomFieldPost basketCustomFieldPost, Listener<Basket> listener) {
        basketService.setBasketCustomField(basketId, basketCustomFieldPost).enqueue(listener);
    }

    /**
     * Set the delivery address for the basket
     *
     * @param basketId        The ID of a basket
     * @param deliveryAddress The {@link DeliveryAddress} object
     * @param listener        a {@link Listener} for {@link Basket}
     */
    public void setBasketDeliveryAddress(String basketId, DeliveryAddress deliveryAddress, Listener<Basket> listener) {
        basketService.setBasketDeliveryAddress(basketId, deliveryAddress).enqueue(listener);
    }

    /**
     * Set the dispatch address for the basket
     *
     * @param basketId        The ID of a basket
     * @param deliveryAddress The {@link DeliveryAddress} object
     * @param listener        a {@link Listener} for {@link Basket}
     */
    public void setBasketDispatchAddress(String basketId, DeliveryAddress deliveryAddress, Listener<Basket> listener) {
        basketService.setBasketDispatchAddress(basketId, deliveryAddress).enqueue(listener);
    }

    /**
     * Named setDeliveryMode here but calls setBasketHandoffMethod on the service. The mode itself
     * travels in the post.
     */
    public void setDeliveryMode(String basketId, SetDeliveryModePost setDeliveryModePost, Listener<Basket> listener) {
        basketService.setBasketHandoffMethod(basketId, setDeliveryModePost).enqueue(listener);
    }

    /**
     * Sets the basket order time mode to asap instead of scheduled time
     *
     * @param basketId      The ID of a basket
     * @param listener      a {@link Listener} {@link Basket}
     */
    public void setTimeModeToAsap(String basketId, Listener<Basket> listener) {
        basketService.setTimeModeToAsap(basketId).enqueue(listener);
    }

    /**
     * Sets the time the basket order is wanted
     *
     * @param basketId         The ID of a basket
     * @param timeWantedPost   The new timeWanted
     * @param listener         a {@link Listener} for {@link Basket}
     */
    public void setTimeWanted(String basketId, UpdateTimeWantedPost timeWantedPost, Listener<Basket> listener) {
        basketService.setTimeWanted(basketId, timeWantedPost).enqueue(listener);
    }

    /**
     * Update the basket tip
     *
     * @param basketId    The ID of a basket
     * @param updateTipPost Updated tip information
     * @param listener    a {@link Listener} for {@link Basket}
     */
    public void setTipAmount(String basketId, UpdateTipPost updateTipPost, Listener<Basket> listener) {
        basketService.setTipAmount(basketId, updateTipPost).enqueue(listener);
    }

    /**
     * Submits a basket as a new order.
     *
     * @param basketId       The ID of a basket.
     * @param basketSubmitPost a {@link BasketSubmitPost}
     * @param listener         a {@link Listener} for {@link OrderStatus}
     */
    public void submitBasket(String basketId, BasketSubmitPost basketSubmitPost, Listener<OrderStatus> listener) {
        // This call evicts no cached responses. A later getBasket needs clearCache true to skip
        // any cached copy.
        basketService.submitBasket(basketId, basketSubmitPost).enqueue(listener);
    }

    /**
     * Submits a basket as a new order with multiple payments.
     *
     * @param basketId       The ID of a basket.
     * @param basketSubmitMultiplePost a {@link BasketSubmitMultiplePost}
     * @param listener         a {@link Listener} for {@link OrderStatus}
     */
    public void submitBasketWithMultiplePayments(String basketId, BasketSubmitMultiplePost basketSubmitMultiplePost, Listener<OrderStatus> listener) {
        basketService.submitBasketWithMultiplePayments(basketId, basketSubmitMultiplePost).enqueue(listener);
    }

    /**
     * Transfers an existing basket.
     *
     * @param basketId                The ID of a basket
     * @param transferBasketPost      a {@link BasketTransferPost}.
     * @param listener                a {@link Listener} for {@link BasketTransferResult}
     */
    public void transferBasket(String basketId, BasketTransferPost transferBasketPost, Listener<BasketTransferResult> listener) {
        basketService.transferBasket(basketId, transferBasketPost).enqueue(listener);
    }

    public void updateGroupOrder(UpdateGroupOrderPost updateGroupOrderPost, Listener<GroupOrder> listener) {
        // The token is read from OloSdk on each call. The only group order details sent are what
        // UpdateGroupOrderPost holds.
        basketService.updateGroupOrder(OloSdk.getOloUserAccessToken(), updateGroupOrderPost).enqueue(listener);
    }

    /**
     * Updates a product in a basket
     *
     * @param basketId            The ID of a basket.
     * @param basketProductDealId The ID of a product in a basket.
     * @param newBasketProduct    a {@link NewBasketProduct}.
     * @param listener            a {@link Listener} for {@link Basket}.
     */
    public void updateProductInBasket(String basketId, BigInteger basketProductDealId, NewBasketProduct newBasketProduct, Listener<Basket> listener) {
        basketService.updateProductInBasket(basketId, basketProductDealId, newBasketProduct).enqueue(listener);
    }

    /**
     * Updates multiple products in a basket
     *
     * @param basketId            The ID of the basket
     * @param basketProductBatch  A {@link BasketProductBatch} object with a list of products to update in the basket
     * @param listener            a {@link Listener} for {@link BasketProductBatchResult}
     */
    public void updateProductsToBasket(String basketId, BasketProductBatch basketProductBatch, Listener<BasketProductBatchResult> listener) {
        basketService.updateProductsToBasket(basketId, basketProductBatch).enqueue(listener);
    }

    public void validateBasket(String basketId, Listener<BasketValidation> listener) {
        // Passes null for runOptionalValidations rather than false.
        validateBasket(basketId, null, listener);
    }

    /**
     * Verify the pin used for gift card payments
     *
     * @param basketId               The ID of an Olo basket
     * @param pinValidationPost an object containing the gift card pin
     * @param listener               a {@link Listener} <{@link BinValidationResponse}>
     */
    public void verifyGiftCardPin(String basketId, PinValidationPost pinValidationPost, Listener<BinValidationResponse> listener) {
        basketService.verifyGiftCardPin(basketId, pinValidationPost).enqueue(listener);
    }

    /**
     * Add a product to a basket using a chain product id instead of a restaurant product id
     *
     * @param basketId                The ID of a basket
     * @param newBasketProductByChainId    a {@link NewBasketProductByChainId}.
     * @param listener                a {@link Listener} for {@link Basket}
     */
    public void addProductToBasket(String basketId, NewBasketProductByChainId newBasketProductByChainId, Listener<Basket> listener) {
        // Calls the by-chain-id service method. The overload is resolved by the static type of the
        // product argument.
        basketService.addProductToBasketByChainId(basketId, newBasketProductByChainId).enqueue(listener);
    }

    /**
     * Adds multiple products to a basket
     *
     * @param basketId                   The ID of the basket
     * @param basketProductByChainIdBatch    A {@link BasketProductByChainIdBatch} object with a list of products to add to the basket
     * @param listener                   a {@link Listener} for {@link BasketProductBatchResult}
     */
    public void addProductsToBasket(String basketId, BasketProductByChainIdBatch basketProductByChainIdBatch, Listener<BasketProductBatchResult> listener) {
        // Batch counterpart of the chain-id add. It is picked over the BasketProductBatch overload
        // by argument type.
        basketService.addProductsToBasketByChainId(basketId, basketProductByChainIdBatch).enqueue(listener);
    }

    /**
     * Create a basket from an order
     *
     * @param createBasketFromOrderPost {@link CreateBasketFromOrderPost}
     * @param listener a {@link Listener} for {@link Basket}
     */
    public void createBasket(CreateBasketFromOrderPost createBasketFromOrderPost, Listener<Basket> listener) {
        // Creating a basket from an order sends the user access token read at call time.
        basketService.createBasketFromOrder(OloSdk.getOloUserAccessToken(), createBasketFromOrderPost).enqueue(listener);
    }

    /**
     * Gets an existing group order
     *
     * @param groupOrderId      The ID of a group order
     * @param basketId          The ID of a basket
     * @param clearCache        clear the cache
     * @param listener          a {@link Listener} for {@link GroupOrder}.
     */
    public void getGroupOrder(String groupOrderId, String basketId, boolean clearCache, Listener<GroupOrder> listener) {
        if (clearCache) {
            // The evicted path uses groupOrderId only; basketId never appears in it.
            removeResponsesFromCache("grouporders/" + groupOrderId);
        }
        String accessToken = OloSdk.getOloUserAccessToken();
        // TextUtils.isEmpty is true for both null and "". An empty token is therefore turned into
        // null, and the service never gets an empty string from this method. The other methods
        // pass the token exactly as OloSdk returns it.
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = null;
        }
        basketService.getGroupOrder(groupOrderId, basketId, accessToken).enqueue(listener);
    }

    /**
     * Get loyalty schemes available for basket
     *
     * @param basketId          The ID of an Olo basket
     * @param includeUnavailable    filter flag for unavailable loyalty schemes
     * @param includeEnrolled   filter flag for enrolled loyalty schemes
     * @param clearCache    clear the cache
     * @param listener       a {@link Listener} for {@link LoyaltySchemes}
     */
    public void getLoyaltySchemes(String basketId, Boolean includeUnavailable, Boolean includeEnrolled, boolean clearCache, Listener<LoyaltySchemes> listener) {
        if (clearCache) {
            // The filter flags play no part in the evicted path, so every cached variant shares
            // this one path.
            removeResponsesFromCache("baskets/" + basketId + "/loyaltyschemes");
        }
        // Boxed Boolean filters are passed through as given, so null stays distinct from false.
        basketService.getLoyaltySchemes(basketId, OloSdk.getOloUserAccessToken(), includeUnavailable, includeEnrolled).enqueue(listener);
    }

    /**
     * Validates a basket
     *
     * @param basketId        The ID of an Olo basket
     * @param runOptionalValidations A flag to indicate whether you want to include "optional" validations
     * @param listener        a {@link Listener} for {@link BasketValidation}
     */
    public void validateBasket(String basketId, Boolean runOptionalValidations, Listener<BasketValidation> listener) {
        // runOptionalValidations may be null; the two-argument overload always passes null.
        basketService.validateBasket(basketId, runOptionalValidations).enqueue(listener);
    }

    public void addProductsToBasket(String basketId, AddProductsFromFavorite addProductsFromFavorite, Listener<BasketProductBatchResult> listener) {
        // Third addProductsToBasket overload. Unlike the two batch forms, it also sends the user
        // access token.
        basketService.addProductsToBasket(basketId, OloSdk.getOloUserAccessToken(), addProductsFromFavorite).enqueue(listener);
    }

    /**
     * Create a basket from a favorite
     *
     * @param createBasketFromFavoritePost The post object {@link CreateBasketFromFavoritePost}
     * @param listener a {@link Listener} for {@link Basket}
     */
    public void createBasket(CreateBasketFromFavoritePost createBasketFromFavoritePost, Listener<Basket> listener) {
        // Like the from-order variant, this sends the user access token read at call time.
        basketService.createBasketFromFavorite(OloSdk.getOloUserAccessToken(), createBasketFromFavoritePost).enqueue(listener);
    }
}
