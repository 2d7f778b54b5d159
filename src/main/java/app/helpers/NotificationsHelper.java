/*
 * Tracks posted notifications and turns notification payloads into Intents. saveNotification and
 * dismissNotification share a JSON map stored under "notification_id_prefs" in the private
 * "notification_prefs" file. saveNotification adds an entry keyed by message id.
 * dismissNotification cancels the notification whose id is that entry's value, then removes the
 * entry. createIntent uses parseType to pick an Intent action for each type string. sendTrack
 * reports a click through a lazily created NotificationController and then dismisses the
 * notification, while clearAllNotifications cancels every notification and wipes the whole file,
 * map included.
 */
package app.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.referral.AppKeys;
import com.solvarix.corekit.authentication.core.api.ActionParams;
import com.solvarix.corekit.authentication.core.api.NotificationController;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import sdk.core.Validator;

import java.util.HashMap;
import java.util.Locale;

/**
 * Helper class to perform some of the Notification functions
 */
public final class NotificationsHelper {
    /**
     * Created on first use by getNotificationApi and replaced each time initNotificationApi is
     * called.
     */
    private static NotificationController notificationApi;


    /**
     * Constant names are lowercase so parseType can match lowercased type strings with valueOf;
     * none is the fallback for unknown or null types.
     */
    public enum NotificationType {challenge, offer, offerresponse, reward, none, award, post, person,contentpage, event}

    /**
     * Deletes Notification from Hashmap
     *
     * @param id GCM ID to be removed from hashmap
     */
    public static void dismissNotification(final int id, Context context) {

        // An empty string is the default when nothing has been saved; Gson returns null for it,
        // which leads to the else branch below.
        final String responseIdPrefsString = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).getString("notification_id_prefs", "");

        HashMap<Integer, Integer> NOTIFICATION_MAP_RESPONSE_ID = new Gson().fromJson(responseIdPrefsString, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());

