/*
 * Signs a user in by email and password and publishes the outcome on one LiveData. The OloData
 * payload type tells observers what happened: an MfaChallenge, an Authentication, an ErrorResponse
 * or a message string. login subscribes on the IO scheduler with no observeOn, so both handlers
 * run on a background thread, which is why every publish uses postValue. On a finished login the
 * token is also persisted to the core SDK and shared preferences. Subscriptions live in a
 * CompositeDisposable that is cleared with the ViewModel.
 */
package app.registration;

import com.solvarix.corekit.authentication.core.api.AuthParams;

import mfa.MfaChallenge;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Settings;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.tormelor.api.auth.AuthService;
import com.tormelor.api.auth.model.AuthError;
import com.tormelor.api.auth.model.AuthResult;
import com.tormelor.api.auth.model.AuthToken;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.pritavel.PritaVelApplication;
import com.google.gson.Gson;

import retrofit2.HttpException;

import io.reactivex.disposables.CompositeDisposable;

import sdk.core.CoreSdk;

import app.pritavel.util.AppUtil;

import app.attr.AppPreferences;

import io.reactivex.schedulers.Schedulers;

public class LoginViewModel extends ViewModel {

    private final MutableLiveData<OloData<Object>> resultLiveData = new MutableLiveData<>();

    private CompositeDisposable disposables = new CompositeDisposable();

    private void handleAuthResult(String email, AuthResult authResult) {
        // Either login is done or MFA challenge presented
        if (authResult.getMfaRequired()) {
            resultLiveData.postValue(new OloData<>(new MfaChallenge(
                    authResult.getMfaToken(),
                    authResult.getMfaChannels()
            )));
        } else {
            AuthToken authToken = authResult.getToken();
            Authentication authentication = new Authentication();
            // With no token and no MFA request nothing is posted or saved, so observers receive no
            // result.
            if (authToken != null) {
                authentication.setAccessToken(authToken.getAccessToken());
                authentication.setRefreshToken(authToken.getRefreshToken());
                authentication.setExpiresIn(authToken.getExpiresIn());
                authentication.setCreatedAt(authToken.getCreatedAt());
                authentication.setTokenType(authToken.getTokenType());
                Settings settings = new Settings();
                // The token's settings object must be non-null here.
                settings.setSendLocationAnonymously(authToken.getSettings().getSendLocationAnonymously());
                authentication.setSettings(settings);
                resultLiveData.postValue(new OloData<>(authentication));
                // Persisting happens after the post, but the observer runs later on the main
                // thread, so it cannot rely on these saves having finished.
                CoreSdk.getInstance().getAuthenticator().saveAuthentication(authentication);
                AppPreferences.setUserEmail(PritaVelApplication.getAppContext(), email);
                CommonSharedPreferences.INSTANCE.saveToken(PritaVelApplication.getAppContext(), authentication.getAccessToken());
                CommonSharedPreferences.INSTANCE.saveRefreshToken(PritaVelApplication.getAppContext(), authentication.getRefreshToken());
            }
        }
    }

    private void handleAuthError(Throwable throwable) {
        // Any other throwable type publishes its message.
        if (throwable instanceof HttpException) {
            try {
                // Reading the error body can fail on a missing body, an I/O error or malformed
                // JSON; all of these land in the catch below.
                AuthError authError = new Gson().fromJson(((HttpException) throwable).response().errorBody().string(),
                        AuthError.class);
                // Gson yields null for an empty body, in which case nothing is posted.
                if (authError != null) {
                    // Code 4029 is forwarded as an ErrorResponse holding only that code, and the
                    // saved email is left alone.
                    if (authError.getCode() == 4029) {
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setCode(authError.getCode());
                        resultLiveData.postValue(new OloData<>(errorResponse));
                    } else {
                        // Handle other auth errors
                        AppUtil.reportRequestFailure("oauth/token");
                        // Any other auth error also overwrites the saved email before the server
                        // message is published.
                        AppPreferences.setUserEmail(PritaVelApplication.getAppContext(), "");
                        resultLiveData.postValue(new OloData<>(authError.getMessage()));
                    }
                }
            } catch (Exception e) {
                // A parse failure is only logged; observers get no value for this attempt.
                Log.e("PritaVelLoginPresenter", "Error : " + e);
            }
        } else {
            String message = throwable.getMessage();
            // A throwable without a message falls back to toString, which then gives just its
            // class name.
            resultLiveData.postValue(new OloData<>(message != null ? message : throwable.toString()));
        }
    }

    public MutableLiveData<OloData<Object>> getResultLiveData() {
        return resultLiveData;
    }

    @Override
    protected void onCleared() {
        disposables.clear();
        super.onCleared();
    }

    public void login(AuthParams params) {
        // The email is captured here so a successful result can store it.
        String email = params.getEmail();

        disposables.add(AuthService.INSTANCE.signInWithPassword(
                        email, params.getPassword()
                )
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                authResult -> handleAuthResult(email, authResult),
                                this::handleAuthError
                        )
        );
    }
}
