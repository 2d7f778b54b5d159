/*
 * Handles taps on notification action buttons, including inline replies. It rebuilds the
 * TaggedPushMessage from rich_notif_details and schedules a JobScheduler job for the service that
 * owns the category. It then lowers the badge count, reports an opened event and cancels the
 * notification by its response id. getJobServiceName maps the category to a class name.
 * buildJobExtras passes the target id, the response id, the category and any typed reply to the
 * job. For three categories it also closes system dialogs.
 */
package com.solvarix.fcm;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.RemoteInput;

import app.helpers.JsonUtils;
import app.helpers.NotificationsHelper;
import app.helpers.PreferenceStore;

import app.push.TaggedPushMessage;

import com.solvarix.corekit.authentication.core.api.ActionParams;

import java.util.Calendar;

/**
 * JobScheduler, JobInfo and PersistableBundle need API 21, and this annotation only tells lint to
 * assume that level.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";

    private void closeSystemDialogs(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Uses the same logic as the service's badge decrement: a non-numeric or missing value leaves
     * storage unchanged, and a result of zero or below removes the key.
     */
    private void decrementBadgeCount(Context context) {
        String badgeCount = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString("badge_count", "");
        try {
            int newBadgeCount = Integer.parseInt(badgeCount) - 1;
            PreferenceStore pref = new PreferenceStore(context);
            if (newBadgeCount > 0) {
                pref.putString("badge_count", String.valueOf(newBadgeCount));
                pref.save();
            } else {
                pref.remove("badge_count");
            }
        } catch (Exception unused) {
        }
    }

    /**
     * The job reads these four keys.
     */
    protected PersistableBundle buildJobExtras(Intent intent, TaggedPushMessage message) {
        // The reply text is null when the intent holds no RemoteInput results, as for a plain
        // button tap.
        String commentString = getReplyText(intent, message.getTag());
        int targetId = message.getId();
        int messageResponseId = message.getMessageResponseId();
        String category = message.getCategory();
        PersistableBundle persistableBundle = new PersistableBundle();
        persistableBundle.putInt("target_id", targetId);
        persistableBundle.putInt("message_response_id", messageResponseId);
        persistableBundle.putString("category", category);
        persistableBundle.putString("comment_string", commentString);
        return persistableBundle;
    }

    /**
     * Unknown categories only log an error, and no job is scheduled.
     */
    protected void scheduleJob(Context context, Intent intent, TaggedPushMessage message) {
        String qualifiedName = getJobServiceName(message.getCategory());
        if (!TextUtils.isEmpty(qualifiedName)) {
            try {
                // Job id is built from the current minute, second and millisecond
                Calendar instance = Calendar.getInstance();
                // For example, 5:07.042 concatenates to "5742", giving job id 5742. The longest
                // value, "5959999", still fits an int.
                int minute = instance.get(Calendar.MINUTE);
                int second = instance.get(Calendar.SECOND);
                int millisecond = instance.get(Calendar.MILLISECOND);
                int parseInt = Integer.parseInt(String.valueOf(minute) + second + millisecond);
                // The job waits for any network and carries the reply data as extras.
                JobInfo build = new JobInfo.Builder(parseInt, new ComponentName(context, qualifiedName)).setExtras(buildJobExtras(intent, message)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build();
                ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(build);
            } catch (NumberFormatException unused) {
                Log.e(TAG, "Error parsing time");
            }
        } else {
            Log.e(TAG, "No matching class to execute");
        }
    }

    /**
     * Uses exact, case-sensitive matches, and the category must not be null because equals is
     * called on it. Both POST_ categories go to the newsfeed service, the four OFFER_ categories
     * go to offers, and CHALLENGE, EVENT_FAVORITE and CONTENT_PAGE each have their own service.
     * Any other category gives null.
     */
    protected String getJobServiceName(String category) {
        if (!category.equals("POST_LIKE") && !category.equals("POST_LIKE_COMMENT")) {
            if (category.equals("OFFER_LINK") || category.equals("OFFER_COUPON") || category.equals("OFFER_CERTIFICATE") || category.equals("OFFER_CLIP")) {
                return "com.solvarix.offers.ui.OfferNotificationJobService";
            }
            if (category.equals("CHALLENGE")) {
                return "com.solvarix.challenges.ui.responses.ChallengeNotificationJobService";
            }
            if (category.equals("EVENT_FAVORITE")) {
                return "com.solvarix.event.ui.EventNotificationJobService";
            }
            if (category.equals("CONTENT_PAGE")) {
                return "com.solvarix.content.ui.ContentNotificationJobService";
            }
            return null;
        }
        return "com.solvarix.newsfeed.ui.NewsfeedNotificationJobService";
    }

    /**
     * Returns null when the intent has no RemoteInput results.
     */
    protected String getReplyText(Intent intent, String resultKey) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        if (results != null) {
            // Expects the reply under resultKey, which createReplyIntent sets to "reply_key".
            return results.getCharSequence(resultKey).toString();
        }
        return null;
    }

    /**
     * Intents without rich_notif_details are ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.hasExtra("rich_notif_details")) {
            TaggedPushMessage message = JsonUtils.fromJsonString(intent.getStringExtra("rich_notif_details"), TaggedPushMessage.class);
            // The job is scheduled before the badge and tracking steps, so the reply extras are
            // read while the intent is current.
            scheduleJob(context, intent, message);
            decrementBadgeCount(context);
            ActionParams actionParams = new ActionParams.ActionParamsBuilder().withAction("opened").build();
            actionParams.addParam("event_subtype", message.getEventSubtype());
            actionParams.addParam("ems_open", message.getLorviDor());
            actionParams.addParam("click_link_url", message.getClickLinkUrl());
            // The notification is removed with the same response id it was posted under.
            NotificationsHelper.sendTrack(actionParams, message.getMessageResponseId(), context, null);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(message.getMessageResponseId());
            String category = message.getCategory();
            // Only these three categories send ACTION_CLOSE_SYSTEM_DIALOGS, which collapses the
            // notification shade; other categories leave it open.
            if (category.equals("CHALLENGE") || category.equals("OFFER_LINK") || category.equals("CONTENT_PAGE")) {
                closeSystemDialogs(context);
            }
        }
    }
}
