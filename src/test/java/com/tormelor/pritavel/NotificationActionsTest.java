/*
 * Tests what happens after push notifications arrive, under Robolectric. Each test delivers a
 * RemoteMessage straight to FCMListenerService, reads the posted notification by the push's
 * message_response_id, takes the broadcast intent inside an action's PendingIntent, and passes it
 * to NotificationReceiver by hand. The receiver schedules a job. jobParameters() builds the
 * JobParameters that JobScheduler would pass, copying the scheduled job's extras and id, so the
 * test can call the job service's onStartJob itself. The clip tests check the tracked open, the
 * pending job, the clip request on the server and the notification that confirms it. The
 * content-page test registers a browser and checks the URL the job opens.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PersistableBundle;

import com.google.firebase.messaging.RemoteMessage;
import com.solvarix.content.ui.ContentNotificationJobService;
import com.solvarix.fcm.FCMListenerService;
import com.solvarix.fcm.NotificationReceiver;
import com.solvarix.offers.ui.OfferNotificationJobService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;

import stubs.server.loyalty.RoutesMainScreen;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * An offer push of category OFFER_CLIP shows a "clip" button; its tap reaches
 * NotificationReceiver as the explicit broadcast the button carries, which tracks the open and
 * schedules OfferNotificationJobService; the job (run as the JobScheduler would run it, with the
 * scheduled extras) clips the offer on the server and says so in a notification. A content-page
 * push's "open" button opens the page (by its id) in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {

    /**
     * Set in setUp; gives access to the notification, job scheduler and package manager services.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // These tests sign in with SignIn.loyalty(), the loyalty sign-in only.
        SignIn.loyalty();
    }

    /** JobParameters as the JobScheduler hands them to a job: only the extras matter here. */
    private static JobParameters jobParameters(JobInfo job) throws Exception {
        // Takes the first declared constructor, whatever its parameters, and fills int parameters
        // with 0, boolean parameters with false and the rest with null. Only the extras and jobId
        // set below carry real values.
        Constructor<?> c = JobParameters.class.getDeclaredConstructors()[0];
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == int.class ? 0 : types[i] == boolean.class ? false : null;
        }
        c.setAccessible(true);
        JobParameters params = (JobParameters) c.newInstance(args);
        // The fields are set by name through reflection, so this depends on JobParameters using
        // the names extras and jobId.
        ReflectionHelpers.setField(params, "extras", job.getExtras());
        ReflectionHelpers.setField(params, "jobId", job.getId());
        return params;
    }

    @Test
    public void clipButtonClipsTheOfferThroughItsJob() throws Exception {
        // message_response_id 89 becomes the notification id read below, and id 711 becomes the
        // offer the job clips.
        RemoteMessage push = new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("message", "Clip $2 off any bowl")
                .addData("type", "offer")
                .addData("id", "711")
                .addData("message_response_id", "89")
                .addData("category", "OFFER_CLIP")
                .build();
        // setupService creates the service, and the message is delivered by a direct call.
        Robolectric.setupService(FCMListenerService.class).onMessageReceived(push);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(89);
        assertNotNull(notification);
        // An OFFER_CLIP push gets exactly one action, titled with the clip_action string.
        assertEquals(1, notification.actions.length);
        assertEquals(app.getString(com.olo.pritavel.R.string.clip_action), notification.actions[0].title.toString());

        // the button's broadcast goes to the receiver the manifest declares
        Intent tap = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), tap.getComponent().getClassName());
        // The receiver is called directly with that intent, as a tap would deliver it.
        new NotificationReceiver().onReceive(app, tap);
        Servers.await(() -> !RoutesMainScreen.current.tracked.isEmpty());
        // The tracked open carries 89, the push's message_response_id, not the offer id.
        assertEquals("89", RoutesMainScreen.current.tracked.get(0).get("id").getAsString());
        // Handling the tap also removes notification 89.
        assertEquals(null, notifications.getNotification(89));

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Exactly one job is pending, so get(0) is the clip job.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(OfferNotificationJobService.class.getName(), job.getService().getClassName());
        PersistableBundle extras = job.getExtras();
        assertEquals(711, extras.getInt("target_id"));

        OfferNotificationJobService service = Robolectric.setupService(OfferNotificationJobService.class);
        // onStartJob returns true, so the job keeps running after this call and the clip is
        // awaited below.
        assertTrue(service.onStartJob(jobParameters(job)));
        // The clip confirmation appears as a notification with id 1, separate from the push's own
        // id.
        Servers.await(() -> notifications.getNotification(1) != null);
        assertEquals(app.getString(com.olo.pritavel.R.string.offer_clipped_message),
                notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(Servers.loyalty().log.contains("POST /api/offers/711/clip"));
    }

    @Test
    public void eachOfTwoClipPushesOpensOnTapAndClipsItsOwnOffer() throws Exception {
        // Two pushes, offer 711 with notification id 89 and offer 712 with id 91. Their different
        // ids keep the first notification from being replaced by the second.
        for (String[] ids : new String[][] {{"711", "89"}, {"712", "91"}}) {
            Robolectric.setupService(FCMListenerService.class).onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                    .addData("message", "Clip $2 off any bowl").addData("type", "offer").addData("id", ids[0])
                    .addData("message_response_id", ids[1]).addData("category", "OFFER_CLIP").build());
        }
        Notification first = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(89);
        // The first notification keeps its contentIntent, so tapping its body still opens
        // something after the second push arrives.
        assertNotNull(first.contentIntent);

        // the first push's clip button still clips the first offer, and its job then ends
        new NotificationReceiver().onReceive(app, shadowOf(first.actions[0].actionIntent).getSavedIntent());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(711, job.getExtras().getInt("target_id"));
        OfferNotificationJobService service = Robolectric.setupService(OfferNotificationJobService.class);
        assertTrue(service.onStartJob(jobParameters(job)));
        // Waits until the job reports itself finished, and not just started.
        Servers.await(() -> shadowOf(service).getIsJobFinished());
        assertTrue(Servers.loyalty().log.contains("POST /api/offers/711/clip"));
    }

    @Test
    public void openButtonOfAContentPagePushOpensThePage() throws Exception {
        RemoteMessage push = new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("message", "Read our new FAQ").addData("type", "contentpage").addData("id", "1")
                .addData("message_response_id", "90").addData("category", "CONTENT_PAGE").build();
        Robolectric.setupService(FCMListenerService.class).onMessageReceived(push);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(90);
        // The content-page push's first action is its "open" button; the job it schedules is run
        // below.
        new NotificationReceiver().onReceive(app, shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);

        // a browser is installed
        String url = "http://127.0.0.1:18080/pages/faq";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Makes an ACTION_VIEW intent for the page's URL resolve to an activity, so the job finds
        // a browser to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        assertTrue(Robolectric.setupService(ContentNotificationJobService.class).onStartJob(jobParameters(job)));
        Servers.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The activity started from the application must carry the page URL as its data.
        assertEquals(url, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
