package base;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.olo.pritavel.R;

import sdk.core.ActivityTracker;
import sdk.core.AuthApplication;
import sdk.core.CoreSdk;
import sdk.core.SdkConfig;

/**
 * Starts the loyalty SDK (session, config, activity tracking) and restarts the app at the screen
 * that an action names.
 */
public abstract class BaseApplication extends Application implements AuthApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        CoreSdk.initialize(this, new SdkConfig(getString(R.string.client_url), getUserAgent()),
                getString(R.string.client_id), getString(R.string.client_secret));
        ActivityTracker.register(this, getUpgradeCallback());
    }

    private String getUserAgent() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * Ends the loyalty session and starts the screen of the action given as the reason in a new
     * task, e.g. "com.olo.pritavel.LOGIN".
     */
    @Override
    public void restartApp(String reason) {
        CoreSdk.getInstance().logout();
        Intent intent = new Intent(reason);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onAuthEvent(String event) {
        restartApp(event);
    }

    public abstract ActivityTracker.UpgradeCallback getUpgradeCallback();
}
