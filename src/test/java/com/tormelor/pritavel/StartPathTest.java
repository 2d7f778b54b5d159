/*
 * Checks the application class the manifest names. PritaVelApplication is the running app, CoreSdk
 * points at client_url, and both SDKs start signed out. The first test signs in with a password
 * grant, saves the authentication and refreshes the token. It then uses that token as the single
 * sign-on token for OloSdk, and restartApp must end both sessions and start a LOGIN intent that
 * clears the task. The second test resets ActivityTracker's upgrade flag and opens WebviewActivity
 * twice, expecting one upgrade_check request.
 */
package com.tormelor.pritavel;

import android.app.Application;
import android.content.Intent;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.uikit.helper.contents.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.attr.UpgradeCheckLogger;
import app.referral.AppKeys;
import sdk.core.ActivityTracker;
import sdk.core.AuthApplication;
import sdk.core.CoreSdk;
import testsupport.Servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start through the manifest's application class: the SDKs it starts, the session and its end, the upgrade check. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The application, fetched again after each server restart.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Password grant for a fixed e-mail, with the app's client id and secret; authenticate returns
     * the Authentication directly to the caller.
     */
    private Authentication signIn(String password) {
        AuthParams params = new AuthParams();
        params.setGrantType("password");
        params.setEmail("ana@example.com");
        params.setPassword(password);
        params.setClientId(app.getString(R.string.client_id));
        params.setClientSecret(app.getString(R.string.client_secret));
        return new AuthController().authenticate(params);
    }

    @Test
    public void applicationStartsTheSdksAndTheSessionEndsWithARestart() {
        assertTrue(app instanceof PritaVelApplication);
        assertSame(app, PritaVelApplication.getAppContext());
        assertEquals(app.getString(R.string.client_url), CoreSdk.getInstance().getConfig().getEndpoints().getBaseUrl());
        assertFalse(CoreSdk.getInstance().isLoggedIn());
        assertFalse(OloSdk.isLoggedIn());

        Authentication auth = signIn("secret123");
        // After saving, CoreSdk reports a session, and the refresh must then replace the access
        // token.
        CoreSdk.getInstance().getAuthenticator().saveAuthentication(auth);
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        CoreSdk.getInstance().refreshAccessToken();
        assertNotEquals(auth.getAccessToken(), CoreSdk.getInstance().getAccessToken());

        SingleSignOnPost post = new SingleSignOnPost();
        post.setProvider("deltacocheetahdigital");
        // The single sign-on token is the refreshed access token, not the one from sign-in.
        post.setProviderToken(CoreSdk.getInstance().getAccessToken());
        AtomicReference<Object> signedOn = new AtomicReference<>();
        OloSdk.getOrCreateUser(post, new ListenerApiModel<SingleSignOnUser>() {
            @Override public void onSuccess(SingleSignOnUser user) { signedOn.set(user); }
            @Override public void onFailure(String msg) { signedOn.set(msg); }
        });
        // signedOn holds a user or a failure message, so the wait ends either way; isLoggedIn then
        // tells which.
        Servers.await(() -> signedOn.get() != null);
        assertTrue(OloSdk.isLoggedIn());

        ((AuthApplication) app).restartApp(AppKeys.qualifiedKey(app, "LOGIN"));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals("com.olo.pritavel.LOGIN", restart.getAction());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(CoreSdk.getInstance().isLoggedIn());
        // The Core session is gone at once, while the Olo session's end is awaited.
        Servers.await(() -> !OloSdk.isLoggedIn());
    }

    @Test
    public void upgradeCheckRunsOnceWhenTheNextScreenResumes() {
        assertTrue(((PritaVelApplication) app).getUpgradeCallback() instanceof UpgradeCheckLogger);
        // Resetting the flag lets the next resumed screen run the upgrade check.
        ActivityTracker.setUpgradeComplete(false);
        Intent web = new Intent(app, WebviewActivity.class).putExtra("extra.url", "http://127.0.0.1:18080/");
        Robolectric.buildActivity(WebviewActivity.class, web).setup();
        // Polls the stub's log until the upgrade_check request arrives.
        Servers.await(() -> Servers.loyalty().log.contains("GET /api/upgrade_check"));
        assertSame(WebviewActivity.class, ActivityTracker.getInstance().getCurrentActivity().getClass());
        // A second resumed screen must add no further upgrade_check request.
        Robolectric.buildActivity(WebviewActivity.class, web).setup();
        assertEquals(1, Servers.loyalty().log.stream().filter(l -> l.contains("upgrade_check")).count());
    }
}
