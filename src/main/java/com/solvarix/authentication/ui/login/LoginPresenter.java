package com.solvarix.authentication.ui.login;

import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.api.InfoController;
import com.solvarix.corekit.authentication.core.api.ClientParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.uikit.architecture.mvp.BasePresenter;
import com.facebook.login.LoginManager;
import com.google.gson.reflect.TypeToken;

import sdk.core.CoreSdk;

import java.util.Map;

/**
 * Presenter for login view.
 */
public class LoginPresenter<V extends LoginView> extends BasePresenter<V> {

    public static final String FACEBOOK = "facebook";
    public static final String GOOGLE = "google";
    public static final String APPLE = "apple";
    public static final String INSTAGRAM = "instagram";

    public static final String PASSWORD_VALUE = "password";
    public static final String ASSERTION_VALUE = "assertion";
    /**
     * This is a format pattern: String.format(MEMBER_ATTRIBUTE, "email") gives "member[email]".
     */
    public static final String MEMBER_ATTRIBUTE = "member[%s]";

    private static final String TAG = "LoginPresenter";
    private AuthController mAuthenticationAPI;
    private InfoController mInfoAPI;

    private AuthParams mFieldParams;

    public LoginPresenter() {
        this(null);
    }

    /**
     * A null argument falls back to default built params, so mFieldParams is never null. Its
     * client id and secret are used for the info request after login.
     */
    public LoginPresenter(AuthParams paramsBuilder) {

        mFieldParams = paramsBuilder;

        if (mFieldParams == null) {
            mFieldParams = new AuthParams.AuthParamsBuilder().build();
        }

    }

    /**
     * Return the authentication api to request and use the access token provided by the API.
     *
     * @return AuthController instance.
     */
    protected AuthController getAuthenticationAPI() {
        // Created on first use and reused after that.
        if (mAuthenticationAPI == null) {
            mAuthenticationAPI = new AuthController();
        }
        return mAuthenticationAPI;
    }

    protected void getInfo(ClientParams params, String clientId, String clientSecret) {

        if (params == null) {
            params = new ClientParams.ClientParamsBuilder().build();
        }

        final String accessToken = params.getAccessToken();
        // Client credentials are set only when there is no access token, so an existing token
        // takes precedence.
        if (accessToken == null || accessToken.isEmpty()) {
            params.setClientId(clientId);
            params.setClientSecret(clientSecret);
        }
        getInfoAPI().fetchInfo(params, true, getInfoReceivedListener());
    }

    /**
     * Returns the info api used to fetch the member info.
     *
     * @return InfoController instance.
     */
    protected InfoController getInfoAPI() {
        if (mInfoAPI == null) {
            mInfoAPI = new InfoController();
        }
        return mInfoAPI;
    }

    /**
     * Return an instance of a listener that is used when the login implies getting information.
     *
     * @return ListenerModel instance.
     */
    protected ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>> getInfoReceivedListener() {
        return new ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>>(new TypeToken<Map<String, Object>>() {
        }) {

            @Override
            public void success(Map<String, Object> response) {
                onInfoReceivedSuccess(response);
            }

            @Override
            public void failure(String error) {
                onInfoReceivedFailed(error);
            }

        };
    }

    protected Listener<Authentication> getLoginListener() {
        return new Listener<Authentication>() {

            // failure reports the code last stored by hasSpecialErrorHandling, or 0 if that never
            // ran.
            private int mErrorCode;

            @Override
            public void success(Authentication response) {
                getView().showProgressDialog(false);
                onLoginSuccess(response);
            }

            @Override
            public void failure(String error) {
                // Perform on error if super not handle special code.
                getView().showProgressDialog(false);
                onLoginFailed(error, mErrorCode);

            }

            @Override
            protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {


                if (errorResponse != null) {

                    // Special code when an error is processed with the member and its errors.
                    if (errorResponse.getCode() == 4032 && (errorResponse.getMember() != null || errorResponse.getErrors() != null)) {
                        getView().showProgressDialog(false);
                        getView().processErrorWithMember(errorResponse.getMember(), errorResponse.getErrors());
                        return true;
                    }

                    mErrorCode = errorResponse.getCode();
                } else {
                    // -1 marks a failure that had no error body.
                    mErrorCode = -1;
                }
                return false;
            }
        };
    }

    /**
     * Progress is shown before the request. Each listener outcome hides it, including the special
     * 4032 path.
     */
    public void login(AuthParams params) {
        getView().showProgressDialog(true);

        if (params == null) {
            params = new AuthParams.AuthParamsBuilder().build();
        }

        getAuthenticationAPI().requestToken(params, getLoginListener());
    }

    /**
     * Perform all the logic when the login result from the api is an success.
     *
     * @param response Authentication instance.
     */
    protected void onLoginSuccess(Authentication response) {
        getView().showProgressDialog(false);
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(response);

        // The info request uses new default ClientParams, not the params passed to login.
        getInfo(null, mFieldParams.getClientId(), mFieldParams.getClientSecret());

    }

    public void logout() {
        CoreSdk.getInstance().logout();
        LoginManager.getInstance().logOut();
    }

    /**
     * Perform when the login info request is an success.
     *
     * @param response Map instance.
     */
    protected void onInfoReceivedSuccess(Map<String, Object> response) {
        getView().receivedInfo(response);
        getView().onLoginSuccess();
    }

    /**
     * Perform when the login info request is an failure.
     *
     * @param error String instance.
     */
    protected void onInfoReceivedFailed(String error) {
        // A failed info fetch still completes the login. Only receivedInfo is skipped.
        getView().onLoginSuccess();
    }


    /**
     * Perform all the logic when the login result from the api is an error.
     *
     * @param error  String instance.
     * @param errorCode The error code.
     */
    protected void onLoginFailed(String error, int errorCode) {
        getView().showProgressDialog(false);
        getView().showLoginError(error, errorCode);
    }

}
