package app.util3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends broadcasts through LocalBroadcastManager, so only receivers registered with it in this
 * process get them.
 */
public class LocalBroadcastHelper {

    /**
     * Sends a local broadcast with the challenge response action.
     *
     * @param context Context on which this event might arise.
     * @param extras  A {@link Bundle} sent as the 'bundle_extra' extra.
     */
    public static void sendChallengeResponseEvent(Context context, Bundle extras) {
        // Receivers must register for this exact action string.
        sendEvent(context, "challenge_response_event_action", extras);
    }

    /**
     * Sends a local broadcast with the given action and the extras under 'bundle_extra'.
     * Nothing is sent if the context is null.
     *
     * @param context Context on which this event might arise.
     * @param action  Action for the {@link Intent}.
     * @param extras  A {@link Bundle} sent as the 'bundle_extra' extra.
     */
    public static void sendEvent(Context context, String action, Bundle extras) {
        if (context != null) {
            Intent intent = new Intent(action);
            // Null extras are still put under "bundle_extra", so receivers read null from it.
            intent.putExtra("bundle_extra", extras);
            // Delivery is asynchronous on the main thread.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Log.e("LocalBroadcastHelper", "Context is null");
        }
    }

    /**
     * Sends a local broadcast with the redemption action and no extras.
     *
     * @param context Context on which this event might arise.
     */
    public static void sendRedemptionEvent(Context context) {
        sendEvent(context, "redemption_event_action", null);
    }
}
