/*
 * Runs an email and password sign-in. login keeps the params and shows progress, then signIn sends
 * the request on the Cheetah AuthService and delivers its result on the main thread to
 * onAuthResult or onLoginError. A result that needs MFA goes to the view. A result with a token is
 * copied into an Authentication, stored in the SDK authenticator and in shared preferences, and
 * then member info is requested and the Olo login started. authParams is the state every step
 * reads, so login must set it before signIn runs.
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
import io.reactivex.disposables.CompositeDisposable;

import login.LoginView;

import retrofit2.HttpException;

import sdk.core.CoreSdk;

/**
 * Signs in with email and password through the Cheetah API, stores the tokens and also logs in to
 * Olo. Accounts that need MFA are handed to the view's onMfaRequired instead. Written after
 * PasswordLoginPresenter, for the login screen's LoginView.
 */
public class CheetahLoginPresenter extends LoginPresenter<LoginView> {

    /**
     * Keeps the sign-in subscription; each login call adds another one.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by login and read by signIn, the MFA hand-off, the member info request and the Olo
     * login.
     */
    AuthParams authParams;

    private void onAuthResult(AuthResult authResult) {
        Log.d("CheetahLoginPresenter", "Cheetah API logged successfully");

        // No token is stored in this branch. The view receives the MFA token, the channels and the
        // entered email and password to continue verification.
        if (authResult.getMfaRequired()) {
            getView().showProgressDialog(false);
            getView().onMfaRequired(authResult.getMfaToken(), authResult.getMfaChannels(),
                    authParams.getEmail(), authParams.getPassword());
        } else {
            AuthToken token = authResult.getToken();
            Authentication authentication = new Authentication();
            // Without a token nothing is stored and no further request is sent.
            if (token != null) {
                authentication.setAccessToken(token.getAccessToken());
                authentication.setRefreshToken(token.getRefreshToken());
                authentication.setExpiresIn(token.getExpiresIn());
                authentication.setCreatedAt(token.getCreatedAt());
                authentication.setTokenType(token.getTokenType());
                // The settings object is set even when the token has none, and then it keeps its
                // defaults.
                Settings settings = new Settings();
                if (token.getSettings() != null) {
                    settings.setSendLocationAnonymously(token.getSettings().getSendLocationAnonymously());
                }
                authentication.setSettings(settings);

                // The SDK authenticator gets the tokens first, and then both tokens are saved to
                // shared preferences under the app context.
                CoreSdk.getInstance().getAuthenticator().setAuthentication(authentication);
                CommonSharedPreferences.INSTANCE.saveToken(PritaVelApplication.getAppContext(), authentication.getAccessToken());
                CommonSharedPreferences.INSTANCE.saveRefreshToken(PritaVelApplication.getAppContext(), authentication.getRefreshToken());

                // get member info; its result ends the login (onLoginSuccess on the view)
                getInfo(null, authParams.getClientId(), authParams.getClientSecret());
                // Started right after the member info request without waiting for it; its outcome
                // is only logged and does not change the login result.
                loginToOlo();
            }
        }
    }

    private void onLoginError(Throwable throwable) {
        Log.d("CheetahLoginPresenter", "Cheetah API logged failed: " + throwable.getMessage());
        getView().showProgressDialog(false);

        // Only an HTTP error carries a response body to parse.
        if (throwable instanceof HttpException) {
            try {
                HttpException exception = (HttpException) throwable;
                // A missing error body throws here and is caught below, so the generic onError
                // path takes over.
                AuthError error = new Gson().fromJson(exception.response().errorBody().string(), AuthError.class);

                // Gson yields null for an empty body, which also falls through to onError.
                if (error != null) {
                    onLoginFailed(error.getMessage(), error.getCode());
                    return;
                }
            } catch (Exception e) {
                Log.e("CheetahLoginPresenter", "Error : " + e);
            }
        }
        getView().onError(throwable.getMessage());
    }

    private void signIn() {
        // The email is saved before the request, so it is kept even when sign-in fails.
        AppPreferences.setUserEmail(PritaVelApplication.getAppContext(), authParams.getEmail());

        // Null fields are sent as empty strings.
        String email = authParams.getEmail() != null ? authParams.getEmail() : "";
        String password = authParams.getPassword() != null ? authParams.getPassword() : "";

        // Results arrive on the main thread because both handlers touch the view.
        disposables.add(
                AuthService.INSTANCE.signInWithPassword(email, password)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onAuthResult, this::onLoginError)
        );
    }

    private void loginToOlo() {
        OloUtils.loginUser(authParams, new OloUtils.LoginCallback() {
            @Override
            public void onLoginSuccess(AuthParams authParams) {
                Log.d("CheetahLoginPresenter", "Login to Olo Success");
            }

            @Override
            public void onLoginFailure(String errorMsg) {
                Log.d("CheetahLoginPresenter", "Login to Olo Failed, ");
            }
        });
    }

    @Override
    public void login(AuthParams authParams) {
        // Progress is shown before the request; the MFA branch and the error path hide it again.
        getView().showProgressDialog(true);
        this.authParams = authParams;
        signIn();
    }

    @Override
    protected void onLoginFailed(String errorMsg, int code) {
        super.onLoginFailed(errorMsg, code);
        // After the base handling, the failure is reported under the token endpoint name.
        AppUtil.reportRequestFailure("oauth/token");
    }
}
