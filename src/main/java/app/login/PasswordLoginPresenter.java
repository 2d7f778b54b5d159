/*
 * Runs a password sign-in for the login view. login stores the AuthParams, shows progress and
 * calls signIn, which subscribes to the password sign-in request and delivers the outcome on the
 * main thread to onAuthResult or onLoginError. On success the code either hands off to MFA
 * verification or copies the returned token into an Authentication, stores it with the SDK
 * authenticator and shared preferences, and then starts loginToOlo. On failure the HTTP error body
 * is parsed where possible and passed to onLoginFailed, which also reports the failed token
 * request.
 */
package app.login;

import android.util.Log;

import com.solvarix.authentication.ui.login.LoginPresenter;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Settings;
import com.tormelor.api.auth.AuthService;
import com.tormelor.api.auth.model.AuthError;
import com.tormelor.api.auth.model.AuthResult;
import com.tormelor.api.auth.model.AuthToken;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.pritavel.PritaVelApplication;
import com.google.gson.Gson;

import app.attr.AppPreferences;
import app.pritavel.util.AppUtil;
import app.util.OloUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.HttpException;

import io.reactivex.disposables.CompositeDisposable;

import sdk.core.CoreSdk;

public class PasswordLoginPresenter extends LoginPresenter<PasswordLoginView> {

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by login before signIn runs, and read later by onAuthResult and loginToOlo, so a second
     * login call replaces the values those callbacks see.
     */
    AuthParams authParams;

    private void onAuthResult(AuthResult authResult) {
        Log.d("PritaVelLoginPresenter", "Cheetah API logged successfully");

        // When MFA is required, no token is stored: the dialog closes and the view receives the
        // MFA token, the channels, and the email and phone from the stored params.
        if (authResult.getMfaRequired()) {
            getView().showProgressDialog(false);
            getView().showMfaVerification(authResult.getMfaToken(),
                    authResult.getMfaChannels(), authParams.getEmail(), authParams.getMobilePhone());
        } else {
            AuthToken token = authResult.getToken();
            Authentication authentication = new Authentication();
            // A null token skips storage and the follow-up login entirely.
            if (token != null) {
                authentication.setAccessToken(token.getAccessToken());
                authentication.setRefreshToken(token.getRefreshToken());
                authentication.setExpiresIn(token.getExpiresIn());
                authentication.setCreatedAt(token.getCreatedAt());
                authentication.setTokenType(token.getTokenType());
                Settings settings = new Settings();
                // token.getSettings() is read without a null check, so a returned token must carry
                // settings.
                settings.setSendLocationAnonymously(token.getSettings().getSendLocationAnonymously());
                authentication.setSettings(settings);

                // get member info
                getInfo(null, authParams.getClientId(), authParams.getClientSecret());

                // The authenticator receives the Authentication first, then the access and refresh
                // tokens are saved under the application context, all before the follow-up login
                // starts.
                CoreSdk.getInstance().getAuthenticator().setAuthentication(authentication);
                CommonSharedPreferences.INSTANCE.saveToken(PritaVelApplication.getAppContext(), authentication.getAccessToken());
                CommonSharedPreferences.INSTANCE.saveRefreshToken(PritaVelApplication.getAppContext(), authentication.getRefreshToken());
                loginToOlo();
            }
        }
    }

    private void onLoginError(Throwable throwable) {
        Log.d("PritaVelLoginPresenter", "Cheetah API logged failed");
        Log.d("PritaVelLoginPresenter", "Error : " + throwable.getMessage());
        getView().showProgressDialog(false);

        // Only HttpException carries a response body to parse. Other errors just close the dialog
        // and are logged.
        if (throwable instanceof HttpException) {
            try {
                Gson gson = new Gson();
                HttpException httpException = (HttpException) throwable;
                // Any failure while reading or parsing the error body is logged and reported with
                // the exception message and HTTP code.
                AuthError error = gson.fromJson(httpException.response().errorBody().string(), AuthError.class);

                // If the body parses to null, nothing is reported beyond closing the dialog.
                if (error != null) {
                    onLoginFailed(error.getMessage(), error.getCode());
                }
            } catch (Exception e) {
                Log.e("PritaVelLoginPresenter", "Error : " + e);
                onLoginFailed(throwable.getMessage(), ((HttpException) throwable).code());
            }
        }
    }

    private void signIn() {
        AppPreferences.setUserEmail(PritaVelApplication.getAppContext(), authParams.getEmail());

        CompositeDisposable disposableSet = disposables;
        AuthService authService = AuthService.INSTANCE;

        // A null email or password is sent as an empty string, while the email stored in
        // AppPreferences above is the unmodified value.
        String email = authParams.getEmail() != null ? authParams.getEmail() : "";
        String password = authParams.getPassword() != null ? authParams.getPassword() : "";

        disposableSet
                .add(
                        authService.signInWithPassword(email, password)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(e -> onAuthResult(e), raw -> onLoginError(raw))
                );
    }

    private void loginToOlo() {
        // Both callbacks only log, so a failure here leaves the completed sign-in and the stored
        // tokens in place.
        OloUtils.loginUser(authParams, new OloUtils.LoginCallback() {
            @Override
            public void onLoginSuccess(AuthParams authParams) {
                Log.d("PritaVelLoginPresenter", "Login to Olo Success");
            }

            @Override
            public void onLoginFailure(String errorMsg) {
                Log.d("PritaVelLoginPresenter", "Login to Olo Failed, ");
            }
        });
    }

    @Override
    public void login(AuthParams authParams) {
        // The dialog opened here is closed by the MFA branch or by onLoginError.
        getView().showProgressDialog(true);
        this.authParams = authParams;
        signIn();
    }

    @Override
    protected void onLoginFailed(String errorMsg, int code) {
        super.onLoginFailed(errorMsg, code);

        // After the parent handles the message and code, each failure is reported against the
        // token endpoint path, whichever branch of onLoginError sent it.
        String requestUrl = "oauth/token";
        AppUtil.reportRequestFailure(requestUrl);
    }
}
