package com.nornelia.android.olo.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.core.user.api.parameter.UpdateCreditCardPost;
import com.nornelia.android.olo.core.user.model.billing.BillingAccounts;
import com.nornelia.android.olo.core.user.model.billing.StoredValueCards;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.data.OloResultData;

import java.math.BigInteger;

/**
 * ViewModel class for adding and managing information related to end-user's billing details
 */
public class BillingInfoViewModel extends ViewModel {

    /**
     * Result code posted to billingInfoPostResult when a removal succeeds. It tells observers
     * which of the two operations finished, because both share one stream. The field is not final,
     * so reassigning it changes what observers receive.
     */
    public static int REMOVE_BILLING_ACCOUNT = 200;
    /**
     * Derived from REMOVE_BILLING_ACCOUNT, so with the value 200 it is 201. Changing the base code
     * moves this one too.
     */
    public static int UPDATE_DEFAULT_CREDIT_CARD = REMOVE_BILLING_ACCOUNT + 1;

    /**
     * Filtered and unfiltered fetches both write here, so the stream holds whichever response
     * arrived last.
     */
    private MutableLiveData<OloData<BillingAccounts>> billingAccounts = new MutableLiveData<>();
    private MutableLiveData<OloData<StoredValueCards>> storedValueCards = new MutableLiveData<>();
    /**
     * Shared by removeBillingAccount and updateDefaultCreditCard. A failure carries only the
     * message and no code, so observers cannot tell which operation failed.
     */
    private MutableLiveData<OloResultData> billingInfoPostResult = new MutableLiveData<>();

    /**
     * Returns the billing accounts fetched.
     *
     * @return the billing accounts fetched
     */
    public LiveData<OloData<BillingAccounts>> getBillingAccounts() {
        return billingAccounts;
    }

    /**
     * Returns status of post billing information.
     *
     * @return status of post billing information
     */
    public LiveData<OloResultData> getBillingInfoPostResult() {
        return billingInfoPostResult;
    }

    /**
     * Fetches gift card balance of the user.
     *
     * @param forceRefresh boolean to override cache
     */
    public void getGiftCardBalances(boolean forceRefresh) {
        // setValue must run on the main thread, so this depends on UserAPI delivering its
        // callbacks there.
        UserAPI.getInstance().getGiftCardBalances(forceRefresh, new Listener<StoredValueCards>() {
            @Override
            public void onSuccess(StoredValueCards data) {
                storedValueCards.setValue(new OloData<>(data));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                storedValueCards.setValue(new OloData<>(exceptionMsg));
            }
        });

    }

    /**
     * Fetches user's billing accounts matching the filter.
     *
     * @param filter the filter to match user's billing accounts; null to fetch all available billing accounts
     * @param forceRefresh override cache
     */
    public void getQualifiedBillingAccounts(String filter, boolean forceRefresh) {
        UserAPI.getInstance().getBillingAccounts(filter, forceRefresh, new Listener<BillingAccounts>() {
            @Override
            public void onSuccess(BillingAccounts data) {
                billingAccounts.setValue(new OloData<>(data));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                billingAccounts.setValue(new OloData<>(exceptionMsg));
            }
        });
    }

    /**
     * Returns the list of stored value card balances fetched.
     *
     * @return the list of stored value card balances fetched
     */
    public LiveData<OloData<StoredValueCards>> getStoredValueCards() {
        return storedValueCards;
    }

    /**
     * Fetches user's all billing accounts on file.
     *
     * @param forceRefresh override cache
     */
    public void getUserBillingAccounts(boolean forceRefresh) {
        // A null filter asks for every billing account, not a filtered subset.
        getQualifiedBillingAccounts(null, forceRefresh);
    }

    /**
     * Removes the specified user billing account.
     *
     * @param billingAccountId the billing account id to be removed
     */
    public void removeBillingAccount(BigInteger billingAccountId) {
        UserAPI.getInstance().removeBillingAccount(billingAccountId, new SuccessListener() {
            @Override
            public void onSuccess() {
                // Success carries REMOVE_BILLING_ACCOUNT so observers can tell it apart from a
                // default-card update.
                billingInfoPostResult.setValue(new OloResultData(REMOVE_BILLING_ACCOUNT));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                billingInfoPostResult.setValue(new OloResultData(exceptionMsg));
            }
        });
    }

    /**
     * Updates the end-user's default credit card.
     *
     * @param billingAccountId the default billing account id of user
     * @param updateCreditCardPost the default credit card basic information
     */
    public void updateDefaultCreditCard(BigInteger billingAccountId, UpdateCreditCardPost updateCreditCardPost) {
        UserAPI.getInstance().updateDefaultCreditCard(billingAccountId, updateCreditCardPost, new SuccessListener() {
            @Override
            public void onSuccess() {
                billingInfoPostResult.setValue(new OloResultData(UPDATE_DEFAULT_CREDIT_CARD));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                billingInfoPostResult.setValue(new OloResultData(exceptionMsg));
            }
        });
    }
}
