/*
 * Calls the newer loyalty client's services directly, blocking on each Rx result, against the stub
 * loyalty server restarted before every test. Each test then checks the returned models and the
 * stub's state, such as access tokens, the request log and member points. setUp asserts the client
 * was already initialised by the application, so no set-up of its own is needed. Calls that need a
 * member token sign in through SignIn.cheetah first. A failed blocking call surfaces as a
 * RuntimeException, and status reads the HTTP code from it.
 */
package com.tormelor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.tormelor.api.activity.ActivityService;
import com.tormelor.api.activity.model.CheetahActivities;
import com.tormelor.api.activity.model.CheetahOrderDetail;
import com.tormelor.api.auth.AuthService;
import com.tormelor.api.auth.model.AuthOtpChallenge;
import com.tormelor.api.auth.model.AuthResult;
import com.tormelor.api.badges.BadgeService;
import com.tormelor.api.badges.model.Badge;
import com.tormelor.api.challenges.ChallengesService;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.api.giftcards.GiftCardsService;
import com.tormelor.api.giftcards.model.CheetahGiftCard;
import com.tormelor.api.zallavex.PunchcardService;
import com.tormelor.api.zallavex.model.PunchcardResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import retrofit2.HttpException;
import stubs.server.loyalty.RoutesCheetahApi;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The newer loyalty client (CheetahAPI as PritaVelApplication initialises it) against the stub
 * loyalty server.
 */
