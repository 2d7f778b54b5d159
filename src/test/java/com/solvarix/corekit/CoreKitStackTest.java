package com.solvarix.corekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.reflect.TypeToken;
import com.olo.pritavel.R;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.api.ClientParams;
import com.solvarix.corekit.authentication.core.api.InfoController;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.summary.core.api.SummaryAPI;
import com.solvarix.summary.core.api.SummaryParams;
import com.solvarix.summary.core.model.Summary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import sdk.core.CoreSdk;
import sdk.core.SdkConfig;
import testsupport.Servers;

/**
 * F2-1: the corekit REST stack (Controller, interceptors, listeners) against the loyalty stub
 * server, the way the login, splash and home screens use it.
 * The manifest's PritaVelApplication is not built yet (it needs the ordering and Cheetah clients),
 * so the SDK is started here with the arguments BaseApplication.onCreate gives it; drop the
 * Config and the initialize call once it is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CoreKitStackTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        context = RuntimeEnvironment.getApplication();
        CoreSdk.initialize(context, new SdkConfig(context.getString(R.string.client_url), "pritavel-test"),
                context.getString(R.string.client_id), context.getString(R.string.client_secret));
        CoreSdk.getInstance().logout();
    }

    /** Signs in through AuthController the way the login screens do, and keeps the session. */
    private Authentication signIn(String email, String password, AtomicReference<ErrorResponse> refusal) {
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

    private Summary fetchSummary() {
        AtomicReference<Summary> summary = new AtomicReference<>();
        new SummaryAPI().getSummary(new SummaryParams.Builder().build(), true,
                new ListenerModel<BaseModel<Summary>, Summary>(Summary.class) {
                    @Override
                    public void success(Summary data) {
                        summary.set(data);
                    }

                    @Override
                    public void failure(String errorMsg) {
                    }
                });
        Servers.await(() -> summary.get() != null);
        return summary.get();
    }

    @Test
    public void signedInMemberGetsParsedModels() {
        // the client token: api/info with the app's client id and secret, before any sign-in
        AtomicReference<Map<String, Object>> info = new AtomicReference<>();
        ClientParams clientParams = new ClientParams.ClientParamsBuilder().build();
        clientParams.setClientId(context.getString(R.string.client_id));
        clientParams.setClientSecret(context.getString(R.string.client_secret));
        new InfoController().fetchInfo(clientParams, true,
                new ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>>(new TypeToken<Map<String, Object>>() {
                }) {
                    @Override
                    public void success(Map<String, Object> data) {
                        info.set(data);
                    }

                    @Override
                    public void failure(String errorMsg) {
                    }
                });
        Servers.await(() -> info.get() != null);
        assertEquals("At least 8 characters, with a number", info.get().get("password_hint"));

        Authentication auth = signIn("ana@example.com", "secret123", new AtomicReference<>());
        assertNotNull(auth);
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        assertEquals(auth.getAccessToken(), CoreSdk.getInstance().getAccessToken());

        // a member call carries the member's bearer token and comes back as the SDK's models
        Summary summary = fetchSummary();
        assertEquals(120.0, summary.getMetrics().get("points").getBalance(), 0.001);
        assertEquals("points", summary.getTiers().getPrimaryMetricName());
        assertEquals("mild", summary.getTiers().getCurrentTier().getName());

        AtomicReference<Profile> profile = new AtomicReference<>();
        new ProfileAPI().getProfile(new ProfileParams.Builder().build(), true, new Listener<Profile>() {
            @Override
            public void success(Profile data) {
                profile.set(data);
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
        Servers.await(() -> profile.get() != null);
        assertEquals("ana@example.com", profile.get().getAsString("email"));
        assertEquals("Ana", profile.get().getAsString("first_name"));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        Authentication auth = signIn("ana@example.com", "secret123", new AtomicReference<>());
        String oldToken = auth.getAccessToken();
        // the server forgets the token: the next call is answered 401 with code 4002
        Servers.loyalty().accessTokens.remove(oldToken);
        Servers.loyalty().log.clear();

        Summary summary = fetchSummary();

        assertEquals(120.0, summary.getMetrics().get("points").getBalance(), 0.001);
        assertNotEquals(oldToken, CoreSdk.getInstance().getAccessToken());
        assertTrue(Servers.loyalty().accessTokens.containsKey(CoreSdk.getInstance().getAccessToken()));
        assertEquals(3, Servers.loyalty().log.size());
        assertTrue(Servers.loyalty().log.get(0).startsWith("GET /api/summary"));
        assertEquals("POST /oauth/token", Servers.loyalty().log.get(1));
        assertTrue(Servers.loyalty().log.get(2).startsWith("GET /api/summary"));
    }

    @Test
    public void refusalsReachTheListenerAsErrorResponse() {
        // a wrong password: the server's error body becomes the SDK's ErrorResponse
        AtomicReference<ErrorResponse> refusal = new AtomicReference<>();
        assertNull(signIn("ana@example.com", "wrong-password", refusal));
        assertEquals(4005, refusal.get().getCode());
        assertEquals("Invalid email or password", refusal.get().getMessage());
        assertTrue(!CoreSdk.getInstance().isLoggedIn());

        // a member call without a session is refused with 4002, and no refresh is tried
        Servers.loyalty().log.clear();
        AtomicReference<ErrorResponse> unauthorized = new AtomicReference<>();
        new SummaryAPI().getSummary(new SummaryParams.Builder().build(), true,
                new ListenerModel<BaseModel<Summary>, Summary>(Summary.class) {
                    @Override
                    protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                        unauthorized.set(errorResponse);
                        return true;
                    }

                    @Override
                    public void success(Summary data) {
                    }

                    @Override
                    public void failure(String errorMsg) {
                    }
                });
        Servers.await(() -> unauthorized.get() != null);
        assertEquals(4002, unauthorized.get().getCode());
        assertEquals(1, Servers.loyalty().log.size());
    }
}
