package app.upgrade;

import android.app.Activity;

import com.solvarix.upgradecheck.core.model.ActionEnum;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

import sdk.core.ActivityTracker;

/**
 * An upgrade callback that reports what the upgrade check answers through logError.
 */
public abstract class UpgradeLogger implements ActivityTracker.UpgradeCallback {

    @Override
    public void onUpgradeAction(Activity activity, ActionEnum action, UpgradeAction upgradeAction) {
        if (action != ActionEnum.NO_ACTION) {
            logError(action + ": " + upgradeAction.getMessage());
        }
    }

    @Override
    public void onUpgradeCheckFailed(String error) {
        logError(error);
    }

    protected abstract void logError(String message);
}
