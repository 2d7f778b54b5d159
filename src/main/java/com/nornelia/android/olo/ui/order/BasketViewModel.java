/*
 * Holds the current basket's id, vendor and last fetched copy, and sends every basket change
 * through BasketAPI, publishing results to four LiveData streams that the UI observes. Most edits
 * share basketListener, which caches the returned basket and posts it, or the failure reason, to
 * the basket stream; batch edits use basketBatchListener instead. Adding a product while no
 * basketId is set first creates a basket for vendorId and then re-enters the add method, so a
 * vendor must be known before the first add. The other edit calls send basketId as it is, so they
 * need a basket to have been created, fetched or set first. Guest contact details, custom field
 * values and the upsell group list are held here behind getters and setters.
 */
package com.nornelia.android.olo.ui.order;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.basket.api.BasketAPI;
import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPost;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponPost;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyRewardPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketCustomFieldPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BasketTransferPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromFavoritePost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromOrderPost;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.basket.api.parameter.SetDeliveryModePost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTipPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.basket.model.BasketProductBatchResult;
import com.nornelia.android.olo.core.basket.model.BasketTransferResult;
import com.nornelia.android.olo.core.basket.model.BasketValidation;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroup;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroups;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.ui.base.data.OloData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class handles basket related data.
 */
public class BasketViewModel extends ViewModel {
    private static final String TAG = "BasketViewModel";
    /**
     * Null until a basket is created, fetched or set, and cleared again by resetBasket; while it
     * is null the add methods create a basket before adding.
     */
    private String basketId;
    /**
     * Read only when a basket has to be created; getBasket overwrites it with the fetched basket's
     * vendor, and resetBasket leaves it in place.
     */
    private BigInteger vendorId;
    /**
     * Holds either a basket or an error message, and most requests end by setting it, so observers
     * see failures on the same stream as successes.
     */
    private MutableLiveData<OloData<Basket>> basket = new MutableLiveData<>();
    private MutableLiveData<OloData<BasketValidation>> basketValidation = new MutableLiveData<>();
    private MutableLiveData<OloData<BasketTransferResult>> basketTransferResult = new MutableLiveData<>();
    private MutableLiveData<OloData<UpsellGroups>> upsellGroups = new MutableLiveData<>();
    /**
     * Only copies enter and leave this map, so callers never share the instance held here.
     */
    private Map<BigInteger, String> customFieldMap = new HashMap<>();
    private String guestFirstName;
    private String guestLastName;
    private String guestEmail;
    private String contactNumber;
    /**
     * Refilled by a validation that carries groups or by getUpsellGroups, and emptied by a failed
     * upsell fetch or by a failed validation that asked for upsells.
     */
    private List<UpsellGroup> upsellGroupList = new ArrayList<>();
    /**
     * Set by each successful single-basket response and by batch results without errors; the
     * create step inside createOloBasket does not set it, only the add that follows.
     */
    private Basket lastRetrievedBasket;

