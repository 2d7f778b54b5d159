/*
 * Loads loyalty schemes and qualifying rewards for a basket through BasketAPI and publishes them
 * on two LiveData streams, each holding either a response or a failure reason. Scheme listing and
 * membership sign-up share loyaltySchemesListener, so both post to loyaltySchemes, and whichever
 * response arrives last replaces the earlier value.
 */
package com.nornelia.android.olo.ui.order;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.basket.api.BasketAPI;
import com.nornelia.android.olo.core.basket.api.parameter.LoyaltySchemePost;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyRewards;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltySchemes;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;

public class LoyaltyViewModel extends ViewModel {

    private MutableLiveData<OloData<LoyaltySchemes>> loyaltySchemes = new MutableLiveData<>();
    private MutableLiveData<OloData<LoyaltyRewards>> loyaltyRewards = new MutableLiveData<>();

    public LiveData<OloData<LoyaltySchemes>> getLoyaltySchemes() {
        return loyaltySchemes;
    }

    public LiveData<OloData<LoyaltyRewards>> getLoyaltyRewards() {
        return loyaltyRewards;
    }


    public void getLoyaltySchemes(String basketId, boolean useCache) {
        // Passes null for both filters, so neither filter is set on the request.
        getLoyaltySchemes(basketId, null, null, useCache);

    }

    public void addUserMembership(String loyaltySchemeAlias, LoyaltySchemePost loyaltySchemePost) {
        // Takes a scheme alias rather than a basket id, and its result replaces the scheme list on
        // loyaltySchemes.
        BasketAPI.getInstance().addUserMembershipToLoyaltyScheme(loyaltySchemeAlias, loyaltySchemePost, loyaltySchemesListener);
    }

    public void getQualifyingRewards(String basketId, BigInteger loyaltySchemeId, boolean useCache) {
        BasketAPI.getInstance().getBasketQualifyingRewards(basketId, loyaltySchemeId, useCache, new Listener<LoyaltyRewards>() {
            @Override
            public void onSuccess(LoyaltyRewards response) {
                loyaltyRewards.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                loyaltyRewards.setValue(new OloData<LoyaltyRewards>(reason));
            }
        });
    }

    /**
     * The boxed Boolean filters let callers pass null for a filter they do not want to set, while
     * useCache must always be given.
     */
    public void getLoyaltySchemes(String basketId, Boolean userMembership, Boolean hasRewards, boolean useCache) {
        BasketAPI.getInstance().getLoyaltySchemes(basketId, userMembership, hasRewards, useCache, loyaltySchemesListener);
    }

    private Listener<LoyaltySchemes> loyaltySchemesListener = new Listener<LoyaltySchemes>() {
        @Override
        public void onSuccess(LoyaltySchemes response) {
            loyaltySchemes.setValue(new OloData<>(response));
        }

        @Override
        public void onFailure(String reason) {
            loyaltySchemes.setValue(new OloData<LoyaltySchemes>(reason));
        }
    };
}
