/*
 * Drives the push path under Robolectric. offerPush builds a RemoteMessage, which goes into
 * FCMListenerService.onMessageReceived. The test then resolves the posted notification's content
 * intent, runs it through the NotificationIntent service, and checks the started activity, the
 * badge count in default shared preferences and the open tracked on the stub server. The token
 * tests call onNewToken, which clears the sent flag in PreferenceStore. They then invoke FcmUtils'
 * completion through reflection on a worker thread, which registers the token with the stub server
 * under the device's ANDROID_ID. setUp restarts the stub servers before each test, and the later
 * assertions read their current records.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.RemoteMessage;
import com.solvarix.fcm.FCMListenerService;
import com.solvarix.fcm.NotificationIntent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Method;

import app.helpers.PreferenceStore;
import app.messaging.FcmUtils;
import stubs.server.loyalty.RoutesCoreKit;
import stubs.server.loyalty.RoutesMainScreen;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * A push reaches FCMListenerService as FCM hands it over (a RemoteMessage with the
 * payload keys PushMessage reads), shows a notification, and its tap goes through the
 * NotificationIntent service to the screen of the message type, tracking the open. A new
 * FCM token is registered for the member's device.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, fetched again in each setUp; it serves system services, package
     * manager lookups and preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The payload values are the ones the assertions trace: message becomes the notification text,
     * id 712 becomes primary_id of the opened offer, message_response_id 88 is both the
     * notification id and the tracked id, and badge 2 is the stored count.
     */
    private static RemoteMessage offerPush() {
        return new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("message", "Double points on every order today")
                .addData("type", "offer")
                .addData("id", "712")
                .addData("message_response_id", "88")
                .addData("badge", "2")
                .build();
    }

    @Test
    public void offerPushShowsANotificationWhoseTapOpensTheOfferOnceAndIsTracked() {
        // A loyalty session is needed; the signed-out test below shows that no notification is
        // posted without one.
        SignIn.loyalty();
        // setupService runs the service's creation lifecycle, so onMessageReceived has a working
        // context.
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(offerPush());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        // The notification is looked up by 88, the payload's message_response_id, not by a
        // counter.
        Notification notification = notifications.getNotification(88);
        assertEquals("Double points on every order today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap starts the NotificationIntent service that the manifest routes the action to
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Resolving the saved intent through the package manager checks the manifest routing, not
        // just the intent's fields.
        ResolveInfo target = app.getPackageManager().resolveService(tap, 0);
        assertEquals(NotificationIntent.class.getName(), target.serviceInfo.name);
        // create() comes before startCommand, as in a real service start; flags 0 and start id 1
        // deliver the tap intent.
        Robolectric.buildService(NotificationIntent.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.olo.pritavel.OFFER_DETAILS", opened.getAction());
        assertEquals("712", opened.getStringExtra("primary_id"));
        assertEquals("com.tormelor.pritavel.MainActivity", app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // the one tap opens the offer once and takes one off the badge count
        assertNull(shadowOf(app).getNextStartedActivity());
        // The payload badge of 2, less the one open, leaves "1", stored as a string.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(app).getString("badge_count", null));

        // Tracking is asynchronous, so this polls until the stub has recorded an entry before
        // index 0 is read.
        Servers.await(() -> !RoutesMainScreen.current.tracked.isEmpty());
        assertEquals("88", RoutesMainScreen.current.tracked.get(0).get("id").getAsString());
        assertEquals("opened", RoutesMainScreen.current.tracked.get(0).get("action").getAsString());
    }

    @Test
    public void signedOutMemberGetsNoNotificationButTheBadgeCountIsKept() {
        // No SignIn call here, so the member is signed out.
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(offerPush());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(0, notifications.size());
        // Nothing is shown, yet the payload's badge of 2 is still stored.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("badge_count", null));
    }

    @Test
    public void aNewTokenIsRegisteredForTheMembersDevice() throws Exception {
        SignIn.member();
        // A fixed ANDROID_ID is the key under which the stub's devices map is checked later.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PreferenceStore prefs = new PreferenceStore(app);
        // Presetting true and saving means the false read after onNewToken can only come from
        // onNewToken.
        prefs.putBoolean("sentTokenToServer", true);
        prefs.save();
        // FCM reports a new token: the app marks it as not sent
        Robolectric.setupService(FCMListenerService.class).onNewToken("fcm-token-1");
        // A new PreferenceStore reads the persisted value, and the default of true makes a missing
        // key fail.
        assertFalse(new PreferenceStore(app).getBoolean("sentTokenToServer", true));

        // onNewToken alone does not register; registration happens in the completion that receives
        // the token.
        fcmAnswersWithToken("fcm-token-1");
        assertEquals("fcm-token-1", RoutesCoreKit.current.devices.get("a1b2c3d4e5f60718"));
        assertTrue(new PreferenceStore(app).getBoolean("sentTokenToServer", false));
    }

    @Test
    public void aTokenTheServerRefusesIsNotMarkedSentSoTheNextStartRegistersIt() throws Exception {
        // No sign-in in this test, so the first registration attempt is made without a session.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // no session yet: the server answers api/devices with an error
        fcmAnswersWithToken("fcm-token-1");
        // The device is not recorded and the flag stays false, so a later start tries again.
        assertNull(RoutesCoreKit.current.devices.get("a1b2c3d4e5f60718"));
        assertFalse(new PreferenceStore(app).getBoolean("sentTokenToServer", false));

        // With a session, the same completion and token now register, and the flag turns true.
        SignIn.member();
        fcmAnswersWithToken("fcm-token-1");
        assertEquals("fcm-token-1", RoutesCoreKit.current.devices.get("a1b2c3d4e5f60718"));
        assertTrue(new PreferenceStore(app).getBoolean("sentTokenToServer", false));
    }

    /**
     * MainActivity.onCreate asks FCM for the token (FcmUtils.sendTokenIfNeeded); FCM cannot
     * answer here, so its answer is handed to the completion that call registers, on a
     * background thread as its executor runs it.
     */
    private void fcmAnswersWithToken(String token) throws Exception {
        // The exact parameter types must match, or getDeclaredMethod throws NoSuchMethodException.
        Method complete = FcmUtils.class.getDeclaredMethod("onTokenTaskComplete", Context.class, PreferenceStore.class, Task.class);
        // This allows the reflective call even though the method is not public.
        complete.setAccessible(true);
        Thread fcm = new Thread(() -> {
            try {
                // The null receiver works because the method is static; Tasks.forResult hands over
                // an already completed task holding the token.
                complete.invoke(null, app, new PreferenceStore(app), Tasks.forResult(token));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        fcm.start();
        // join waits at most 10 s; after that the test goes on to its assertions whether or not
        // the thread has ended.
        fcm.join(10_000);
    }
}