        if (NOTIFICATION_MAP_RESPONSE_ID != null) {
            // Only a known id cancels anything, and the stored value, not id itself, is the id
            // passed to NotificationManager.cancel.
            if (NOTIFICATION_MAP_RESPONSE_ID.containsKey(id)) {
                Log.d("NotificationsHelper", "Successfully removed " + " notification. Message  id " + id);
                cancelNotification(NOTIFICATION_MAP_RESPONSE_ID.get(id), context);
                NOTIFICATION_MAP_RESPONSE_ID.remove(id);
            }
            // The map is written back even when id was absent, so the stored JSON is re-serialized
            // on every dismiss that finds a map.
            saveNotificationMap(context, NOTIFICATION_MAP_RESPONSE_ID);
        } else {
            Log.d("NotificationsHelper", "Hashmap is empty. Cannot Clear Notification ID." +
                    " Make sure you called saveNotification on MyGCMListenerService  in assembleIntent(String type, String message, int id, int awardId, String title, int messageResponseId)");
        }

    }

    /**
     * Returns null for a null or empty type and for any type that parseType maps to none. Every
     * returned Intent carries primary_id as a String, and all but contentpage also carry
     * MESSAGE_RESPONSE_ID as an int. For example, type "Offer" with primaryId 42 gives the
     * OFFER_DETAILS action from AppKeys.qualifiedKey and primary_id "42".
     */
    public static Intent createIntent(Context context, String type, int primaryId, int messageResponseId) {
        Intent intent = new Intent();
        if (type != null && !type.isEmpty()) {
            final NotificationType notificationType = parseType(type);
            switch (notificationType) {
                // challenge takes its action from AppKeys.ResourceKeys.getFourthKey instead of
                // qualifiedKey.
                case challenge:
                    intent.setAction(AppKeys.ResourceKeys.getFourthKey(context));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                case offer:
                    intent.setAction(AppKeys.qualifiedKey(context,"OFFER_DETAILS"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                case offerresponse:
                    intent.setAction(AppKeys.qualifiedKey(context,"OFFER_RESPONSE_DETAILS"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                case award:
                // award falls through here, so award and reward open the same action.
                case reward:
                    intent.setAction(AppKeys.qualifiedKey(context,"REWARD_DETAILS"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                case post:
                    intent.setAction(AppKeys.qualifiedKey(context,"NEWSFEED_DETAILS"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                case person:
                    intent.setAction(AppKeys.qualifiedKey(context,"MEMBER_DETAILS"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                case contentpage:
                    intent.setAction(AppKeys.qualifiedKey(context,"CONTENT_PAGE"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    break;
                case event:
                    intent.setAction(AppKeys.qualifiedKey(context,"EVENT_DETAILS"));
                    intent.putExtra("primary_id", Integer.toString(primaryId));
                    intent.putExtra("MESSAGE_RESPONSE_ID", messageResponseId);
                    break;
                // Reached for none, which has no case of its own.
                default:
                    return null;
            }

        } else {
            return null;
        }
        return intent;
    }


    /**
     * Lowercases with Locale.US so matching does not depend on the device locale. A null type
     * throws NullPointerException and an unmatched one throws IllegalArgumentException; both yield
     * none.
     */
    public static NotificationType parseType(String type) {
        NotificationType notificationType;

        try {
            notificationType = NotificationType.valueOf(type.toLowerCase(Locale.US));
        } catch (NullPointerException | IllegalArgumentException e) {
            notificationType = NotificationType.none;
        }
        return notificationType;
    }

    /**
     * Creates the controller on first use; later calls reuse it until initNotificationApi replaces
     * it.
     */
    private static NotificationController getNotificationApi() {
        if (notificationApi == null) {
            initNotificationApi();
        }

        return notificationApi;
    }

    public static void initNotificationApi() {
        notificationApi = new NotificationController();
    }

    /**
     * Clears all notifications from Notification Panel
     */
    public static void clearAllNotifications(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        // Clears every key in notification_prefs, which drops the saved id map, so later
        // dismissNotification calls find nothing to cancel.
        context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit().clear().apply();
    }


    /**
     * Cancels individual notification from Notification Panel
     */
    public static void cancelNotification(int notificationId, Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static void saveNotificationMap(Context context, HashMap<Integer, Integer> hashMap) {

        // Pretty printing only adds whitespace; the stored JSON is read back with the same
        // HashMap<Integer, Integer> type in dismissNotification and saveNotification.
        final Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .setPrettyPrinting()
                .create();
        String json = gson.toJson(hashMap, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());
        SharedPreferences.Editor sharedPreferencesEditor =
                context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putString("notification_id_prefs", json);
        // apply writes asynchronously, so this returns before the file is on disk.
        sharedPreferencesEditor.apply();
    }

    public static void saveNotification(int gcmId, int messageResponseId, Context context) {

        // As in dismissNotification, a missing entry yields the empty default, which parses to
        // null, and a new map is started.
        final String ids = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE).getString("notification_id_prefs", "");

        HashMap<Integer, Integer> hashMap = new Gson().fromJson(ids, new TypeToken<HashMap<Integer, Integer>>() {
        }.getType());

        if (hashMap == null) {
            hashMap = new HashMap<>();
        }

        // A repeated gcmId overwrites its earlier messageResponseId.
        hashMap.put(gcmId, messageResponseId);
        saveNotificationMap(context, hashMap);
    }

    public static void trackMessage(final int gcmMessageId, Context context, String type) {
        // Passes null params so sendTrack builds them from type alone.
        sendTrack(null, gcmMessageId, context, type);
    }

    /**
     * Track notification clicks, then dismisses the notification.
     *
     * @param actionParams action params to send; built from the type when null
     * @param gcmMessageId
     * @param context
     * @param type
     */
    public static void sendTrack(ActionParams actionParams, final int gcmMessageId, Context context, String type) {
        // Runs before params are built or the controller is used.
        Validator.requireInitialized();

        if (actionParams == null) {
            actionParams = new ActionParams.ActionParamsBuilder().withAction(type).build();
        }

        // The listener only logs the result, and dismissNotification below runs unconditionally,
        // so a failed track still dismisses the notification.
        getNotificationApi().trackNotification( actionParams, gcmMessageId, new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                Log.d("NotificationsHelper", " GCMTrack message failed!");
            }

            @Override
            public void success(SuccessResponse successResponse) {
                Log.d("NotificationsHelper", "GCM Track message sent!");
            }
        });

        // Dismiss notification
        dismissNotification(gcmMessageId, context);


    }

}
