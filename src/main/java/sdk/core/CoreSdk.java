/*
 * Holds the process-wide SDK state: the application context, the config, the client credentials
 * and the current Authentication. The Authentication is serialized with Gson into private shared
 * preferences so it survives restarts. initialize builds the single instance and reads any stored
 * session back, and getInstance returns null until then. After construction, session changes go
 * through setAuthentication, reached from Authenticator and logout. refreshAccessToken uses the
 * refresh token to replace the session, and validateSession calls it for an expired one. The
 * reset-password flag lives only in preferences.
 */
package sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;

/**
 * The loyalty session: the application context and config, the client credentials, and the
 * access and refresh tokens, kept across launches in the "core_sdk" preferences.
 */
public class CoreSdk {

    private static final String PREFERENCES = "core_sdk";
    private static final String KEY_AUTHENTICATION = "authentication";
    private static final String KEY_RESET_PASSWORD = "reset_password";

    private static CoreSdk instance;

    private final Context context;
    private final SdkConfig config;
    private final String clientId;
    private final String clientSecret;
    private final Authenticator authenticator;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private Authentication authentication;

    private CoreSdk(Context context, SdkConfig config, String clientId, String clientSecret) {
        // The application context is kept rather than the one passed in, so holding it in the
        // static instance does not pin an activity.
        this.context = context.getApplicationContext();
        this.config = config;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.authenticator = new Authenticator(this);
        this.preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String stored = preferences.getString(KEY_AUTHENTICATION, null);
        if (stored != null) {
            // A stored session is decoded once here, and setAuthentication writes later changes
            // back to preferences.
            authentication = gson.fromJson(stored, Authentication.class);
        }
    }

    /**
     * Called once by the application before any SDK class is used.
     */
    public static synchronized CoreSdk initialize(Context context, SdkConfig config, String clientId, String clientSecret) {
        instance = new CoreSdk(context, config, clientId, clientSecret);
        return instance;
    }

    public static CoreSdk getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public Authenticator getAuthenticationManager() {
        return authenticator;
    }

    synchronized void setAuthentication(Authentication authentication) {
        this.authentication = authentication;
        if (authentication == null) {
            // Null removes the stored key rather than writing an empty value, so the next launch
            // reads no session.
            preferences.edit().remove(KEY_AUTHENTICATION).apply();
        } else {
            preferences.edit().putString(KEY_AUTHENTICATION, gson.toJson(authentication)).apply();
        }
    }

    public synchronized String getAccessToken() {
        return authentication == null ? null : authentication.getAccessToken();
    }

    public synchronized String getRefreshToken() {
        return authentication == null ? null : authentication.getRefreshToken();
    }

    public boolean isLoggedIn() {
        String accessToken = getAccessToken();
        return accessToken != null && !accessToken.isEmpty();
    }

    /**
     * The token is expired once created_at + expires_in (seconds) has passed; a session without
     * those values never expires.
     */
    public synchronized boolean isTokenExpired() {
        if (authentication == null || authentication.getCreatedAt() == 0 || authentication.getExpiresIn() == 0) {
            return false;
        }
        // Both values are in seconds, so the clock is divided by 1000 before comparing. For
        // example, created_at 1000 with expires_in 3600 gives 4600, which counts as expired once
        // the clock reads 4,600,000 ms or later.
        long expiresAt = authentication.getCreatedAt() + authentication.getExpiresIn();
        return System.currentTimeMillis() / 1000 >= expiresAt;
    }

    /**
     * Trades the refresh token for a new session through POST oauth/token. Runs on the calling
     * thread; a refused refresh keeps the old session.
     */
    public void refreshAccessToken() {
        String refreshToken = getRefreshToken();
        if (refreshToken == null) {
            return;
        }
        AuthParams authParams = new AuthParams();
        authParams.setGrantType("refresh_token");
        authParams.setRefreshToken(refreshToken);
        authParams.setClientId(clientId);
        authParams.setClientSecret(clientSecret);
        // authenticate returns the new session or null. Only a non-null one is saved, and saving
        // it through Authenticator also updates the reset-password flag.
        Authentication refreshed = new AuthController().authenticate(authParams);
        if (refreshed != null) {
            authenticator.saveAuthentication(refreshed);
        }
    }

    /**
     * Called after a login: a session whose token has already expired is refreshed at once.
     */
    public void validateSession() {
        // isLoggedIn is checked first, so a missing or empty access token never triggers a
        // refresh.
        if (isLoggedIn() && isTokenExpired()) {
            refreshAccessToken();
        }
    }

    public void logout() {
        // Clears the in-memory and stored session, then the reset-password flag, so a later login
        // does not inherit the previous flag.
        setAuthentication(null);
        setResetPassword(false);
    }

    public boolean shouldResetPassword() {
        // Read from preferences on every call, and false when the flag was never set.
        return preferences.getBoolean(KEY_RESET_PASSWORD, false);
    }

    public void setResetPassword(boolean resetPassword) {
        preferences.edit().putBoolean(KEY_RESET_PASSWORD, resetPassword).apply();
    }

    public synchronized boolean isSendLocationAnonymously() {
        return authentication != null && authentication.getSettings() != null
                && authentication.getSettings().isSendLocationAnonymously();
    }
}