    /**
     * Set the vendor id for this basket
     *
     * @param vendorId
     */
    public void setVendorId(BigInteger vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Add product to basket
     *
     * @param basketProduct
     */
    public void addProductToBasket(final NewBasketProduct basketProduct) {
        // With an id the product goes straight to that basket; otherwise createOloBasket makes
        // one, stores its id and calls this method again, which then takes this branch.
        if (basketId != null) {
            BasketAPI.getInstance().addProductToBasket(basketId, basketProduct, basketListener);

        } else {
            createOloBasket(basketProduct);
        }
    }

    /**
     * Add multiple products to basket
     *
     * @param basketProductBatch - basket product batch
     */
    public void addMultipleProductToBasket(final BasketProductBatch basketProductBatch) {
        if (basketId != null) {
            BasketAPI.getInstance().addProductsToBasket(basketId, basketProductBatch, basketBatchListener);

        } else {
            // Same create-then-retry path as the single product, but the retry re-enters this
            // batch method.
            createOloBasket(basketProductBatch);
        }
    }

    /**
     * Updates product in basket
     *
     * @param basketProductId
     * @param newBasketProduct
     */
    public void editProductInBasket(BigInteger basketProductId, NewBasketProduct newBasketProduct) {
        // No create fallback here: the update is sent for whatever basketId currently holds.
        BasketAPI.getInstance().updateProductInBasket(basketId, basketProductId, newBasketProduct, basketListener);

    }

    /**
     * Updates multiple product in basket
     *
     * @param basketProductBatch
     */
    public void editMultipleProductToBasket(final BasketProductBatch basketProductBatch) {
        BasketAPI.getInstance().updateProductsToBasket(basketId, basketProductBatch, basketBatchListener);

    }

    /**
     * Creates a basket from a favorite.
     *
     * @param basketPost
     */
    public void createBasketFromFavorite(CreateBasketFromFavoritePost basketPost) {
        BasketAPI.getInstance().createBasket(basketPost, new Listener<Basket>() {
            @Override
            public void onSuccess(Basket response) {
                // The created basket becomes the current one at once (cache, id and stream), since
                // no product step follows as it does in createOloBasket.
                lastRetrievedBasket = response;
                basketId = response.getId();
                basket.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                basket.setValue(new OloData<Basket>(reason));
            }
        });
    }


    /**
     * Build basket from an existing order
     *
     * @param basketPost
     */
    public void createBasketFromOrder(CreateBasketFromOrderPost basketPost) {
        BasketAPI.getInstance().createBasket(basketPost, new Listener<Basket>() {
            @Override
            public void onSuccess(Basket response) {
                // Same adoption as for a favorite: the new basket replaces the cached copy, the id
                // and the published value.
                lastRetrievedBasket = response;
                basketId = response.getId();
                basket.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                basket.setValue(new OloData<Basket>(reason));
            }
        });
    }

    /**
     * Get basket
     *
     * @param basketId
     */
    public void getBasket(String basketId, boolean useCache) {
        BasketAPI.getInstance().getBasket(basketId, useCache, new Listener<Basket>() {
            @Override
            public void onSuccess(Basket response) {
                lastRetrievedBasket = response;
                // The outer name is needed because the parameter basketId hides the field.
                BasketViewModel.this.basketId = response.getId();
                // Taking the vendor from the fetched basket means a basket created after
                // resetBasket goes to this same vendor.
                vendorId = response.getVendorId();
                basket.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                basket.setValue(new OloData<Basket>(reason));
            }
        });
    }

    /**
     * Validate basket without checking upsell items
     */
    public void validateOloBasket() {
        validateOloBasket(false);
    }

    /**
     * Validate basket
     *
     * @param checkUpsell
     */
    public void validateOloBasket(final boolean checkUpsell) {
        BasketAPI.getInstance().validateBasket(basketId, checkUpsell, new Listener<BasketValidation>() {
            @Override
            public void onSuccess(BasketValidation response) {
                basketValidation.setValue(new OloData<>(response));
                // When the validation carries no groups the previous list is kept, so a run
                // without upsell checking does not wipe groups fetched earlier.
                if (response.getUpsellgroups() != null) {
                    upsellGroupList = new ArrayList<>(response.getUpsellgroups());
                }
            }

            @Override
            public void onFailure(String reason) {
                basketValidation.setValue(new OloData<BasketValidation>(reason));
                // A failed plain validation leaves the upsell list alone; only a failed upsell
                // check empties it.
                if (checkUpsell) {
                    upsellGroupList = new ArrayList<>();
                }
            }
        });
    }

    /**
     * Apply upsell items
     *
     * @param addUpsellPost
     */
    public void addUpsellItem(AddUpsellPost addUpsellPost) {
        BasketAPI.getInstance().addUpsellItems(basketId, addUpsellPost, basketListener);
    }

    /**
     * Apply coupon to basket
     *
     * @param couponPost
     */
    public void applyCouponToBasket(ApplyCouponPost couponPost) {
        BasketAPI.getInstance().applyCouponToBasket(basketId, couponPost, basketListener);
    }

    /**
     * Remove coupon from basket
     */
    public void removeCoupon() {
        BasketAPI.getInstance().removeCouponFromBasket(basketId, basketListener);
    }

    /**
     * Set tip amount
     *
     * @param updateTipPost
     */
    public void setTipAmount(UpdateTipPost updateTipPost) {
        BasketAPI.getInstance().setTipAmount(basketId, updateTipPost, basketListener);
    }

    /* TIME MODE */

    /**
     * Set time mode to ASAP
     */
    public void setTimeModeToAsap() {
        BasketAPI.getInstance().setTimeModeToAsap(basketId, basketListener);
    }

    /**
     * Update time wanted
     *
     * @param updateTimeWantedPost
     */
    public void setTimeWanted(UpdateTimeWantedPost updateTimeWantedPost) {
        BasketAPI.getInstance().setTimeWanted(basketId, updateTimeWantedPost, basketListener);
    }


    /* DELIVERY ADDRESS */

    /**
     * Sets delivery address
     *
     * @param deliveryAddress
     */
    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        BasketAPI.getInstance().setBasketDeliveryAddress(basketId, deliveryAddress, basketListener);
    }

