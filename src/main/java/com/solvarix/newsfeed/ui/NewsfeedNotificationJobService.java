/*
 * Performs a like or a comment on a newsfeed post as a background job, chosen in onStartJob from
 * the job's extras. NewsfeedAPI answers later through a listener, so onStartJob returns at once
 * and each callback ends the job through finishJob, which uses the JobParameters kept in a field.
 * A success also shows a notification under the id from the extras, removed five seconds later; a
 * failure only logs.
 */
package com.solvarix.newsfeed.ui;

import com.olo.pritavel.R;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.newsfeed.core.api.NewsfeedAPI;
import com.solvarix.newsfeed.core.api.NewsfeedFields;
import com.solvarix.newsfeed.core.api.NewsfeedParams;


@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class NewsfeedNotificationJobService extends JobService {

    private static final String logTag = "NewsfeedNotificationJobService";
    /**
     * Kept by onStartJob so the later listener callbacks can finish the job.
     */
    private JobParameters jobParameters;

    private NewsfeedAPI api;

    /**
     * messageId goes in as text, so 42 becomes "42". Only success shows a notification, but both
     * paths finish the job.
     */
    private void commentOnNewsfeed(final String commentString, final int notificationIntentId, final int messageId) {
        NewsfeedParams params = new NewsfeedParams.Builder().build();
        params.setId(Integer.toString(messageId));

        NewsfeedFields fields = new NewsfeedFields.Builder().build();
        fields.setMessage(commentString);

        getNewsfeedApi().addComment(params, fields, new Listener<SuccessResponse>() {

            @Override
            public void failure(String error) {

                Log.i(logTag, "Failed to comment on newsfeed");
                finishJob();
            }

            @Override
            public void success(SuccessResponse response) {

                Log.i(logTag, "Commented on newsfeed");
                showNotification(getString(R.string.comment_posted), notificationIntentId);
                finishJob();
            }
        });
    }

    /**
     * Passing false means the job is not rescheduled, so a failed like or comment is not retried.
     */
    private void finishJob() {

        jobFinished(this.jobParameters, false);
    }

    private void likeNewsfeed(final int notificationIntentId, final int messageId) {

        NewsfeedParams params = new NewsfeedParams.Builder().build();
        params.setId(Integer.toString(messageId));

        getNewsfeedApi().likePost(params, new Listener<SuccessResponse>() {

            @Override
            public void failure(String error) {

                Log.i(logTag, "Failed to like newsfeed");
                finishJob();
            }

            @Override
            public void success(SuccessResponse response) {

                Log.i(logTag, "Liked newsfeed");
                showNotification(getString(R.string.post_liked), notificationIntentId);
                finishJob();
            }
        });
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so that thread needs one.
     * After 5000 ms it cancels the notification with this id.
     */
    private void dismissNotificationAfterDelay(final int notificationIntentId, final NotificationManagerCompat notificationManager) {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                notificationManager.cancel(notificationIntentId);
            }
        }, 5000);
    }

    /**
     * Android O and later require a channel, so it is created each time; creating an existing id
     * does not add a second one. Posting under the same notification id replaces one already
     * shown.
     */
    private void showNotification(String message, int notificationIntentId) {

        final String channelId = this.getApplicationContext().getString(R.string.notification_channel_id);
        String channelTitle = this.getApplicationContext().getString(R.string.notification_channel_name);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(channelId, channelTitle, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        final Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentText(message)
                .build();

        notificationManager.notify(notificationIntentId, notification);

        dismissNotificationAfterDelay(notificationIntentId, notificationManager);
    }

    /**
     * Protected, so a subclass can supply another NewsfeedAPI; otherwise one instance is created
     * once and reused.
     */
    protected NewsfeedAPI getNewsfeedApi() {

        if (api == null)
            api = new NewsfeedAPI();

        return api;
    }

    /**
     * Missing int extras read as 0, and a missing comment_string reads as null, which selects a
     * like. Returning true keeps the job running until jobFinished is called.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        String commentString = jobParameters.getExtras().getString("comment_string");
        int messageId = jobParameters.getExtras().getInt("target_id");
        int notificationIntentId = jobParameters.getExtras().getInt("message_response_id");

        this.jobParameters = jobParameters;

        // A comment text means the user replied; otherwise the action is a like
        if (commentString != null) {
            commentOnNewsfeed(commentString, notificationIntentId, messageId);
        } else {
            likeNewsfeed(notificationIntentId, messageId);
        }

        return true;
    }

    /**
     * Returning false asks the system not to reschedule a job that is stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
