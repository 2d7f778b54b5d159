/*
 * Exercises the corekit REST stack against the loyalty stub server: client info, sign-in, member
 * calls, token refresh, refusals, account management and response caching. setUp restarts the
 * servers and keeps the test application context, whose string resources supply the client id and
 * secret. Each call is asynchronous: a Listener or ListenerModel fills an AtomicReference and
 * Servers.await polls until it is set. Overriding hasSpecialErrorHandling to store the
 * ErrorResponse and return true is how refusal bodies are captured, while the failure callbacks
 * stay empty. Clearing the server's request log before a step and reading its size afterwards
 * counts the HTTP requests actually sent.
 */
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
import com.solvarix.corekit.authentication.core.api.DeviceParams;
import com.solvarix.corekit.authentication.core.api.InfoController;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.authentication.core.model.RegistrationData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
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

import java.util.Map;
import java.util.function.Consumer;
import java.util.concurrent.atomic.AtomicReference;

import sdk.core.CoreSdk;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The corekit REST stack (Controller, interceptors, listeners) against the loyalty stub
 * server, the way the login, splash and home screens use it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreKitStackTest {

    /**
     * Application context from Robolectric, reset in each setUp, used to read the client id and
     * secret.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Only a success ends the wait; the failure callback records nothing, so a refused call leaves
     * summary null.
     */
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

    /** A member summary call that the server refuses; returns the refusal. */
    private static ErrorResponse summaryRefusal() {
        // Returning true from hasSpecialErrorHandling keeps the refusal for the caller, and the
        // wait ends only once an ErrorResponse has arrived.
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
        return unauthorized.get();
    }

    @Test
    public void signedInMemberGetsParsedModels() {
        // the client token: api/info with the app's client id and secret, before any sign-in
        assertEquals("At least 8 characters, with a number", passwordHint(true));

        Authentication auth = SignIn.loyalty();
        assertNotNull(auth);
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        // Sign-in stores the returned access token in the SDK singleton, which later member calls
        // read.
        assertEquals(auth.getAccessToken(), CoreSdk.getInstance().getAccessToken());

        // a member call carries the member's bearer token and comes back as the SDK's models
        Summary summary = fetchSummary();
        // The balance and tier name come from the stub server's data for the signed-in member,
        // parsed into the SDK's Summary model.
        assertEquals(120.0, summary.getMetrics().get("points").getBalance(), 0.001);
        assertEquals("points", summary.getTiers().getPrimaryMetricName());
        assertNotNull(summary.getTiers().getCurrentTier().getName());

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
        // Profile values are read by their JSON keys rather than through typed getters.
        assertEquals("ana@example.com", profile.get().getAsString("email"));
        assertEquals("Ana", profile.get().getAsString("first_name"));
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRetried() {
        Authentication auth = SignIn.loyalty();
        String oldToken = auth.getAccessToken();
        // the server forgets the token: the next call is answered 401 with code 4002
        Servers.loyalty().accessTokens.remove(oldToken);
        // The log is cleared so that it holds only the requests made by the fetch below.
        Servers.loyalty().log.clear();

        Summary summary = fetchSummary();

        assertEquals(120.0, summary.getMetrics().get("points").getBalance(), 0.001);
        assertNotEquals(oldToken, CoreSdk.getInstance().getAccessToken());
        assertTrue(Servers.loyalty().accessTokens.containsKey(CoreSdk.getInstance().getAccessToken()));
        // Exactly three requests: the summary refused with the old token, one token refresh, and
        // one retry of the summary with the new token.
        assertEquals(3, Servers.loyalty().log.size());
        assertTrue(Servers.loyalty().log.get(0).startsWith("GET /api/summary"));
        assertEquals("POST /oauth/token", Servers.loyalty().log.get(1));
        assertTrue(Servers.loyalty().log.get(2).startsWith("GET /api/summary"));
    }

    @Test
    public void refusalsReachTheListenerAsErrorResponse() {
        // a wrong password: the server's error body becomes the SDK's ErrorResponse
        AtomicReference<ErrorResponse> refusal = new AtomicReference<>();
        // SignIn.loyalty returns null on refusal and leaves the server's ErrorResponse in refusal.
        assertNull(SignIn.loyalty("ana@example.com", "wrong-password", refusal));
        assertEquals(4005, refusal.get().getCode());
        assertEquals("Invalid email or password", refusal.get().getMessage());
        assertTrue(!CoreSdk.getInstance().isLoggedIn());

        // a member call without a session is refused with 4002, and no refresh is tried
        Servers.loyalty().log.clear();
        assertEquals(4002, summaryRefusal().getCode());
        // A single logged request shows the refused call was not followed by a refresh or retry.
        assertEquals(1, Servers.loyalty().log.size());
    }

    /**
     * Each call returns a new builder already holding the client id and secret, so requests do not
     * share builder state.
     */
    private AuthParams.AuthParamsBuilder clientAuth() {
        return new AuthParams.AuthParamsBuilder()
                .withClientId(context.getString(R.string.client_id))
                .withClientSecret(context.getString(R.string.client_secret));
    }

    /** A listener that keeps either the body or the server's refusal. */
    private static <T> Listener<T> keep(AtomicReference<T> body, AtomicReference<ErrorResponse> refusal) {
        return new Listener<T>() {
            @Override
            protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                refusal.set(errorResponse);
                return true;
            }

            @Override
            public void success(T data) {
                body.set(data);
            }

            @Override
            public void failure(String errorMsg) {
            }
        };
    }

    private <T> T call(Consumer<Listener<T>> request, AtomicReference<ErrorResponse> refusal) {
        AtomicReference<T> body = new AtomicReference<>();
        // Clearing refusal first stops a refusal left over from an earlier call from ending the
        // wait at once.
        refusal.set(null);
        request.accept(keep(body, refusal));
        Servers.await(() -> body.get() != null || refusal.get() != null);
        return body.get();
    }

    @Test
    public void accountCallsFollowTheServerRules() {
        AtomicReference<ErrorResponse> refusal = new AtomicReference<>();
        AuthController auth = new AuthController();

        // sign-up: the confirmation must match, then the new member can sign in
        AuthParams signUp = clientAuth().withEmail("ben@example.com").withFirstName("Ben").withLastName("Ode")
                .withPassword("hunter2go").withPasswordConfirmation("hunter2gone").build();
        // The confirmation differs from the password, so sign-up is refused with code 4011 and no
        // body arrives.
        assertNull(call((Listener<SuccessResponse> l) -> auth.signUp(signUp, l), refusal));
        assertEquals(4011, refusal.get().getCode());
        // The same params object is corrected and resent, so only the confirmation changes between
        // the two calls.
        signUp.setPasswordConfirmation("hunter2go");
        SuccessResponse created = call((Listener<SuccessResponse> l) -> auth.signUp(signUp, l), refusal);
        assertTrue(created.isSuccess());
        assertNotNull(SignIn.loyalty("ben@example.com", "hunter2go", refusal));

        // password reset: the emailed token sets a new password; the old one is refused after
        AtomicReference<Message> sent = new AtomicReference<>();
        auth.requestPasswordReset(clientAuth().withEmail("ben@example.com").build(),
                new ListenerModel<BaseModel<Message>, Message>(Message.class) {
                    @Override
                    public void success(Message data) {
                        sent.set(data);
                    }

                    @Override
                    public void failure(String errorMsg) {
                    }
                });
        Servers.await(() -> sent.get() != null);
        assertEquals("Instructions to reset your password were sent to ben@example.com", sent.get().getMessage());
        // The reset token is read straight from the server's stored resets; after the restart this
        // test has requested one reset, so the first key is that token.
        String token = Servers.loyalty().data.getAsJsonObject("password_resets").keySet().iterator().next();
        AuthParams reset = clientAuth().withResetPasswordToken(token)
                .withPassword("newpass99").withPasswordConfirmation("newpass99").build();
        assertTrue(call((Listener<SuccessResponse> l) -> auth.resetPassword(reset, l), refusal).isSuccess());
        // After the reset the old password is refused with 4005, and the new one signs in.
        assertNull(SignIn.loyalty("ben@example.com", "hunter2go", refusal));
        assertEquals(4005, refusal.get().getCode());
        assertNotNull(SignIn.loyalty("ben@example.com", "newpass99", refusal));

        // the device is registered for the signed-in member
        BaseModel<RegistrationData> device = auth.registerDevice(
                new AuthParams.AuthParamsBuilder().withDeviceId("device-1").withToken("push-token-1").build(),
                new DeviceParams.DeviceParamsBuilder().build());
        // Unlike the other calls, registerDevice returns its result directly; Gson parses a JSON
        // number in a generic map as a Double, hence the cast.
        assertEquals(1.0, (Double) device.getData().get("id"), 0.001);

        // revoking ends the session: member calls are refused, and the refresh fails too
        AuthParams revoke = clientAuth().withToken(CoreSdk.getInstance().getAccessToken()).build();
        // The revoke carries the current access token and needs the client credentials as well.
        assertTrue(call((Listener<SuccessResponse> l) -> auth.revokeToken(revoke, new DeviceParams.DeviceParamsBuilder().build(), l), refusal).isSuccess());
        assertEquals(4002, summaryRefusal().getCode());
    }

    private String passwordHint(boolean clearCache) {
        // The info body is parsed as a plain Map through the TypeToken; clearCache decides whether
        // stored responses for this endpoint are dropped before the call.
        AtomicReference<Map<String, Object>> info = new AtomicReference<>();
        ClientParams clientParams = new ClientParams.ClientParamsBuilder().build();
        clientParams.setClientId(context.getString(R.string.client_id));
        clientParams.setClientSecret(context.getString(R.string.client_secret));
        new InfoController().fetchInfo(clientParams, clearCache,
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
        return (String) info.get().get("password_hint");
    }

    @Test
    public void getResponsesAreCachedUntilTheCallClearsThem() {
        assertEquals("At least 8 characters, with a number", passwordHint(true));

        // The server's hint is changed and the log cleared, so a served cached answer still shows
        // the old hint with nothing logged.
        Servers.loyalty().data.getAsJsonObject("info").addProperty("password_hint", "At least 10 characters");
        Servers.loyalty().log.clear();
        // the GET response was stored as "public, max-age": asked again, it comes from the cache
        assertEquals("At least 8 characters, with a number", passwordHint(false));
        // No request reached the server: the response came from the cache.
        assertEquals(0, Servers.loyalty().log.size());
        // clearing the endpoint's responses asks the server again
        assertEquals("At least 10 characters", passwordHint(true));
        // One request reached the server, and its answer carried the new hint.
        assertEquals(1, Servers.loyalty().log.size());
    }
}
