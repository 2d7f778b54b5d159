package com.nornelia.android.olo.core.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.core.user.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.device.AndroidKeyStoreStandIn;
import testsupport.Servers;

/**
 * The ordering SDK's session against the stub ordering server: single sign-on with the loyalty
 * token, the Tink token store, logout, the password login and the server's refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class OloSdkSessionTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        AndroidKeyStoreStandIn.install();
        context = RuntimeEnvironment.getApplication();
        // the application started OloSdk before the test could put the device key store in place;
        // started again now, as on a device's next launch, it keeps its tokens encrypted
        OloSdk.initialize(context);
    }

    @After
    public void tearDown() {
        OloSdk.clearAuthToken();
        AndroidKeyStoreStandIn.uninstall();
    }

    /**
     * The outcome of one call: the model or the failure message. Under the host JVM Retrofit calls
     * back on OkHttp's thread (on a device: the main thread), so a test waits for the state that
     * OloSdk sets after the caller's callback, not for the callback alone.
     */
    static final class Result<T> implements ListenerApiModel<T> {
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();

        @Override
        public void onSuccess(T responseModel) {
            value.set(responseModel);
        }

        @Override
        public void onFailure(String msg) {
            failure.set(msg);
        }

        Result<T> await() {
            Servers.await(() -> value.get() != null || failure.get() != null);
            return this;
        }
    }

    /** As RegistrationViewModel.ssoSignIn: the loyalty access token is the provider token. */
    static Result<SingleSignOnUser> singleSignOn(String providerToken) {
        SingleSignOnPost post = new SingleSignOnPost();
        post.setProviderToken(providerToken);
        post.setProvider("deltacocheetahdigital");
        Result<SingleSignOnUser> result = new Result<>();
        OloSdk.getOrCreateUser(post, result);
        return result.await();
    }

    private String storedToken() {
        return context.getSharedPreferences("olo_config", Context.MODE_PRIVATE).getString("olo_user_auth_token", null);
    }

    @Test
    public void singleSignOnKeepsTheTokenEncryptedAcrossARestartAndLogoutEndsIt() throws Exception {
        assertFalse(OloSdk.isLoggedIn());
        String loyaltyToken = Servers.loyalty().issueToken("ana@example.com").get("access_token").getAsString();

        SingleSignOnUser user = singleSignOn(loyaltyToken).value.get();
        assertNotNull(user);
        String token = user.getAuthToken();
        Servers.await(OloSdk::isLoggedIn);
        assertEquals(token, OloSdk.getOloUserAccessToken());
        assertEquals("ana@example.com", Servers.ordering().userByToken(token).get("emailaddress").getAsString());

        // the token store: the preference holds the Tink ciphertext, which a new CryptoManager
        // (a restarted process reading the same keyset) turns back into the token
        String stored = storedToken();
        assertNotNull(stored);
        assertNotEquals(token, stored);
        assertEquals(token, new CryptoManager(context).decrypt(stored));
        OloSdk.initialize(context);
        assertEquals(token, OloSdk.getOloUserAccessToken());

        // logout disables the token on the server and clears it on the device
        Result<User> logout = new Result<>();
        OloSdk.logout(logout);
        logout.await();
        assertNull(logout.failure.get());
        Servers.await(() -> !OloSdk.isLoggedIn());
        assertNull(storedToken());
        assertNull(Servers.ordering().userByToken(token));

        // signing on again gives the same ordering user a new token
        String again = singleSignOn(loyaltyToken).value.get().getAuthToken();
        Servers.await(OloSdk::isLoggedIn);
        assertNotEquals(token, again);
        assertEquals("ana@example.com", Servers.ordering().userByToken(again).get("emailaddress").getAsString());
    }

    @Test
    public void passwordLoginAndTheServersRefusalsReachTheCaller() {
        LoginPost login = new LoginPost();
        login.setLogin("ana@example.com");
        login.setPassword("secret123");
        Result<LoginResponse> ok = new Result<>();
        OloSdk.login(login, ok);
        ok.await();
        Servers.await(OloSdk::isLoggedIn);
        assertEquals(ok.value.get().getToken(), OloSdk.getOloUserAccessToken());
        OloSdk.clearAuthToken();

        // a wrong password: the server's message, nothing stored
        login.setPassword("wrong-one");
        Result<LoginResponse> refused = new Result<>();
        OloSdk.login(login, refused);
        assertEquals("Invalid username or password", refused.await().failure.get());
        assertFalse(OloSdk.isLoggedIn());

        // a provider token the loyalty server never issued
        assertEquals("The provider token is not valid", singleSignOn("not-a-session").failure.get());
        assertFalse(OloSdk.isLoggedIn());

        // the server refuses the app's API key (sent as "OloKey <olo_api_key>")
        Servers.ordering().data.addProperty("api_key", "rotated-key");
        login.setPassword("secret123");
        Result<LoginResponse> badKey = new Result<>();
        OloSdk.login(login, badKey);
        assertEquals("Invalid API key", badKey.await().failure.get());
        assertFalse(OloSdk.isLoggedIn());
    }
}
