/*
 * Service that handles the tap on a notification's body. It rebuilds the PushMessage from
 * notif_details and then takes one of two paths. On the first, it hands the ems_open value to
 * LorviDorHandler and waits for onFinished. On the second, it builds a target intent, reports an
 * opened event and launches the intent. Both paths launch through TaskStackBuilder so the target
 * screen gets its parent stack, and both lower the stored badge count by one first.
 */
package com.solvarix.fcm;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import okhttp3.ResponseBody;

import retrofit2.Response;

import app.helpers.JsonUtils;
import app.helpers.NotificationsHelper;
import app.helpers.PreferenceStore;

import app.messaging.FcmUtils;

import app.push.PushMessage;

import app.referral.AppKeys;

import com.solvarix.corekit.authentication.core.api.ActionParams;

import lorvidor.LorviDorHandler;
import lorvidor.LorviDorListener;

public class NotificationIntent extends Service implements LorviDorListener {
    /**
     * The log tag is the simple name of PushMessage, not of this class.
     */
    private static final String TAG = PushMessage.class.getSimpleName();

    /**
     * Reads the badge through default shared preferences and writes it through PreferenceStore.
     * For example, "3" becomes "2", and "1" removes the key.
     */
    private void decrementBadgeCount() {
        String badgeCount = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("badge_count", "");
        try {
            // A missing or non-numeric badge makes parseInt throw, and the catch leaves storage
            // unchanged.
            int newBadgeCount = Integer.parseInt(badgeCount) - 1;
            PreferenceStore pref = new PreferenceStore(getApplicationContext());
            if (newBadgeCount > 0) {
                pref.putString("badge_count", String.valueOf(newBadgeCount));
                pref.save();
            } else {
                pref.remove("badge_count");
            }
        } catch (Exception unused) {
        }
    }

    @Override public void onClick(String url, Response<ResponseBody> response) {
    }

    @Override public void onOpen(String url, Response<ResponseBody> response) {
    }

    /**
     * Only this callback acts; onClick and onOpen do nothing.
     */
    @Override public void onFinished() {
        Intent intent = new Intent();
        intent.setAction(AppKeys.qualifiedKey(getApplicationContext(), "MESSAGES"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder create = TaskStackBuilder.create(getApplicationContext());
        create.addNextIntentWithParentStack(intent);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for an equal
        // intent.
        PendingIntent pendingIntent = create.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        try {
            decrementBadgeCount();
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * When FcmUtils.buildIntent finds no target for the type, the fallback opens the qualified
     * MESSAGES action and carries the response id.
     */
    protected Intent createAndSendIntent(String type, String message, int id,
                                         int primaryId, int messageResponseId) {
        Intent intent = FcmUtils.buildIntent(getApplicationContext(), type, id,
                messageResponseId, true);
        if (intent == null) {
            intent = new Intent();
            intent.setAction(AppKeys.qualifiedKey(getApplicationContext(), "MESSAGES"));
            intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // primary_id is added, as a string, only when it is positive.
        if (primaryId > 0) {
            intent.putExtra("primary_id", Integer.toString(primaryId));
        }
        return intent;
    }

    /**
     * Passes this service as the listener, so the handler's results come back to onClick, onOpen
     * and onFinished.
     */
    protected LorviDorHandler createNotificationHandler() {
        return new LorviDorHandler(this);
    }

    /**
     * Does nothing when the intent is null. The badge is lowered and the opened event is sent
     * before the launch. A cancelled PendingIntent is only printed.
     */
    protected void trackOpenAndSend(PushMessage pushMessage, int messageResponseId, Intent intent) {
        if (intent != null) {
            TaskStackBuilder create = TaskStackBuilder.create(getApplicationContext());
            create.addNextIntentWithParentStack(intent);
            PendingIntent pendingIntent = create.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            try {
                decrementBadgeCount();
                ActionParams actionParams = new ActionParams.ActionParamsBuilder()
                        .withAction("opened")
                        .build();
                actionParams.addParam("event_subtype", pushMessage.getEventSubtype());
                actionParams.addParam("ems_open", pushMessage.getLorviDor());
                actionParams.addParam("click_link_url", pushMessage.getClickLinkUrl());
                NotificationsHelper.sendTrack(actionParams, messageResponseId,
                        getApplicationContext(), null);
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returning null means the service can't be bound and runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean hasExtra = intent != null && intent.hasExtra("notif_details");
        if (hasExtra) {
            PushMessage message = JsonUtils.fromJsonString(intent.getStringExtra("notif_details"), PushMessage.class);
            // A non-empty ems_open hands off to LorviDorHandler, and onFinished then opens the
            // messages screen.
            if (!TextUtils.isEmpty(message.getLorviDor())) {
                createNotificationHandler().open(message.getLorviDor());
            } else {
                // Null type and null text become empty strings.
                String type = message.getType() == null ? "" : message.getType();
                String messageText = message.getMessage() == null ? "" : message.getMessage();
                // The same message id fills both id and primaryId, so primary_id is set whenever
                // that id is positive.
                int id = message.getId();
                int primaryId = message.getId();
                int messageResponseId = message.getMessageResponseId();
                trackOpenAndSend(message, messageResponseId, createAndSendIntent(type, messageText, id, primaryId, messageResponseId));
            }
        } else {
            Log.e(TAG, "Received intent but with no valid extra");
        }

        // With START_STICKY, a restart after the process is killed can deliver a null intent,
        // which the hasExtra check logs.
        return START_STICKY;
    }
}
