/*
 * Robolectric tests that drive the challenge details screen end to end against the stub servers.
 * setUp restarts the servers and signs ana in, then open starts the screen with the challenge id
 * and e-mail extras and waits for either the content or the error view. Each test answers through
 * the response fragment and then reads the stub loyalty data with responseOf to see what was
 * recorded. The loaded work runs off the main thread, so tests poll with Servers.await, and
 * delayed dialogs are reached by idling or advancing the main looper.
 */
package com.tormelor.pritavel.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.solvarix.challenges.ui.responses.profile.preferences.PreferenceDetailActivity;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.fcm.FCMListenerService;
import com.solvarix.fcm.NotificationIntent;
import com.tormelor.api.auth.AuthService;
import com.tormelor.api.auth.model.AuthResult;
import com.tormelor.api.common.local.CommonSharedPreferences;
import com.tormelor.pritavel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.attr.MainPagerAdapter;
import app.challenge.dialogs.ChallengeCancelledDialog;
import app.challenge.dialogs.ChallengeSuccessDialog;
import app.home.HomeFragment;
import app.challenge.response.BaseChallengeResponseFragment;
import app.offers.rewards.ChallengeViewModel;
import app.survey.SurveyChallengeFragment;
import reward.AwardPromptFragment;
import sdk.core.CoreSdk;
import testsupport.Servers;

