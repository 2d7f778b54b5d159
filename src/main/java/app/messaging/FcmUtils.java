package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.api.DeviceParams;
import com.solvarix.corekit.authentication.core.model.RegistrationData;
import com.solvarix.corekit.models.BaseModel;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.helpers.NotificationsHelper;
import app.helpers.PreferenceStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FcmUtils {
    /**
     * One client shared by all calls; initApi replaces it with a new instance each time.
     */
    private static AuthController apiClient;

    private static final ExecutorService tokenExecutor = Executors.newSingleThreadExecutor();

    // Lazily creates the API client
    private static AuthController getApi() {
        // Created on first use when initApi has not been called.
        if (apiClient == null) {
            FcmUtils.initApi();
        }
        return apiClient;
    }

    public static void initApi() {
        apiClient = new AuthController();
    }

    public static BaseModel<RegistrationData> registerDevice(AuthParams auth, DeviceParams device) {
        return FcmUtils.getApi().registerDevice(auth, device);
    }

    // A deeplink always gets an intent; otherwise only a non-empty title does, with offset 0
    public static Intent buildIntent(Context context, String title, int notificationId, int offset, boolean isDeeplink) {
        return isDeeplink ? NotificationsHelper.createIntent(context, title, notificationId, offset) :
                !TextUtils.isEmpty(title) ? NotificationsHelper.createIntent(context, title, notificationId, 0)
                        : null;
    }

    public static void sendTokenIfNeeded(final Context context) {
        final PreferenceStore preferences = new PreferenceStore(context);
        // Check if the token was sent to the server
        if (preferences.getBoolean("sentTokenToServer", false)) {
            // Once the flag is stored, no token is fetched again until it is cleared.
            return;
        }
        // The callback runs on a shared single-thread executor, so registration happens off
        // the calling thread; all calls use the same executor.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(tokenExecutor, task ->
                        FcmUtils.onTokenTaskComplete(context, preferences, task));
    }

    private static void onTokenTaskComplete(Context context, PreferenceStore preferences, Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            // The flag is set only after the server registered the device; if it refused or this
            // throws, the flag stays unset and the next call retries.
            if (!FcmUtils.sendRegistrationToServer(context, token)) {
                return;
            }
            preferences.putBoolean("sentTokenToServer", true);
            preferences.save();
            Log.i("FCMUtils", "FCM Registration Token received");
        } else {
            // Stored as false so the next call fetches the token and tries again.
            preferences.putBoolean("sentTokenToServer", false);
            preferences.save();
            Log.d("FCMUtils", "Failed to complete token refresh", task.getException());
        }
    }

    private static boolean sendRegistrationToServer(Context context, String token) {
        Log.i("FCMUtils", "sendRegistrationToServer");
        DeviceParams device = new DeviceParams.DeviceParamsBuilder()
                .build();
        // An error answer or a failed request comes back as null: the device is not registered.
        boolean registered = FcmUtils.registerDevice(new AuthParams.AuthParamsBuilder()
                .withDeviceId(FcmUtils.getAndroidId(context))
                .withToken(token)
                .build(), device) != null;
        Log.i("FCMUtils", "sendRegistrationToServer done");
        return registered;
    }

    private static String getAndroidId(Context context) {
        // The device identifier comes from Settings.Secure.ANDROID_ID.
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
