/*
 * Static entry point that wraps the authentication endpoints and keeps the signed-in user's token.
 * Each network method forwards to AuthenticationAPI with an adapter listener that relays the
 * result to the caller and then updates the token: login and the user-creation calls save the
 * returned token, while password change, account deletion and logout clear it. The token lives in
 * shared preferences, encrypted through CryptoManager when one could be created, and its decrypted
 * value is cached in memory. initialize must run first, because token reads and every
 * BaseController subclass constructor check the flag it sets and throw otherwise.
 */
package com.nornelia.android.olo.core.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nornelia.android.olo.core.R;
import com.nornelia.android.olo.core.helper.OloSharedPrefHelper;
import com.nornelia.android.olo.core.sdk.parameters.ChangePasswordByGuidPost;
import com.nornelia.android.olo.core.sdk.parameters.ChangePasswordPost;
import com.nornelia.android.olo.core.sdk.parameters.ForgotPasswordPost;
import com.nornelia.android.olo.core.sdk.parameters.GuestToUserPost;
import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.parameters.NewUserPost;
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost;
import com.nornelia.android.olo.core.sdk.rest.BaseController;
import com.nornelia.android.olo.core.sdk.rest.BasicApiListener;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.sdk.rest.SuccessListener;
import com.nornelia.android.olo.core.user.model.ChangePasswordResponse;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.LoginUser;
import com.nornelia.android.olo.core.user.model.NewUser;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.core.user.model.User;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class OloSdk {

    private static final String TAG = "OloSdk";
    private static final String OLO_CONFIG = "olo_config";
    private static final String OLO_USER_AUTH_TOKEN = "olo_user_auth_token";

    /**
     * Set by initialize; clearAuthToken and saveAuthToken use it without a null check, so they
     * require initialize to have run.
     */
    private static OloSharedPrefHelper oloSharedPrefHelper;
    /**
     * Stays null when construction fails in initialize; tokens are then stored and returned in
     * plain form.
     */
    private static CryptoManager cryptoManager;
    /**
     * In-memory copy of the decrypted token, filled lazily by getOloUserAccessToken and reset
     * whenever the stored token is saved or cleared.
     */
    private static String decryptedAccessToken;

    private static boolean isInitialized = false;

    /**
     * On success the caller is notified first and the stored token is cleared afterwards, so the
     * caller's onSuccess still sees the user as logged in; a failure leaves the token in place.
     */
    public static void changePassword(ChangePasswordPost changePasswordPost, final BasicApiListener listener) {
        AuthenticationAPI.getInstance().changePassword(changePasswordPost, new SuccessListener() {
            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
                clearAuthToken();
            }
        });
    }

    /**
     * Relays the result unchanged; unlike changePassword, it does not touch the stored token.
     */
    public static void changePasswordByGuid(String guid, ChangePasswordByGuidPost changePasswordPost, final ListenerApiModel<ChangePasswordResponse> listener){
        AuthenticationAPI.getInstance().changePasswordByGuid(guid, changePasswordPost, new Listener<ChangePasswordResponse>() {
            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }

            @Override
            public void onSuccess(ChangePasswordResponse response) {
                listener.onSuccess(response);
            }
        });
    }

    /**
     * Removing the entry and dropping the cached copy together makes the next
     * getOloUserAccessToken read go back to the preference store.
     */
    public static void clearAuthToken() {
        oloSharedPrefHelper.remove(OLO_USER_AUTH_TOKEN);
        decryptedAccessToken = null;
    }

    /**
     * The caller's onSuccess runs before the new token is saved, so a token read inside that
     * callback still returns the previous value.
     */
    public static void createUser(NewUserPost newUser, final ListenerApiModel<NewUser> listener) {
        AuthenticationAPI.getInstance().createUser(newUser, new Listener<NewUser>() {
            @Override
            public void onSuccess(NewUser response) {
                listener.onSuccess(response);
                saveAuthToken(response.getAuthToken());
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        });
    }

    /**
     * Same ordering as createUser: the caller is notified before the returned token is stored.
     */
    public static void createUserFromGuestOrder(String userId, GuestToUserPost guestToUserPost, final ListenerApiModel<LoginUser> listener) {
        AuthenticationAPI.getInstance().createUserFromGuestOrder(userId, guestToUserPost, new Listener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser loginUser) {
                listener.onSuccess(loginUser);
                saveAuthToken(loginUser.getAuthToken());
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        });

    }

    /**
     * The current token is read when the request is made; it is cleared only after a successful
     * response, once the listener has run.
     */
    public static void deleteAccount(final BasicApiListener listener) {
        AuthenticationAPI.getInstance().deleteUserAccount(OloSdk.getOloUserAccessToken(), new SuccessListener() {
            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
                clearAuthToken();
            }
        });
    }

    /**
     * Passes the caller's listener straight through, so Listener's error handling applies and no
     * token state changes.
     */
    public static void forgotPassword(ForgotPasswordPost forgotPasswordPost, SuccessListener listener) {
        AuthenticationAPI.getInstance().forgotPassword(forgotPasswordPost, listener);
    }

    /**
     * Reads the stored string, which is empty when absent. If a CryptoManager exists and nothing
     * is cached, it decrypts that string once and caches the result. When the decrypted value is
     * null or empty, the stored string is returned as is, which is also what happens without a
     * CryptoManager.
     */
    public static String getOloUserAccessToken() {
        validateSdkInitialized();
        String token = oloSharedPrefHelper.get(OLO_USER_AUTH_TOKEN, "");

        if (cryptoManager != null && TextUtils.isEmpty(decryptedAccessToken)) {
            decryptedAccessToken = cryptoManager.decrypt(token);
        }

        return !TextUtils.isEmpty(decryptedAccessToken) ? decryptedAccessToken : token;
    }

    /**
     * Same ordering as createUser: the caller is notified before the returned token is stored.
     */
    public static void getOrCreateUser(SingleSignOnPost singleSignOnPost, final ListenerApiModel<SingleSignOnUser> listener) {
        AuthenticationAPI.getInstance().getOrCreateUser(singleSignOnPost, new Listener<SingleSignOnUser>() {
            @Override
            public void onSuccess(SingleSignOnUser response) {
                listener.onSuccess(response);
                saveAuthToken(response.getAuthToken());
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        });
    }

    /**
     * BaseController.initialize runs first and throws IllegalArgumentException when the base URL
     * or API key resource is empty, which leaves the SDK uninitialized. The generic messages have
     * to be set here because Listener falls back to them for failures. A CryptoManager failure is
     * logged but not fatal.
     */
    public static void initialize(Context context) {
        BaseController.initialize(context);
        oloSharedPrefHelper = new OloSharedPrefHelper(context, OLO_CONFIG);

        String genericErrorMessage = context.getResources().getString(R.string.olo_generic_error_message);
        String genericInternetErrorMessage = context.getResources().getString(R.string.olo_error_internet_unavailable);
        Listener.setGenericErrorMessage(genericErrorMessage);
        Listener.setGenericInternetErrorMessage(genericInternetErrorMessage);
        try {
            cryptoManager = new CryptoManager(context);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            // Tink reports a missing key store as an IllegalStateException
            e.printStackTrace();
            Log.e(TAG, "Failed to initialize CryptoManager");
        }

        // Set last, so an exception thrown by any earlier step keeps validateSdkInitialized
        // throwing.
        isInitialized = true;
    }

    /**
     * Throws before initialize because getOloUserAccessToken validates first; Listener calls this
     * when an error carries code 101.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getOloUserAccessToken());
    }

    /**
     * Same ordering as createUser: the caller is notified before the returned token is stored.
     */
    public static void login(LoginPost loginPost, final ListenerApiModel<LoginResponse> listener) {
        AuthenticationAPI.getInstance().login(loginPost, new Listener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                listener.onSuccess(response);
                saveAuthToken(response.getToken());
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        });
    }

    /**
     * Sends the current token to be disabled; the local token is cleared only on success, so after
     * a failed logout the user still counts as logged in.
     */
    public static void logout(final ListenerApiModel<User> listener) {
        AuthenticationAPI.getInstance().disableUserAuthToken(getOloUserAccessToken(), new Listener<User>() {
            @Override
            public void onSuccess(User user) {
                listener.onSuccess(user);
                clearAuthToken();
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onFailure(errorMessage);
            }
        });
    }

    /**
     * Falls back to writing the token in plain form when there is no CryptoManager or encryption
     * returns null or empty, then commits the write.
     */
    private static void saveAuthToken(String token) {
        // Cleared first so the next read decrypts the newly stored value instead of returning the
        // old cached one.
        decryptedAccessToken = null;
        String encryptedToken = cryptoManager != null ? cryptoManager.encrypt(token) : null;
        if (TextUtils.isEmpty(encryptedToken)) {
            oloSharedPrefHelper.put(OLO_USER_AUTH_TOKEN, token);
        } else {
            oloSharedPrefHelper.put(OLO_USER_AUTH_TOKEN, encryptedToken);
        }
        oloSharedPrefHelper.commit();
    }

    /**
     * Throws an unchecked RuntimeException rather than returning a flag, so callers need no check
     * of their own.
     */
    public static void validateSdkInitialized() {
        if (!isInitialized) {
            throw new RuntimeException("The SDK has not been initialized, make sure " +
                    "to call OloSdk.initialize() first.");
        }
    }
}
