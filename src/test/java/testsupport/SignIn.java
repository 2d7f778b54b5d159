package testsupport;

import android.content.Context;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.tormelor.api.auth.AuthService;
import com.tormelor.api.auth.model.AuthResult;
import com.tormelor.api.common.local.CommonSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import sdk.core.CoreSdk;

/**
 * Signs a member in to the SDKs that PritaVelApplication has started, the way the app's login
 * screens do; by default the seeded member ana@example.com / secret123.
 */
public final class SignIn {

    public static final String EMAIL = "ana@example.com";
    public static final String PASSWORD = "secret123";

    private SignIn() {
    }

    /** The seeded member, to the loyalty SDK (CoreSdk keeps the session). */
    public static Authentication loyalty() {
        AtomicReference<ErrorResponse> refusal = new AtomicReference<>();
        Authentication auth = loyalty(EMAIL, PASSWORD, refusal);
        if (auth == null || !CoreSdk.getInstance().isLoggedIn()) {
            throw new AssertionError("sign-in refused: " + (refusal.get() == null ? null : refusal.get().getMessage()));
        }
        return auth;
    }

    /**
     * The seeded member, with the session kept where the app's password login leaves it: CoreSdk's
     * authenticator and the newer client's CommonSharedPreferences.
     */
    public static Authentication member() {
        Context context = RuntimeEnvironment.getApplication();
        Authentication auth = loyalty();
        CommonSharedPreferences.INSTANCE.saveToken(context, auth.getAccessToken());
        CommonSharedPreferences.INSTANCE.saveRefreshToken(context, auth.getRefreshToken());
        return auth;
    }

    /**
     * Through AuthController, as the login screens do; the session is kept. Null when the server
     * refuses; the refusal is then in refusal.
     */
    public static Authentication loyalty(String email, String password, AtomicReference<ErrorResponse> refusal) {
        Context context = RuntimeEnvironment.getApplication();
        refusal.set(null);
        AuthParams params = new AuthParams.AuthParamsBuilder()
                .withClientId(context.getString(R.string.client_id))
                .withClientSecret(context.getString(R.string.client_secret))
                .withGrantType("password")
                .withEmail(email)
                .withPassword(password)
                .build();
        AtomicReference<Authentication> result = new AtomicReference<>();
        new AuthController().requestToken(params, new Listener<Authentication>() {
            @Override
            protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                refusal.set(errorResponse);
                return true;
            }

            @Override
            public void success(Authentication data) {
                CoreSdk.getInstance().getAuthenticator().saveAuthentication(data);
                result.set(data);
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
        Servers.await(() -> result.get() != null || refusal.get() != null);
        return result.get();
    }

    /** The member (password secret123) to the newer loyalty client: the tokens go to CommonSharedPreferences. Returns the access token. */
    public static String cheetah(String email) {
        Context context = RuntimeEnvironment.getApplication();
        AuthResult result = AuthService.INSTANCE.signInWithPassword(email, PASSWORD).blockingGet();
        CommonSharedPreferences.INSTANCE.saveToken(context, result.getToken().getAccessToken());
        CommonSharedPreferences.INSTANCE.saveRefreshToken(context, result.getToken().getRefreshToken());
        return result.getToken().getAccessToken();
    }

    /** The seeded member to the ordering SDK (OloSdk keeps the user's auth token). */
    public static void ordering() {
        LoginPost login = new LoginPost();
        login.setLogin(EMAIL);
        login.setPassword(PASSWORD);
        AtomicReference<Object> done = new AtomicReference<>();
        OloSdk.login(login, new ListenerApiModel<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                done.set(response);
            }

            @Override
            public void onFailure(String message) {
                done.set(message);
            }
        });
        Servers.await(() -> done.get() != null);
        Servers.await(OloSdk::isLoggedIn);
    }
}