    /**
     * Sets dispatch address
     *
     * @param dispatchAddress
     */
    public void setDispatchAddress(DeliveryAddress dispatchAddress) {
        BasketAPI.getInstance().setBasketDispatchAddress(basketId, dispatchAddress, basketListener);
    }

    /**
     * Sets delivery mode
     *
     * @param setDeliveryModePost
     */
    public void setDeliveryMode(SetDeliveryModePost setDeliveryModePost) {
        BasketAPI.getInstance().setDeliveryMode(basketId, setDeliveryModePost, basketListener);
    }

    /**
     * Create Olo basket
     *
     * @param basketProduct
     */
    private void createOloBasket(final NewBasketProduct basketProduct) {
        // Without a vendor nothing is sent; a message asking the user to pick a store is posted to
        // the basket stream as an error.
        if (vendorId != null) {
            CreateBasketPost basketPost = new CreateBasketPost();
            basketPost.setVendorId(vendorId);
            String accessToken = OloSdk.getOloUserAccessToken();
            // The user's access token is attached only when it is non-empty; otherwise the basket
            // is created without one.
            if (!accessToken.isEmpty()) {
                basketPost.setAuthToken(accessToken);
            }
            BasketAPI.getInstance().createBasket(basketPost, new Listener<Basket>() {
                @Override
                public void onSuccess(Basket response) {
                    // Only the id is stored here; the basket is published when the re-entered
                    // addProductToBasket, now on its basketId branch, gets its own response.
                    basketId = response.getId();
                    addProductToBasket(basketProduct);

                }

                @Override
                public void onFailure(String reason) {
                    // A failed create is reported on the basket stream in the same way as a failed
                    // add.
                    basket.setValue(new OloData<Basket>(reason));
                }
            });
        } else {
            basket.setValue(new OloData<Basket>("Please select a store"));
        }

    }

    /**
     * Create Olo basket
     *
     * @param basketProductBatch
     */
    private void createOloBasket(final BasketProductBatch basketProductBatch) {
        // Same flow as the single-product overload, except the retry goes to
        // addMultipleProductToBasket and its result arrives through basketBatchListener.
        if (vendorId != null) {
            CreateBasketPost basketPost = new CreateBasketPost();
            basketPost.setVendorId(vendorId);
            String accessToken = OloSdk.getOloUserAccessToken();
            if (!accessToken.isEmpty()) {
                basketPost.setAuthToken(accessToken);
            }
            BasketAPI.getInstance().createBasket(basketPost, new Listener<Basket>() {
                @Override
                public void onSuccess(Basket response) {
                    basketId = response.getId();
                    addMultipleProductToBasket(basketProductBatch);

                }

                @Override
                public void onFailure(String reason) {
                    basket.setValue(new OloData<Basket>(reason));
                }
            });
        } else {
            basket.setValue(new OloData<Basket>("Please select a store"));
        }

    }

    /**
     * Remove product from basket
     *
     * @param basketProductId
     */
    public void removeProductFromBasket(BigInteger basketProductId) {
        BasketAPI.getInstance().removeProductFromBasket(basketId, basketProductId, basketListener);
    }

