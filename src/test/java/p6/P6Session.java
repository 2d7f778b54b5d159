package p6;

import android.content.Context;

import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.tormelor.api.common.local.CommonSharedPreferences;

import org.robolectric.RuntimeEnvironment;

import sdk.core.CoreSdk;

/** Signs the seeded member in and keeps the session where the app's login keeps it (both clients). */
final class P6Session {

    private P6Session() {
    }

    static void signIn() {
        Context app = RuntimeEnvironment.getApplication();
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword("secret123");
        params.setClientId(app.getString(R.string.client_id));
        params.setClientSecret(app.getString(R.string.client_secret));
        Authentication auth = new AuthController().authenticate(params);
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(auth);
        CommonSharedPreferences.INSTANCE.saveToken(app, auth.getAccessToken());
        CommonSharedPreferences.INSTANCE.saveRefreshToken(app, auth.getRefreshToken());
    }
}
