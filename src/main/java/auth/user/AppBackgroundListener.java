/*
 * Relays app background and foreground changes to a ForegroundWatcher. Going to the background
 * marks the watcher and cancels it. Returning to the foreground clears the mark and starts the
 * watcher's task again, but only when shouldRestart allows it.
 */
package auth.user;

import com.google.android.gms.common.api.internal.BackgroundDetector;

final class AppBackgroundListener implements BackgroundDetector.BackgroundStateChangeListener {

    final ForegroundWatcher watcher;

    AppBackgroundListener(ForegroundWatcher foregroundWatcher) {
        this.watcher = foregroundWatcher;
    }

    @Override // com.google.android.gms.common.api.internal.BackgroundDetector.BackgroundStateChangeListener
    public final void onBackgroundStateChanged(boolean inBackground) {
        if (inBackground) {
            ForegroundWatcher.setInBackground(this.watcher, true);
            this.watcher.cancel();
            return;
        }
        ForegroundWatcher.setInBackground(this.watcher, false);
        if (ForegroundWatcher.shouldRestart(this.watcher)) {
            ForegroundWatcher.getTask(this.watcher).start();
        }
    }
}