    /**
     * Returns the removal as an Observable instead of posting to the stream: the request is
     * subscribed on the IO scheduler and its result is delivered on the main thread. Nothing here
     * updates lastRetrievedBasket or the basket LiveData, so the caller has to handle the returned
     * basket.
     */
    public Observable<Basket> removeProductFromBasketObs(BigInteger basketProductId) {
        return BasketAPI.getInstance().removeProductFromBasketObs(basketId, basketProductId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Apply reward point to basket
     *
     * @param applyRewardPost
     */
    public void applyRewardToBasket(ApplyRewardPost applyRewardPost) {
        BasketAPI.getInstance().applyRewardToBasket(basketId, applyRewardPost, basketListener);

    }

    /**
     * Remove applied reward from basket
     *
     * @param rewardLevelId
     */
    public void removeAppliedReward(BigInteger rewardLevelId) {
        BasketAPI.getInstance().removeAppliedReward(basketId, rewardLevelId, basketListener);
    }

    /**
     * Set custom field
     *
     * @param basketCustomFieldPost
     */
    public void setCustomField(BasketCustomFieldPost basketCustomFieldPost) {
        BasketAPI.getInstance().setBasketCustomField(basketId, basketCustomFieldPost, basketListener);
    }

    /**
     * Remove custom field
     *
     * @param customFieldId
     */
    public void removeCustomField(BigInteger customFieldId) {
        BasketAPI.getInstance().removeBasketCustomField(basketId, customFieldId, basketListener);
    }

    public void setCustomFieldMap(Map<BigInteger, String> customFieldMap) {
        // Copies the given map, so later changes by the caller do not reach this model.
        this.customFieldMap = new HashMap<>(customFieldMap);
    }

    public Map<BigInteger, String> getCustomFieldMap() {
        return new HashMap<>(customFieldMap);
    }

    /**
     * Transfers basket
     *
     * @param transfer
     */
    public void transferBasket(BasketTransferPost transfer) {
        // Transfer results go to their own stream and leave basketId and the cached basket
        // unchanged.
        BasketAPI.getInstance().transferBasket(basketId, transfer, new Listener<BasketTransferResult>() {
            @Override
            public void onSuccess(BasketTransferResult response) {
                basketTransferResult.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                basketTransferResult.setValue(new OloData<>(reason));
            }
        });
    }

    /**
     * Get basket upsell items
     *
     * @param useCache
     */
    public void getUpsellGroups(boolean useCache) {
        BasketAPI.getInstance().getUpsellItems(basketId, useCache, new Listener<UpsellGroups>() {
            @Override
            public void onSuccess(UpsellGroups response) {
                upsellGroups.setValue(new OloData<>(response));
                // The response is published even when it is null; the list is replaced only when
                // groups are present.
                if (response != null && response.getGroups() != null) {
                    upsellGroupList = new ArrayList<>(response.getGroups());
                }

            }

            @Override
            public void onFailure(String reason) {
                upsellGroups.setValue(new OloData<UpsellGroups>(reason));
                // Any failed fetch empties the list, unlike validation, which empties it only when
                // upsells were asked for.
                upsellGroupList = new ArrayList<>();
            }
        });
    }

    /**
     * Get basket product
     *
     * @param basketProductId
     * @return
     */
    public BasketProduct getBasketProduct(BigInteger basketProductId) {
        // Searches the products of the value the basket stream currently holds, matching ids with
        // equals because they are BigInteger; returns the first match, or logs and returns null.
        if (basket.getValue() != null && basket.getValue().getData() != null) {
            for (BasketProduct bp : basket.getValue().getData().getProducts()) {
                if (bp.getId().equals(basketProductId)) {
                    return bp;
                }
            }
        }
        Log.e(TAG, "Basket Product was not found");
        return null;
    }

    /**
     * Same lookup as getBasketProduct, but hands back a converted NewBasketProduct, the type that
     * editProductInBasket takes.
     */
    public NewBasketProduct getNewBasketProduct(BigInteger basketProductId) {
        if (basket.getValue() != null && basket.getValue().getData() != null) {
            for (BasketProduct bp : basket.getValue().getData().getProducts()) {
                if (bp.getId().equals(basketProductId)) {
                    return bp.convertToNewBasketProduct();
                }
            }
        }
        Log.e(TAG, "Basket Product was not found");
        return null;
    }

    /**
     * Get the current Basket Id
     *
     * @return basket ID
     */
    public String getBasketId() {
        return basketId;
    }

    public void setBasketId(String basketId) {
        // Setting an id sends later adds straight to that basket instead of creating one; the
        // cached basket and the stream are left unchanged.
        this.basketId = basketId;
    }

    /**
     * Get basket live data
     *
     * @return basketliveData
     */
    public LiveData<OloData<Basket>> getBasket() {
        return basket;
    }

    /**
     * Get basket validation live data
     *
     * @return basket validation live data
     */
    public LiveData<OloData<BasketValidation>> getBasketValidation() {
        return basketValidation;
    }

    /**
     * Get basket transfer live data
     *
     * @return Basket transfer live data
     */
    public LiveData<OloData<BasketTransferResult>> getBasketTransferResult() {
        return basketTransferResult;
    }

    /**
     * Get upsell group live data
     *
     * @return upsell group live data
     */
    public LiveData<OloData<UpsellGroups>> getUpsellGroups() {
        return upsellGroups;
    }

    /**
     * Sets error to basket.
     *
     * @param message
     */
    public void setBasketError(String message) {
        // Lets callers post their own message onto the basket stream, where it arrives the same
        // way as a failed request's reason.
        basket.setValue(new OloData<Basket>(message));
    }

    /**
     * Reset current basket data
     */
    public void resetBasket() {
        lastRetrievedBasket = null;
        // Clearing the id makes the next add create a new basket; vendorId is kept, so that basket
        // is made for the same vendor.
        basketId = null;
        // The stream receives an error-form value with an empty message rather than being set to
        // null.
        basket.setValue(new OloData<Basket>(""));
    }

    /**
     * Get Basket Cached
     *
     * @return
     */
    public Basket getLastRetrievedBasket() {
        return lastRetrievedBasket;
    }

    public void setBasket(Basket lastRetrievedBasket) {
        // Adopts a basket obtained elsewhere: the cache, the id used by later calls and the
        // published value all come from it, so it must not be null.
        this.lastRetrievedBasket = lastRetrievedBasket;
        this.basketId = lastRetrievedBasket.getId();
        basket.setValue(new OloData<>(lastRetrievedBasket));
    }

    public String getGuestEmail() {
        return guestEmail;
    }

    public void setGuestEmail(String guestEmail) {
        this.guestEmail = guestEmail;
    }

    public String getGuestFirstName() {
        return guestFirstName;
    }

    public void setGuestFirstName(String guestFirstName) {
        this.guestFirstName = guestFirstName;
    }

    public String getGuestLastName() {
        return guestLastName;
    }

    public void setGuestLastName(String guestLastName) {
        this.guestLastName = guestLastName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public List<UpsellGroup> getUpsellGroupList() {
        return new ArrayList<>(upsellGroupList);
    }

    /**
     * Shared by most single-request edits; unlike the create and get listeners, it never changes
     * basketId.
     */
    private Listener<Basket> basketListener = new Listener<Basket>() {
        @Override
        public void onSuccess(Basket response) {
            lastRetrievedBasket = response;
            basket.setValue(new OloData<>(response));
        }

        @Override
        public void onFailure(String reason) {
            basket.setValue(new OloData<Basket>(reason));
        }
    };

    private Listener<BasketProductBatchResult> basketBatchListener = new Listener<BasketProductBatchResult>() {
        @Override
        public void onSuccess(BasketProductBatchResult response) {
            // Any non-empty error list counts as a failure, even when a basket came back with it.
            boolean hasError = false;
            if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                hasError = true;
            }
            // If a result holds a basket and one error with message X, the basket is dropped and X
            // is posted, and lastRetrievedBasket keeps its older value.
            if (response.getBasket() != null && !hasError) {
                lastRetrievedBasket = response.getBasket();
                basket.setValue(new OloData<>(response.getBasket()));
            } else {
                // A case here when there is no basket returned but has errors.
                String errMsg = "";
                // Only the first error's message is used; with no errors, or a first error whose
                // message is empty, an empty message is posted, so observers still receive a
                // value.
                if (response.getErrors() != null && response.getErrors().size() > 0
                        && !TextUtils.isEmpty(response.getErrors().get(0).getMessage())) {
                    errMsg = response.getErrors().get(0).getMessage();
                    basket.setValue(new OloData<Basket>(errMsg));
                } else {
                    basket.setValue(new OloData<Basket>(errMsg));
                }

            }
        }

        @Override
        public void onFailure(String reason) {
            basket.setValue(new OloData<Basket>(reason));
        }
    };
}
