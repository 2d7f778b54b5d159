package p5;

import android.content.Context;

import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.tormelor.api.common.local.CommonSharedPreferences;

import sdk.core.CoreSdk;

/**
 * Signs the seeded member in and keeps the tokens where the app's login leaves them (CoreSdk's
 * authenticator and the newer client's CommonSharedPreferences), as StartPathTest does.
 */
final class Members {

    private Members() {
    }

    static void signIn(Context context) {
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword("secret123");
        params.setClientId(context.getString(R.string.client_id));
        params.setClientSecret(context.getString(R.string.client_secret));
        Authentication auth = new AuthController().authenticate(params);
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(auth);
        CommonSharedPreferences.INSTANCE.saveToken(context, auth.getAccessToken());
        CommonSharedPreferences.INSTANCE.saveRefreshToken(context, auth.getRefreshToken());
    }
}
