/*
 * Runs a scheduled background job that acts on one offer, named by the job's extras: it either
 * clips the offer or fetches it and then responds to it. onStartJob stores the JobParameters in a
 * field that finishJob later needs, then dispatches on the "category" extra to clipOffer or
 * openOffer, whose network callbacks end the job. A successful fetch starts respondToOffer, which
 * for coupon or certificate categories copies the code to the clipboard and posts a short-lived
 * notification through showNotification. The "OFFER_LINK" category also opens the offer URL in a
 * viewing app. The OffersAPI instance is created on first use and reused.
 */
package com.solvarix.offers.ui;

import com.olo.pritavel.R;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;

import app.helpers.DialogHelper;
import app.referral.AppKeys;

@TargetApi(21)
public class OfferNotificationJobService extends JobService {
    /**
     * Log tag for every message this service writes.
     */
    private static final String TAG = "OfferNotificationJobService";

    /**
     * Assigned in onStartJob and read by finishJob, so it must be set before any API callback can
     * run.
     */
    private JobParameters jobParameters;

    /**
     * Null until getOffersApi first creates it.
     */
    private OffersAPI offersApi;

    /**
     * OfferParams carries the numeric id as a string. Success posts the clipped-offer
     * notification, and both outcomes end the job.
     */
    private void clipOffer(int id) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(Integer.toString(id));

        getOffersApi().clipOffer(params, new Listener<SuccessResponse>() {
            @Override
            public void failure(String message) {
                Log.i(TAG, "Failed to clip offer");
                finishJob();
            }

            @Override
            public void success(SuccessResponse item) {
                Log.i(TAG, "Offer clipping success");
                showNotification(getString(R.string.offer_clipped_message));
                finishJob();
            }
        });
    }

    private void finishJob() {
        // false asks the scheduler not to reschedule, so a failed request is not retried by the
        // job system.
        jobFinished(jobParameters, false);
    }

    /**
     * The job ends in this fetch callback. The respondToOffer request started here keeps running
     * on its own, and its callbacks never call finishJob.
     */
    private void openOffer(final int offerId, final String target) {
        OfferParams params = new OfferParams.Builder().build();
        params.setId(Integer.toString(offerId));

        getOffersApi().getOffer(params, true, new ListenerModel<BaseModel<Offer>, Offer>(Offer.class) {
            @Override
            public void success(Offer offer) {
                Log.i(TAG, "Successful get offer");
                respondToOffer(offer.getId(), target);

                if (target.equals("OFFER_LINK")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getUrl()));
                    // A service is not an Activity, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Checks that at least one app can handle the URL. Calling startActivity with
                    // no match would throw ActivityNotFoundException, so a toast is shown instead.
                    if (getApplicationContext().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        startActivity(intent);
                    }
                    else {
                        DialogHelper.showToastRes(getApplicationContext(), R.string.no_app_for_link_message);
                    }
                }

                finishJob();
            }

            @Override
            public void failure(String message) {
                Log.i(TAG, "Failed to get offer");
                finishJob();
            }
        });
    }

    /**
     * Removes the notification with this id after 5000 ms. new Handler() binds to the Looper of
     * the calling thread, so that thread must have one.
     */
    private void scheduleNotificationDismiss(final int id, final NotificationManagerCompat manager) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                manager.cancel(id);
            }
        }, 5000);
    }

    /**
     * Failure only logs. On success, "OFFER_COUPON" copies the certificate code when one exists
     * and then launches the response details screen either way. "OFFER_CERTIFICATE" copies only
     * when a certificate exists. Any other target does nothing.
     */
    private void respondToOffer(int offerId, final String target) {
        Log.i(TAG, "responding to offer");
        // Obtained before the request so the callback can capture it as a final local.
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        OfferParams params = new OfferParams.Builder().build();
        params.setId(Integer.toString(offerId));
        getOffersApi().respondToOffer(params, new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) {
            @Override
            public void success(OfferResponse response) {
                Log.i(TAG, "Offer response success");
                if (target.equals("OFFER_COUPON")) {
                    if (response.getCertificate() != null) {
                        ClipData clip = ClipData.newPlainText("offer coupon code", response.getCertificate().getCode());
                        clipboard.setPrimaryClip(clip);
                        showNotification(getString(R.string.coupon_code_copied_message));
                    }

                    Intent launchIntent = new Intent();
                    // The action is the key qualified by AppKeys for this context, so the target
                    // activity must declare that exact qualified action.
                    launchIntent.setAction(AppKeys.qualifiedKey(getApplicationContext(), "OFFER_RESPONSE_DETAILS"));
                    launchIntent.putExtra("primary_id", response.getId());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(launchIntent);

                }
                else if (target.equals("OFFER_CERTIFICATE") && response.getCertificate() != null) {
                    ClipData clip = ClipData.newPlainText("offer certificate code", response.getCertificate().getCode());
                    clipboard.setPrimaryClip(clip);
                    showNotification(getString(R.string.certificate_code_copied_message));
                }

            }

            @Override
            public void failure(String message) {
                Log.i(TAG, "Offer response failed");
            }
        });
    }

    /**
     * Uses the fixed id 1, so each new message replaces the one currently shown, and the scheduled
     * cancel removes whichever is showing then.
     */
    private void showNotification(String message) {
        String NOTIFICATION_CHANNEL_ID = getApplicationContext().getString(R.string.notification_channel_id);
        String channelName = getApplicationContext().getString(R.string.notification_channel_name);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Channels exist only from Android O. Creating a channel with an id that already exists
        // does not add a second one, so calling this on every message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(1, new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setContentText(message)
                .build()
        );

        scheduleNotificationDismiss(1, notificationManager);
    }

    /**
     * Protected and overridable, so a subclass can return a different OffersAPI.
     */
    protected OffersAPI getOffersApi() {
        if (offersApi == null) {
            offersApi = new OffersAPI();
        }

        return offersApi;
    }

    /**
     * Reads "target_id" (0 when the extra is absent) and "category". "OFFER_CLIP" clips the offer
     * and every other category fetches it first. Returning true reports the job as still running,
     * so the clipOffer and getOffer callbacks end it through finishJob.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        int targetId = params.getExtras().getInt("target_id");
        String target = params.getExtras().getString("category");
        jobParameters = params;

        // The "category" extra is required, because calling equals on a null target throws
        // NullPointerException.
        if (target.equals("OFFER_CLIP")) {
            clipOffer(targetId);
        } else {
            openOffer(targetId, target);
        }

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false tells the scheduler not to reschedule when the system stops the job early.
        // Requests already in flight are not cancelled here.
        return false;
    }
}
