/*
 * Runs the SDK calls that register a new account or turn a guest order into an account, and
 * exposes each outcome as LiveData for the UI. Each call hands OloSdk a listener whose callbacks
 * wrap either the result or the error message in an OloData. The listener sets that OloData on the
 * call's own field, so an observer can tell success from failure by which of getData and
 * getErrorMessage was filled.
 */
package com.nornelia.android.olo.ui.authentication;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.GuestToUserPost;
import com.nornelia.android.olo.core.sdk.parameters.NewUserPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.LoginUser;
import com.nornelia.android.olo.core.user.model.NewUser;
import com.nornelia.android.olo.ui.base.data.OloData;

public class RegisterViewModel extends ViewModel {

    private MutableLiveData<OloData<NewUser>> newUser;
    private MutableLiveData<OloData<LoginUser>> loginUser;

    public RegisterViewModel() {
        newUser = new MutableLiveData<>();
        loginUser = new MutableLiveData<>();
    }

    public void createUser(NewUserPost newUserPost) {
        OloSdk.createUser(newUserPost, new ListenerApiModel<NewUser>() {
            @Override
            public void onFailure(String errorMessage) {
                newUser.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(NewUser result) {
                newUser.setValue(new OloData<>(result));
            }
        });
    }

    /**
     * The guest token goes to the SDK together with the post body. The result lands in loginUser
     * rather than newUser, because this path yields a LoginUser.
     */
    public void createUserFromGuestOrder(String guestToken, GuestToUserPost guestToUserPost) {
        OloSdk.createUserFromGuestOrder(guestToken, guestToUserPost, new ListenerApiModel<LoginUser>() {
            @Override
            public void onFailure(String errorMessage) {
                loginUser.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(LoginUser result) {
                loginUser.setValue(new OloData<>(result));
            }
        });
    }

    public LiveData<OloData<LoginUser>> getLoginUser() {
        return loginUser;
    }

    public LiveData<OloData<NewUser>> getNewUser() {
        return newUser;
    }
}
