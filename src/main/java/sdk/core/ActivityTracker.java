/*
 * Records the activity last created or resumed and runs a pending upgrade check from the next
 * resumed activity. register must be called with the Application first; until then getInstance
 * returns null. The static flag starts true, so no check runs until setUpgradeComplete(false).
 * checkUpgrade sets the flag back to true before sending the request, so each reopening yields one
 * request. The answer reaches the UpgradeCallback together with the activity that started the
 * check.
 */
package sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solvarix.upgradecheck.core.api.UpgradeActionListener;
import com.solvarix.upgradecheck.core.api.UpgradeCheckController;
import com.solvarix.upgradecheck.core.api.UpgradeCheckParams;
import com.solvarix.upgradecheck.core.model.ActionEnum;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

/**
 * Knows the activity in front. The first activity resumed after the upgrade check was reopened
 * (setUpgradeComplete(false)) runs GET api/upgrade_check once and hands the answer on to the
 * application's UpgradeCallback.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Hears the result of the upgrade check.
     */
    public interface UpgradeCallback {

        void onUpgradeAction(Activity activity, ActionEnum action, UpgradeAction upgradeAction);

        void onUpgradeCheckFailed(String error);
    }

    private static ActivityTracker instance;
    private static boolean upgradeComplete = true;

    private final UpgradeCallback upgradeCallback;
    private Activity currentActivity;

    private ActivityTracker(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    public static ActivityTracker register(Application application, UpgradeCallback upgradeCallback) {
        instance = new ActivityTracker(upgradeCallback);
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public static void setUpgradeComplete(boolean complete) {
        upgradeComplete = complete;
    }

    public static boolean isUpgradeComplete() {
        return upgradeComplete;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    private void checkUpgrade(final Activity activity) {
        // The flag is cleared before the null check and the request. A missing callback or a
        // failed check therefore still counts as done, and later resumes do not retry until the
        // flag is reset.
        upgradeComplete = true;
        if (upgradeCallback == null) {
            return;
        }
        UpgradeCheckParams params = new UpgradeCheckParams.Builder().build();
        // The credentials come from CoreSdk, so CoreSdk.initialize must have run before the first
        // pending check; otherwise getInstance returns null and this line throws.
        params.addParam("client_id", CoreSdk.getInstance().getClientId());
        params.addParam("client_secret", CoreSdk.getInstance().getClientSecret());
        new UpgradeCheckController().checkUpgrade(params, new UpgradeActionListener() {
            @Override
            public void onActionReceived(ActionEnum actionEnum, UpgradeAction upgradeAction) {
                // The activity passed on is the one resumed when the check began, and it may no
                // longer be in front when the answer arrives.
                upgradeCallback.onUpgradeAction(activity, actionEnum, upgradeAction);
            }

            @Override
            public void failure(String errorMsg) {
                upgradeCallback.onUpgradeCheckFailed(errorMsg);
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (!upgradeComplete) {
            checkUpgrade(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if the destroyed activity is still the current one.
        // Destroying a background activity after another has resumed keeps the newer reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
