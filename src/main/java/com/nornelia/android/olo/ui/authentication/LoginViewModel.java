/*
 * Runs the SDK's password login and single sign-on calls for a screen and publishes each outcome
 * through its own LiveData. Each request passes a listener to OloSdk. Its onSuccess or onFailure
 * wraps either the result or the error text in an OloData and sets it on the matching field, which
 * the UI observes through the read-only getters. A login outcome never reaches the SSO stream, and
 * an SSO outcome never reaches the login stream.
 */
package com.nornelia.android.olo.ui.authentication;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.ui.base.data.OloData;

public class LoginViewModel extends ViewModel {

    /**
     * Holds the latest login outcome. Each new call replaces the previous value, and an observer
     * that subscribes later still receives the most recent one.
     */
    private MutableLiveData<OloData<LoginResponse>> loginUser;
    private MutableLiveData<OloData<SingleSignOnUser>> singleSignOnUser;

    public LoginViewModel() {
        loginUser = new MutableLiveData<>();
        singleSignOnUser = new MutableLiveData<>();
    }

    public LiveData<OloData<LoginResponse>> getLoginUser() {
        return loginUser;
    }

    public LiveData<OloData<SingleSignOnUser>> getSingleSignOnUser() {
        return singleSignOnUser;
    }

    public void login(LoginPost loginPost) {
        OloSdk.login(loginPost, new ListenerApiModel<LoginResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                loginUser.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(LoginResponse result) {
                loginUser.setValue(new OloData<>(result));
            }
        });
    }

    public void loginViaSso(SingleSignOnPost singleSignOnPost) {
        OloSdk.getOrCreateUser(singleSignOnPost, new ListenerApiModel<SingleSignOnUser>() {
            @Override
            public void onFailure(String errorMessage) {
                singleSignOnUser.setValue(new OloData<>(errorMessage));
            }

            @Override
            public void onSuccess(SingleSignOnUser result) {
                singleSignOnUser.setValue(new OloData<>(result));
            }
        });
    }
}
