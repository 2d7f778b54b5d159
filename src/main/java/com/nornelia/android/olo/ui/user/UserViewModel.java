/*
 * Loads and updates the signed-in user's profile and checks whether an account already exists,
 * publishing each result as OloData in LiveData. Fetching and updating details share userListener,
 * so getUser reflects whichever of those two calls answered last. The existence check writes to
 * its own LiveData and does not change the user profile.
 */
package com.nornelia.android.olo.ui.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.core.user.api.parameter.UserExistencePost;
import com.nornelia.android.olo.core.user.api.parameter.UserPersonalDetails;
import com.nornelia.android.olo.core.user.model.ExistingUser;
import com.nornelia.android.olo.core.user.model.User;
import com.nornelia.android.olo.ui.base.data.OloData;

public class UserViewModel extends ViewModel {

    private MutableLiveData<OloData<User>> user = new MutableLiveData<>();
    private MutableLiveData<OloData<ExistingUser>> existingUser = new MutableLiveData<>();
    /**
     * Used by both getUserDetails and updateUserDetails. A failed update replaces the previously
     * loaded user with an error OloData.
     */
    private Listener<User> userListener = new Listener<User>() {
        @Override
        public void onSuccess(User data) {
            user.setValue(new OloData<>(data));
        }

        @Override
        public void onFailure(String exceptionMsg) {
            user.setValue(new OloData<>(exceptionMsg));
        }
    };

    /**
     * Each call gets a new listener, and its outcome is stored only in existingUser.
     */
    public void checkUserExistence(UserExistencePost userExistenceData) {
        UserAPI.getInstance().checkUserExistence(userExistenceData, new Listener<ExistingUser>() {
            @Override
            public void onSuccess(ExistingUser data) {
                existingUser.setValue(new OloData<>(data));
            }

            @Override
            public void onFailure(String exceptionMsg) {
                existingUser.setValue(new OloData<>(exceptionMsg));
            }
        });
    }

    public LiveData<OloData<ExistingUser>> getExistingUser() {
        return existingUser;
    }

    public LiveData<OloData<User>> getUser() {
        return user;
    }

    public void getUserDetails(boolean forceRefresh) {
        UserAPI.getInstance().getUserDetails(forceRefresh, userListener);
    }

    public void updateUserDetails(UserPersonalDetails userPersonalDetails) {
        UserAPI.getInstance().updateUserDetails(userPersonalDetails, userListener);
    }

}
