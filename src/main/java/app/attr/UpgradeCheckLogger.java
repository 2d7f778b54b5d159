package app.attr;

import android.util.Log;

import app.upgrade.UpgradeLogger;

/**
 * This logger prints upgrade check errors to {@link Log#e}.
 *
 */
public class UpgradeCheckLogger extends UpgradeLogger {
    /**
     * Errors are tagged "UpgradeCheck" so they can be filtered in logcat.
     */
    @Override
    protected void logError(String message) {
        Log.e("UpgradeCheck", message);
    }
}