@RunWith(RobolectricTestRunner.class)
public class CheetahApiTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // The stub is restarted so grants, links and points from earlier tests do not carry over.
        Servers.restart();
        context = RuntimeEnvironment.getApplication();
        assertTrue(CheetahAPI.INSTANCE.isInit());
    }

    /**
     * Returns -1 for anything but a retrofit HttpException, so an expected status then fails its
     * assertion instead of throwing here.
     */
    private static int status(Throwable t) {
        return t instanceof HttpException ? ((HttpException) t).code() : -1;
    }

    @Test
    public void passwordSignInAsksForMfaThenTheSentCodeSignsIn() {
        // a member without MFA gets a token at once; a wrong password is refused
        AuthResult plain = AuthService.INSTANCE.signInWithPassword("ana@example.com", "secret123").blockingGet();
        // A member without MFA receives a token from the password call alone.
        assertFalse(plain.getMfaRequired());
        assertNotNull(plain.getToken());
        try {
            AuthService.INSTANCE.signInWithPassword("ana@example.com", "wrong").blockingGet();
            fail("wrong password accepted");
        } catch (RuntimeException e) {
            // HttpException is checked, so blockingGet wraps it in a RuntimeException; the cause
            // is unwrapped when present.
            assertEquals(401, status(e.getCause() != null ? e.getCause() : e));
        }

        AuthResult mfa = AuthService.INSTANCE.signInWithPassword("mfa@example.com", "secret123").blockingGet();
        // An MFA member gets no token yet, only an MFA token and the single offered channel.
        assertTrue(mfa.getMfaRequired());
        assertNull(mfa.getToken());
        assertEquals(Arrays.asList("email"), mfa.getMfaChannels());

        AuthOtpChallenge challenge = AuthService.INSTANCE.sendMfaChallenge(mfa.getMfaToken(), "email").blockingGet();
        assertEquals("email", challenge.getChannel());
        // The code the stub "sent" is read from its map, keyed by the MFA token.
        String code = RoutesCheetahApi.mfaCodes.get(mfa.getMfaToken());

        try {
            // Chooses a code guaranteed to differ from the real one: "111111" if the real code is
            // "000000", otherwise "000000".
            AuthService.INSTANCE.mfaValidate("000000".equals(code) ? "111111" : "000000", mfa.getMfaToken()).blockingGet();
            fail("wrong code accepted");
        } catch (RuntimeException e) {
            assertEquals(401, status(e.getCause() != null ? e.getCause() : e));
        }
        AuthResult signedIn = AuthService.INSTANCE.mfaValidate(code, mfa.getMfaToken()).blockingGet();
        assertNotNull(signedIn.getToken());
        // The stub maps each access token to its member's email, which proves the new token signs
        // in that member.
        assertEquals("mfa@example.com", Servers.loyalty().accessTokens.get(signedIn.getToken().getAccessToken()));
    }

    @Test
    public void unauthorizedCallRefreshesAndRetriesWithTheNewToken() {
        // SignIn.cheetah returns the access token in use, which is then dropped on the server to
        // force a 401.
        String oldToken = SignIn.cheetah("ana@example.com");
        // the server drops the session: the next call answers 401
        Servers.loyalty().accessTokens.remove(oldToken);

        // The 401 makes the client refresh through POST /oauth/token and retry, so the call still
        // returns punchcards.
        List<PunchcardResponse> cards = PunchcardService.INSTANCE.getZallaVex().blockingFirst();

        assertEquals("pc_coffee", cards.get(0).getName());
        // The refreshed token is stored in shared preferences, replacing the dropped one.
        String newToken = CommonSharedPreferences.INSTANCE.getToken(context);
        assertNotEquals(oldToken, newToken);
        assertEquals("ana@example.com", Servers.loyalty().accessTokens.get(newToken));
        assertTrue(Servers.loyalty().log.contains("POST /oauth/token"));
    }

    @Test
    public void newlyEarnedBadgeIsReportedOnceThroughTheRoomTable() {
        SignIn.cheetah("ana@example.com");
        // first run: earned badges are stored, none reported
        Pair<List<Badge>, List<Badge>> first = BadgeService.INSTANCE.getRecentlyEarnedBadges().blockingFirst();
        assertTrue(first.getFirst().isEmpty());
        assertEquals(3, first.getSecond().size());

        // grantBadge returns true when it grants, and false when the member already has the badge.
        assertTrue(RoutesCheetahApi.grantBadge(Servers.loyalty(), "ana@example.com", 2));
        assertFalse(RoutesCheetahApi.grantBadge(Servers.loyalty(), "ana@example.com", 2));
        Pair<List<Badge>, List<Badge>> second = BadgeService.INSTANCE.getRecentlyEarnedBadges().blockingFirst();
        assertEquals(1, second.getFirst().size());
        assertEquals("Regular", second.getFirst().get(0).getLabel());
        assertEquals("Five visits", second.getFirst().get(0).getDescription());

        // A badge already stored is not reported again on a later call.
        Pair<List<Badge>, List<Badge>> third = BadgeService.INSTANCE.getRecentlyEarnedBadges().blockingFirst();
        assertTrue(third.getFirst().isEmpty());
    }

    @Test
    public void activitiesOrdersPunchcardsAndChallengeResponses() {
        SignIn.cheetah("ana@example.com");
        CheetahActivities activities = ActivityService.INSTANCE.getActivities(1, true).blockingFirst();
        // Three activities in all, merged from two stub data files.
        assertEquals(3, activities.getActivities().size()); // cheetah_api.json's two and activities.json's online order
        CheetahOrderDetail order = ActivityService.INSTANCE.getOrderById("501").blockingFirst();
        assertEquals("Main Street", order.getPlace().getLabel());

        assertTrue(PunchcardService.INSTANCE.acceptPunchcard("7").blockingFirst());
        assertEquals(Integer.valueOf(5), PunchcardService.INSTANCE.getPunchcardDetail("7").blockingFirst().getCurrentPunches());

        // an answer earns the challenge's points once
        JsonObject ana = Servers.loyalty().memberByEmail("ana@example.com");
        // Points are read before answering, so the gain can be measured.
        int points = ana.get("points").getAsInt();
        assertEquals("approved", ChallengesService.INSTANCE.respondChallenge("301", Arrays.asList("Black", "With milk"))
                .blockingFirst().getData().getChallengeResponse().getStatus());
        ChallengesService.INSTANCE.respondChallenge("301", Arrays.asList("Black")).blockingFirst();
        // The second answer to the same challenge adds nothing, so the total rises only once by
        // 25.
        assertEquals(points + 25, ana.get("points").getAsInt());
    }

    @Test
    public void giftCardsLinkOnlyWithTheirPin() {
        SignIn.cheetah("ana@example.com");
        assertEquals(1, GiftCardsService.INSTANCE.getGiftCards().blockingGet().size());
        try {
            GiftCardsService.INSTANCE.linkGiftCard("6006491234567890", "0000").blockingGet();
            fail("linked with a wrong PIN");
        } catch (RuntimeException e) {
            // A wrong PIN answers 422 and links nothing.
            assertEquals(422, status(e.getCause() != null ? e.getCause() : e));
        }
        CheetahGiftCard linked = GiftCardsService.INSTANCE.linkGiftCard("6006491234567890", "1234").blockingGet();
        assertEquals("25.00", linked.getBalance());
        assertEquals("25.00", GiftCardsService.INSTANCE.getGiftCardDetail("6006491234567890").blockingGet().getBalance());
        // Buying a card adds a second linked card, so the count goes from one to three.
        assertEquals("50.00", GiftCardsService.INSTANCE.purchaseGiftCard("GC-UID-2").blockingGet().getGiftCard().getBalance());
        assertEquals(3, GiftCardsService.INSTANCE.getGiftCards().blockingGet().size());
        GiftCardsService.INSTANCE.unlinkGiftCard("6006491234567890").blockingGet();
        // Unlinking drops the count from three to two.
        assertEquals(2, GiftCardsService.INSTANCE.getGiftCards().blockingGet().size());
    }
}
