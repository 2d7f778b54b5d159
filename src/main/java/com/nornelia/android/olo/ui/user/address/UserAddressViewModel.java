/*
 * Turns three UserAPI calls into LiveData for the address screen: loading addresses, setting the
 * default one and deleting one. Each callback wraps either the result or the error string in
 * OloData or OloResultData and publishes it on its own MutableLiveData, which the fragment
 * observes. Values are published with setValue, which LiveData accepts only on the main thread.
 * Because LiveData keeps its latest value, an observer that subscribes again receives the last
 * result at once.
 */
package com.nornelia.android.olo.ui.user.address;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.core.user.api.parameter.UserDefaultAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.nornelia.android.olo.core.user.model.DeliveryAddresses;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.data.OloResultData;

import java.math.BigInteger;

public class UserAddressViewModel extends ViewModel {

    /**
     * Latest address list or load error.
     */
    private MutableLiveData<OloData<DeliveryAddresses>> deliveryAddresses;
    /**
     * Outcome of the last default-address request; the fragment reacts only to its error.
     */
    private MutableLiveData<OloData<DeliveryAddress>> defaultAddress;
    /**
     * Outcome of the last delete; a result without an error message means success.
     */
    private MutableLiveData<OloResultData> deleteAddressResult;

    public UserAddressViewModel() {
        deliveryAddresses = new MutableLiveData<>();
        defaultAddress = new MutableLiveData<>();
        deleteAddressResult = new MutableLiveData<>();
    }

    /**
     * The flag is passed through unchanged; the fragment sends true on swipe-to-refresh and false
     * on the first load.
     */
    public void fetchUserDeliveryAddresses(boolean isInternetRequired) {
        UserAPI.getInstance().getUserDeliveryAddresses(isInternetRequired, new Listener<DeliveryAddresses>() {
            @Override
            public void onFailure(String error) {
                deliveryAddresses.setValue(new OloData<>(error));
            }

            @Override
            public void onSuccess(DeliveryAddresses addresses) {
                deliveryAddresses.setValue(new OloData<>(addresses));
            }
        });
    }

    /**
     * The request carries only the chosen address id, as the fragment builds it.
     */
    public void setDefaultUserAddress(UserDefaultAddress userDefaultAddress){
        UserAPI.getInstance().setDefaultDeliveryAddress(userDefaultAddress, new Listener<DeliveryAddress>() {
            @Override
            public void onFailure(String error) {
                defaultAddress.setValue(new OloData<>(error));
            }

            @Override
            public void onSuccess(DeliveryAddress deliveryAddress) {
                defaultAddress.setValue(new OloData<>(deliveryAddress));
            }
        });
    }

    public void deleteUserAddress(BigInteger deliveryAddressId) {
        UserAPI.getInstance().deleteUserDeliveryAddress(deliveryAddressId, new SuccessListener() {
            @Override
            public void onFailure(String error) {
                deleteAddressResult.setValue(new OloResultData(error));
            }

            @Override
            public void onSuccess() {
                deleteAddressResult.setValue(new OloResultData());
            }
        });
    }

    /**
     * Exposed as read-only LiveData so that only this class can publish values.
     */
    public LiveData<OloData<DeliveryAddresses>> getDeliveryAddresses() {
        return deliveryAddresses;
    }

    public LiveData<OloData<DeliveryAddress>> getDefaultAddress() {
        return defaultAddress;
    }

    public LiveData<OloResultData> getDeleteAddressResult() {
        return deleteAddressResult;
    }
}
