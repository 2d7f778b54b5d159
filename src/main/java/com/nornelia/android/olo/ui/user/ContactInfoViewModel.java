/*
 * Exposes the signed-in user's contact number, contact options and delivery addresses to the UI as
 * LiveData. Each field is filled by a UserAPI call whose listener wraps either the returned model
 * or the failure message in an OloData. Callers start a load or update and then observe the
 * matching getter, since nothing is returned directly. Contact details and contact options each
 * send fetches and updates through one shared listener, so a single LiveData holds whichever of
 * the two calls answered last. Every value is written with setValue, which LiveData only allows on
 * the main thread.
 */
package com.nornelia.android.olo.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.core.user.api.parameter.UserDefaultAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddresses;
import com.nornelia.android.olo.core.user.model.contact.ContactDetails;
import com.nornelia.android.olo.core.user.model.contact.ContactOptions;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.data.OloResultData;

import java.math.BigInteger;

public class ContactInfoViewModel extends ViewModel {
    private MutableLiveData<OloData<ContactDetails>> contactDetails = new MutableLiveData<>();
    private MutableLiveData<OloData<ContactOptions>> contactOptions = new MutableLiveData<>();
    private MutableLiveData<OloData<DeliveryAddresses>> deliveryAddresses = new MutableLiveData<>();
    private MutableLiveData<OloData<DeliveryAddress>> defaultAddress = new MutableLiveData<>();
    private MutableLiveData<OloResultData> deleteAddressResult = new MutableLiveData<>();

    /**
     * Shared by getUserContactNumber and updateUserContactNumber. An update's response replaces
     * the previously fetched details in the same LiveData, and observers cannot tell which call
     * produced it.
     */
    private Listener<ContactDetails> contactDetailsListener = new Listener<ContactDetails>() {
        @Override
        public void onSuccess(ContactDetails data) {
            contactDetails.setValue(new OloData<>(data));
        }

        @Override
        public void onFailure(String exceptionMsg) {
            contactDetails.setValue(new OloData<>(exceptionMsg));
        }
    };

    /**
     * Shared in the same way as contactDetailsListener: both getUserContactOptions and
     * updateUserContactOptions report into contactOptions.
     */
    private Listener<ContactOptions> contactOptionsListener = new Listener<ContactOptions>() {
        @Override
        public void onSuccess(ContactOptions data) {
            contactOptions.setValue(new OloData<>(data));
        }

        @Override
        public void onFailure(String exceptionMsg) {
            contactOptions.setValue(new OloData<>(exceptionMsg));
        }
    };

    /**
     * Reports only through deleteAddressResult. The deliveryAddresses LiveData is not changed
     * here, so a caller that wants the updated list must call getUserDeliveryAddresses again.
     */
    public void deleteDeliveryAddress(BigInteger addressId) {
        UserAPI.getInstance().deleteUserDeliveryAddress(addressId,
                new SuccessListener() {
                                          @Override
                                          public void onSuccess() {
                                              // Success uses the no-argument OloResultData, which
                                              // carries no result code, unlike the coded results
                                              // set in the billing and favorites view models.
                                              deleteAddressResult.setValue(new OloResultData());
                                          }

                                          @Override
                                          public void onFailure(String exceptionMsg) {
                                              deleteAddressResult.setValue(new OloResultData(exceptionMsg));
                                          }});
    }

    public LiveData<OloData<ContactDetails>> getContactDetails() {
        return contactDetails;
    }

    public LiveData<OloData<ContactOptions>> getContactOptions() {
        return contactOptions;
    }

    public LiveData<OloData<DeliveryAddress>> getDefaultAddress() {
        return defaultAddress;
    }

    public LiveData<OloResultData> getDeleteAddressResult() {
        return deleteAddressResult;
    }

    public LiveData<OloData<DeliveryAddresses>> getDeliveryAddresses() {
        return deliveryAddresses;
    }

    /**
     * Writes to contactDetails through the shared listener, so observe getContactDetails for the
     * result.
     */
    public void getUserContactNumber(boolean forceLoad) {
        UserAPI.getInstance().getUserContactNumber(forceLoad, contactDetailsListener);
    }

    public void getUserContactOptions(boolean forceLoad) {
        UserAPI.getInstance().getUserContactOptions(forceLoad, contactOptionsListener);
    }

    public void getUserDeliveryAddresses(boolean forceLoad) {
        // Each call gets its own listener, but every listener writes to deliveryAddresses, so the
        // response that arrives last is the one observers keep.
        UserAPI.getInstance().getUserDeliveryAddresses(forceLoad,
                                                       new Listener<DeliveryAddresses>() {
                                                           @Override
                                                           public void onSuccess(DeliveryAddresses data) {
                                                               deliveryAddresses.setValue(new OloData<>(data));
                                                           }

                                                           @Override
                                                           public void onFailure(String exceptionMsg) {
                                                               deliveryAddresses.setValue(new OloData<>(exceptionMsg));
                                                           }
                                                       });
    }

    /**
     * The address the API returns goes to defaultAddress. The deliveryAddresses list is not
     * touched here, so it can still show the old default until it is reloaded.
     */
    public void setDefaultDeliveryAddress(UserDefaultAddress address) {
        UserAPI.getInstance().setDefaultDeliveryAddress(address, new Listener<DeliveryAddress>() {
            @Override
            public void onSuccess(DeliveryAddress data) {
                defaultAddress.setValue(new OloData<>(data));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                defaultAddress.setValue(new OloData<>(exceptionMsg));
            }
        });
    }

    /**
     * The parameter shadows the contactDetails field only inside this method, and the shared
     * listener still writes the response to the field.
     */
    public void updateUserContactNumber(ContactDetails contactDetails) {
        UserAPI.getInstance().updateUserContactNumber(contactDetails, contactDetailsListener);
    }

    public void updateUserContactOptions(ContactOptions contactOptions) {
        UserAPI.getInstance().updateUserContactOptions(contactOptions, contactOptionsListener);
    }

}
