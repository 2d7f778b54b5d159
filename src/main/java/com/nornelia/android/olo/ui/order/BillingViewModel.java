/*
 * Fetches billing schemes, gift card balances and gift card pin checks for a basket through
 * BasketAPI, and posts each result to its own LiveData. The basket id is passed in on every call
 * rather than stored, so this model keeps no basket state of its own. Each request has its own
 * listener and stream; a success wraps the response and a failure wraps the reason string, so
 * observers read both outcomes from one stream.
 */
package com.nornelia.android.olo.ui.order;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.basket.api.BasketAPI;
import com.nornelia.android.olo.core.basket.api.parameter.GetCardBalancePost;
import com.nornelia.android.olo.core.basket.api.parameter.PinValidationPost;
import com.nornelia.android.olo.core.basket.model.billing.BillingSchemes;
import com.nornelia.android.olo.core.basket.model.billing.BinValidationResponse;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.model.billing.BillingBalance;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;

public class BillingViewModel extends ViewModel {
    private MutableLiveData<OloData<BillingSchemes>> billingSchemes = new MutableLiveData<>();
    private MutableLiveData<OloData<BillingBalance>> billingBalance = new MutableLiveData<>();
    private MutableLiveData<OloData<BinValidationResponse>> binValidation = new MutableLiveData<>();

    public LiveData<OloData<BillingSchemes>> getBillingSchemes() {
        return billingSchemes;
    }

    public LiveData<OloData<BillingBalance>> getBillingBalance() {
        return billingBalance;
    }

    public LiveData<OloData<BinValidationResponse>> getBinValidationResponse() {
        return binValidation;
    }

    public void fetchBillingSchemes(String basketId, boolean useCache) {
        // useCache is passed straight to BasketAPI; cached and fresh results land on the same
        // stream.
        BasketAPI.getInstance().getBillingSchemes(basketId, useCache, new Listener<BillingSchemes>() {
            @Override
            public void onSuccess(BillingSchemes response) {
                billingSchemes.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                billingSchemes.setValue(new OloData<BillingSchemes>(reason));
            }
        });
    }

    public void getGiftCardBalance(String basketId, BigInteger billingSchemeId, GetCardBalancePost getCardBalancePost) {
        // The lookup needs both the basket and the billing scheme the card belongs to; the card
        // details travel in getCardBalancePost.
        BasketAPI.getInstance().getGiftCardBalance(basketId, billingSchemeId, getCardBalancePost, new Listener<BillingBalance>() {
            @Override
            public void onSuccess(BillingBalance response) {
                billingBalance.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                billingBalance.setValue(new OloData<BillingBalance>(reason));
            }
        });
    }

    public void verifyGiftCardPin(String basketId, PinValidationPost pinValidationPost) {
        // Pin results go to binValidation, separate from balances, so a pin check does not replace
        // a balance posted earlier.
        BasketAPI.getInstance().verifyGiftCardPin(basketId, pinValidationPost, new Listener<BinValidationResponse>() {
            @Override
            public void onSuccess(BinValidationResponse response) {
                binValidation.setValue(new OloData<>(response));
            }

            @Override
            public void onFailure(String reason) {
                binValidation.setValue(new OloData<BinValidationResponse>(reason));
            }
        });
    }
}
