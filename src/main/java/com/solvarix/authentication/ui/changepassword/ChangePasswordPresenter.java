/*
 * Sends a change-password request through a lazily created AuthController. A listener forwards a
 * failure message to the view's showError, and a success to showPasswordSuccessDialog. The
 * protected hooks let subclasses supply a different controller or handle results differently.
 */
package com.solvarix.authentication.ui.changepassword;

import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.api.DeviceParams;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

public class ChangePasswordPresenter<V extends ChangePasswordView> extends BasePresenter<V> {

    private AuthController mAuthenticationAPI;

    /**
     * Created on first use and then reused for every later request.
     */
    protected AuthController getAuthenticationAPI() {
        if (mAuthenticationAPI == null) {
            mAuthenticationAPI = new AuthController();
        }
        return mAuthenticationAPI;
    }

    protected ListenerModel<BaseModel<Object>, Object> getChangePasswordListener() {
        // A new listener is built for each request; the response is typed as plain Object.
        return new ListenerModel<BaseModel<Object>, Object>(Object.class) {
            public void failure(String errorMsg) {
                onChangePasswordFailed(errorMsg);
            }
            public void success(Object object) {
                onChangePasswordSuccess(object);
            }
        };
    }

    protected void onChangePasswordFailed(String errorMsg) {
        getView().showError(errorMsg);
    }
    protected void onChangePasswordSuccess(Object object) {
        getView().showPasswordSuccessDialog();
    }

    public void submitPassword(DeviceParams deviceParams, AuthParams authParams) {
        getAuthenticationAPI().changePassword(deviceParams, authParams, getChangePasswordListener());
    }

}
