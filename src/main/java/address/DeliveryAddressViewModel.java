package address;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Profile;

import java.math.BigInteger;

import app.common.Resource;

/**
 * Backs the add/edit delivery address screen: removes a saved address and reads the member's
 * phone number from the loyalty profile.
 */
public class DeliveryAddressViewModel extends ViewModel {

    private final MutableLiveData<Resource<String>> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<Resource<String>> phoneNumber = new MutableLiveData<>();

    /**
     * The result content is "success" once the address is gone, "edit" when it was removed to be
     * saved again with the edited fields, or the error text.
     */
    public void deleteAddress(BigInteger addressId, boolean forEdit) {
        UserAPI.getInstance().deleteUserDeliveryAddress(addressId, new SuccessListener() {
            @Override
            public void onFailure(String error) {
                deleteResult.setValue(new Resource<>(error));
            }

            @Override
            public void onSuccess() {
                deleteResult.setValue(new Resource<>(forEdit ? "edit" : "success"));
            }
        });
    }

    /**
     * Posts the profile's mobile phone when the profile has one; nothing otherwise.
     */
    public void loadPhoneNumber() {
        new ProfileAPI().getProfile(new ProfileParams.Builder().build(), true,
                new Listener<Profile>() {
                    public void failure(String error) {
                    }

                    public void success(Profile profile) {
                        String mobile = profile.getAsString("mobile_phone");
                        if (mobile != null && !mobile.isEmpty()) {
                            phoneNumber.setValue(new Resource<>(mobile));
                        }
                    }
                });
    }

    public LiveData<Resource<String>> getDeleteResult() {
        return deleteResult;
    }

    public LiveData<Resource<String>> getPhoneNumber() {
        return phoneNumber;
    }
}