/**
 * The challenge details screen and its response types: opened as MainActivity opens it
 * (EXTRA_CHALLENGE_ID / EXTRA_CHALLENGE_EMAIL), answered, and the answer recorded by the stub
 * loyalty server. The member is signed in as the app's password login leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChallengeDetailsTest {

    /**
     * Set in setUp before every test; used to build intents and resolve strings.
     */
    private Application app;
    /**
     * ana's member record from the stub loyalty server; tests read its points before and after an
     * answer and expect the increase, so it has to be the same object the server updates.
     */
    private JsonObject ana;

    /**
     * Runs before each test, so every test starts from freshly restarted servers and a fresh
     * sign-in.
     */
    @Before
    public void setUp() throws Exception {
        // Restarting first clears responses and points left by an earlier test, so assertNull on
        // responseOf holds at the start of each test.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // blockingGet waits for the sign-in, so the tokens exist before the lines below store
        // them.
        AuthResult result = AuthService.INSTANCE.signInWithPassword("ana@example.com", "secret123").blockingGet();
        Authentication authentication = new Authentication();
        authentication.setAccessToken(result.getToken().getAccessToken());
        authentication.setRefreshToken(result.getToken().getRefreshToken());
        // The tokens go to the CoreSdk authenticator and, below, to CommonSharedPreferences; the
        // app's clients read one or the other, and the member is signed in as the password login
        // leaves it only when both are set.
        CoreSdk.getInstance().getAuthenticator().setAuthentication(authentication);
        CommonSharedPreferences.INSTANCE.saveToken(app, result.getToken().getAccessToken());
        CommonSharedPreferences.INSTANCE.saveRefreshToken(app, result.getToken().getRefreshToken());
        // Looked up after the restart so it is the record of the current server run.
        ana = Servers.loyalty().memberByEmail("ana@example.com");
    }

    /**
     * Opens the screen the way MainActivity opens it, by challenge id and e-mail, and returns once
     * loading has finished either way.
     */
    private PritaVelChallengeDetails open(int challengeId) {
        Intent intent = new Intent(app, PritaVelChallengeDetails.class);
        intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, challengeId);
        intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, "ana@example.com");
        PritaVelChallengeDetails activity = Robolectric.buildActivity(PritaVelChallengeDetails.class, intent).setup().get();
        // The wait ends on either view, so the same helper serves known challenges
        // (swipe_refresh_layout shown) and unknown ones such as 999 (error_view shown).
        Servers.await(() -> activity.findViewById(R.id.swipe_refresh_layout).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * The response type is shown in a fragment found by its fixed tag; tests cast it to the type
     * they expect for that challenge.
     */
    private static Fragment responseFragment(PritaVelChallengeDetails activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(BaseChallengeResponseFragment.FRAGMENT_TAG);
    }

    /**
     * Reads ana's recorded response for a challenge from the stub data under
     * cheetah_api.challenges; null means nothing was recorded.
     */
    private static JsonObject responseOf(int challengeId) {
        for (JsonElement e : Servers.loyalty().data.getAsJsonObject("cheetah_api").getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == challengeId) {
                // Returns null when the challenge has no responses map or no entry for ana, so a
                // test can assert that nothing was sent.
                return c.has("responses") && c.getAsJsonObject("responses").has("ana@example.com")
                        ? c.getAsJsonObject("responses").getAsJsonObject("ana@example.com") : null;
            }
        }
        // Also null when no challenge has that id.
        return null;
    }

    /**
     * A challenge push is followed the whole way: notification, tap, MainActivity, details screen,
     * answer, and the points refreshed on Home.
     */
    @Test
    public void challengePushOpensTheChallengeThroughMainActivityAndItIsAnswered() {
        // what the manifest's FirebaseInitProvider does at process start (MainActivity needs it)
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        // Points are captured before anything is answered so the increase can be checked.
        int points = ana.get("points").getAsInt();
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        // The data map is what the service turns into a notification; message_response_id 89 is
        // used as the notification id read back below.
        service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("message", "Tell us your favourite drink")
                .addData("type", "challenge")
                .addData("id", "401")
                .addData("message_response_id", "89")
                .build());
        // The notification's content intent is the tap; its saved intent starts
        // NotificationIntent, which then starts the next activity from the application.
        Intent tap = shadowOf(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(89).contentIntent).getSavedIntent();
        Robolectric.buildService(NotificationIntent.class, tap).create().startCommand(0, 1);
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals("com.olo.pritavel.CHALLENGE_DETAILS", push.getAction());
        // Resolved through the package manager, so the action must be declared on MainActivity in
        // the manifest.
        String main = app.getPackageManager().resolveActivity(push, 0).activityInfo.name;
        assertEquals(MainActivity.class.getName(), main);

        // The push intent is given MainActivity's class explicitly because Robolectric builds the
        // activity from that intent rather than resolving it.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class,
                new Intent(push).setClassName(app, main)).setup().get();
        // Page 0 of the home pager is the Home fragment whose points text is checked.
        HomeFragment home = (HomeFragment) ((MainPagerAdapter) ((ViewPager) mainActivity.findViewById(R.id.home_pager))
                .getAdapter()).getRegisteredFragment(0);
        // Home showing the current points means MainActivity has loaded; only then is the details
        // activity expected to have been started.
        Servers.await(() -> homePoints(home).equals(points + " POINTS"));
        Intent details = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(PritaVelChallengeDetails.class.getName(), details.getComponent().getClassName());
        PritaVelChallengeDetails activity = Robolectric.buildActivity(PritaVelChallengeDetails.class, details).setup().get();
        Servers.await(() -> activity.findViewById(R.id.swipe_refresh_layout).getVisibility() == View.VISIBLE);
        assertEquals("Tell us your favourite drink", ((TextView) activity.findViewById(R.id.heading_text_view)).getText().toString());

        // Position 0 holds the first attribute, the one the challenge asks for.
        RecyclerView attributes = responseFragment(activity).getView().findViewById(R.id.recycler_view);
        ((TextView) attributes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attribute_input)).setText("Horchata");
        activity.findViewById(R.id.submit_button).performClick();
        Servers.await(() -> responseOf(401) != null);
        // The answer is recorded as a profile object keyed by the attribute name with the typed
        // value.
        assertEquals("{\"profile\":{\"favorite_drink\":\"Horchata\"}}", responseOf(401).getAsJsonArray("answers").get(0).toString());
        // This challenge awards 10 points.
        assertEquals(points + 10, ana.get("points").getAsInt());
        // the app has the answer: the common result dialog; three seconds later its broadcast has
        // MainActivity reload: Home shows the new points
        Servers.await(() -> latestDialogMessage().equals(app.getString(R.string.challenge_response_success)));
        // Advancing the clock three seconds lets the delayed broadcast run so MainActivity
        // reloads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Servers.await(() -> homePoints(home).equals((points + 10) + " POINTS"));
    }

    /**
     * Home's points line, for example "120 POINTS" when the member has 120.
     */
    private static String homePoints(HomeFragment home) {
        return ((TextView) home.getView().findViewById(R.id.points_text_view)).getText().toString();
    }

    /**
     * A survey challenge opened by its extras: the heading, title and three options come from the
     * stub data.
     */
    @Test
    public void surveyChallengeOpensFromItsExtrasAndItsAnswerIsRecorded() {
        int points = ana.get("points").getAsInt();
        PritaVelChallengeDetails activity = open(403);
        assertEquals("Quick survey", ((TextView) activity.findViewById(R.id.heading_text_view)).getText().toString());
        Button submit = activity.findViewById(R.id.submit_button);
        assertEquals("Send", submit.getText().toString());

        SurveyChallengeFragment<?, ?> survey = (SurveyChallengeFragment<?, ?>) responseFragment(activity);
        View page = survey.getView();
        assertEquals("What should we add?", ((TextView) page.findViewById(R.id.textView_survey_title)).getText().toString());
        RecyclerView options = page.findViewById(R.id.recyclerView_survey_questions);
        assertEquals(3, options.getAdapter().getItemCount());

        // nothing picked: nothing is sent
        submit.performClick();
        // Idling is enough because nothing should happen; polling would only wait out the timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(responseOf(403));

        // Option 1 is "Tacos", which is what the server records below.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        submit.performClick();
        Servers.await(() -> responseOf(403) != null);
        assertEquals("[\"Tacos\"]", responseOf(403).get("answers").toString());
        // This survey awards 20 points.
        assertEquals(points + 20, ana.get("points").getAsInt());
        Servers.await(() -> successDialogShown(activity));
    }

    /**
     * Returns an empty string instead of null when no dialog is showing, so the equals checks
     * inside await lambdas cannot throw.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * A dialog fragment under ChallengeSuccessDialog.tag counts as shown; the cancel dialog below
     * is found under the same tag.
     */
    private static boolean successDialogShown(PritaVelChallengeDetails activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(ChallengeSuccessDialog.tag) != null;
    }

    /**
     * Depth-first search returning the first WebView under the view, or null; the player's WebView
     * sits somewhere inside the video fragment.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The video challenge is answered only when the player reports ENDED, not while it plays.
     */
    @Test
    public void videoChallengeIsAnsweredWhenThePlayerReachesTheEnd() {
        int points = ana.get("points").getAsInt();
        PritaVelChallengeDetails activity = open(404);
        AwardPromptFragment video = (AwardPromptFragment) responseFragment(activity);
        // the player starts on the connectivity broadcast that Android delivers sticky
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // the player page reports through its JavaScript bridge, as the iframe API does
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(webViewIn(video.getView())).getJavascriptInterface("YouTubePlayerBridge");
        // The bridge calls follow the order the player page sends them: API ready, player ready,
        // then state changes.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        bridge.sendStateChange("PLAYING");
        shadowOf(Looper.getMainLooper()).idle();
        // While playing nothing is recorded and no reward has been shown yet.
        assertNull(responseOf(404));
        assertTrue(!video.getRewardShown());

        bridge.sendStateChange("ENDED");
        Servers.await(() -> responseOf(404) != null && successDialogShown(activity));
        assertTrue(video.getRewardShown());
        // This video awards 5 points.
        assertEquals(points + 5, ana.get("points").getAsInt());
    }

    /**
     * Pressing submit on a video before its end opens a dialog asking whether to leave.
     */
    @Test
    public void leavingAVideoChallengeBeforeTheEndAsksFirst() {
        PritaVelChallengeDetails activity = open(404);
        Button submit = activity.findViewById(R.id.submit_button);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The leave dialog is a ChallengeCancelledDialog, found by ChallengeSuccessDialog's tag.
        ChallengeCancelledDialog asked = (ChallengeCancelledDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(ChallengeSuccessDialog.tag);
        // close: back on the challenge
        asked.getDialog().findViewById(R.id.imageView_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the dialog and leaves the screen open for another try.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ChallengeSuccessDialog.tag));
        assertTrue(!activity.isFinishing());

        // continue: the screen closes, nothing is answered
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ChallengeCancelledDialog) activity.getSupportFragmentManager().findFragmentByTag(ChallengeSuccessDialog.tag))
                .getDialog().findViewById(R.id.button_dialog_continue).performClick();
        assertTrue(activity.isFinishing());
        // Continuing finishes the screen without sending an answer.
        assertNull(responseOf(404));
    }

    /**
     * The verify-email challenge first posts a confirmation, then records the answer; the award
     * dialog is delayed.
     */
    @Test
    public void verifyEmailChallengeSendsTheConfirmationThenAnswers() {
        PritaVelChallengeDetails activity = open(405);
        activity.findViewById(R.id.submit_button).performClick();
        ChallengeViewModel viewModel = new ViewModelProvider(activity).get(ChallengeViewModel.class);
        // The view model is the one the activity holds, so its response data turns non-null once
        // the answer comes back.
        Servers.await(() -> viewModel.getResponseData().getValue() != null);
        assertTrue(Servers.loyalty().log.contains("POST /api/confirmations"));
        // The answer is an array holding one string that is itself JSON with the e-mail, hence the
        // escaped quotes.
        assertEquals("[\"{\\\"email\\\":\\\"ana@example.com\\\"}\"]", responseOf(405).get("answers").toString());
        // the award dialog follows three seconds later
        assertTrue(!successDialogShown(activity));
        // Before three seconds pass the dialog is absent; after them it is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(successDialogShown(activity));
    }

    /**
     * Leaving within the delay must stop the delayed award dialog from being added to a closed
     * screen.
     */
    @Test
    public void leavingBeforeTheAwardDialogDoesNotShowItOnTheClosedScreen() {
        Intent intent = new Intent(app, PritaVelChallengeDetails.class);
        intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, 405);
        intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, "ana@example.com");
        // The controller is kept so the activity can be taken through pause, stop and destroy.
        ActivityController<PritaVelChallengeDetails> controller = Robolectric.buildActivity(PritaVelChallengeDetails.class, intent).setup();
        PritaVelChallengeDetails activity = controller.get();
        Servers.await(() -> activity.findViewById(R.id.swipe_refresh_layout).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.submit_button).performClick();
        ChallengeViewModel viewModel = new ViewModelProvider(activity).get(ChallengeViewModel.class);
        Servers.await(() -> viewModel.getResponseData().getValue() != null);
        // Back within the three seconds: the screen closes, and the delayed dialog must not follow
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The lifecycle is finished before the clock is advanced, so the delayed step runs against
        // a destroyed activity.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(!successDialogShown(activity));
    }

    /**
     * Challenge 999 is not in the stub data; the server's message is shown as a toast and the
     * retry view stays visible.
     */
    @Test
    public void unknownChallengeShowsTheServerMessageAndTheRetryView() {
        PritaVelChallengeDetails activity = open(999);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_view).getVisibility());
        assertEquals("Challenge not found", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A required profile attribute must be filled in before anything is sent.
     */
    @Test
    public void profileAttributeChallengeRefusesAnEmptyRequiredFieldAndSavesTheValue() {
        PritaVelChallengeDetails activity = open(401);
        View form = responseFragment(activity).getView();
        RecyclerView attributes = form.findViewById(R.id.recycler_view);
        TextView drink = attributes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attribute_input);
        Button submit = activity.findViewById(R.id.submit_button);

        // a required attribute left empty: the code's message, nothing sent
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_required_fields_message),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        // The refusal happens in the app: the server has no response.
        assertNull(responseOf(401));

        // The message dialog is dismissed so the next latest dialog is the result dialog.
        message.dismiss();
        drink.setText("Lemonade");
        submit.performClick();
        Servers.await(() -> responseOf(401) != null);
        assertEquals("{\"profile\":{\"favorite_drink\":\"Lemonade\"}}", responseOf(401).getAsJsonArray("answers").get(0).toString());
        // the common result dialog with the code's default message
        Servers.await(() -> latestDialogMessage().equals(app.getString(R.string.challenge_response_success)));
    }

    /**
     * A preference challenge gets its values from a separate detail screen started for a result.
     */
    @Test
    public void memberPreferenceChallengeSendsTheValuesPickedOnTheDetailScreen() {
        PritaVelChallengeDetails activity = open(402);
        RecyclerView preferences = responseFragment(activity).getView().findViewById(R.id.recycler_view);
        preferences.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The pick is started by action, so the detail activity is built here with its class set
        // explicitly.
        assertEquals("com.olo.pritavel.EIGHTEENTH_KEY", pick.getAction());

        // the detail screen, as Android resolves the action, answers with the picked values
        PreferenceDetailActivity detail = Robolectric.buildActivity(PreferenceDetailActivity.class,
                new Intent(pick).setClass(app, PreferenceDetailActivity.class)).setup().get();
        RecyclerView values = detail.findViewById(R.id.recyclerView);
        // Value 1 is "Tacos"; its check box marks it picked.
        values.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check).performClick();
        // Back sets the result that is then handed to the challenge screen, as Android would
        // deliver it.
        detail.onBackPressed();
        shadowOf(activity).receiveResult(pick, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        activity.findViewById(R.id.submit_button).performClick();
        Servers.await(() -> responseOf(402) != null);
        // The answer is a preference object keyed by name with the list of picked values.
        assertEquals("{\"preference\":{\"favorite_food\":[\"Tacos\"]}}", responseOf(402).getAsJsonArray("answers").get(0).toString());
    }

    /**
     * The server refuses a closed survey: no response is stored, points stay the same, and the app
     * shows a fixed error text.
     */
    @Test
    public void closedSurveyIsRefusedByTheServerAndTheErrorIsShown() {
        int points = ana.get("points").getAsInt();
        PritaVelChallengeDetails activity = open(406);
        RecyclerView options = responseFragment(activity).getView().findViewById(R.id.recyclerView_survey_questions);
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.submit_button).performClick();
        // the refusal reaches the presenter wrapped by the client's token-refresh step: its fixed text
        String expected = "Something went wrong " + app.getString(R.string.dialog_error_message_suffix);
        Servers.await(() -> latestDialogMessage().equals(expected));
        // The log shows the request did reach the server before it was refused.
        assertTrue(Servers.loyalty().log.contains("POST /api/challenges/406/respond"));
        assertNull(responseOf(406));
        assertEquals(points, ana.get("points").getAsInt());
    }
}
