package p4;

import static org.junit.Assert.assertEquals;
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

import stubs.server.loyalty.RoutesP4;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * P4-21/P4-22: a push reaches FCMListenerService as FCM hands it over (a RemoteMessage with the
 * payload keys PushMessage reads), shows a notification, and its tap goes through the
 * NotificationIntent service to the screen of the message type, tracking the open.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
    }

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
    public void offerPushShowsANotificationWhoseTapOpensTheOfferAndIsTracked() {
        SignIn.loyalty();
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(offerPush());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(88);
        assertEquals("Double points on every order today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap starts the NotificationIntent service that the manifest routes the action to
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ResolveInfo target = app.getPackageManager().resolveService(tap, 0);
        assertEquals(NotificationIntent.class.getName(), target.serviceInfo.name);
        Robolectric.buildService(NotificationIntent.class, tap).create().startCommand(0, 1);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.olo.pritavel.OFFER_DETAILS", opened.getAction());
        assertEquals("712", opened.getStringExtra("primary_id"));
        assertEquals("com.tormelor.pritavel.MainActivity", app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        Servers.await(() -> !RoutesP4.current.tracked.isEmpty());
        assertEquals("88", RoutesP4.current.tracked.get(0).get("id").getAsString());
        assertEquals("opened", RoutesP4.current.tracked.get(0).get("action").getAsString());
    }

    @Test
    public void signedOutMemberGetsNoNotificationButTheBadgeCountIsKept() {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(offerPush());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(0, notifications.size());
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("badge_count", null));
    }
}
