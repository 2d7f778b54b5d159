/*
 * Keeps one spinner Dialog per Activity in a static, weakly keyed map. show creates and stores the
 * dialog on first use and shows it. hide removes and dismisses it, so the next show builds a fresh
 * one. A lifecycle callback registered once on the application also dismisses and drops the dialog
 * when its activity is destroyed. The Fragment overloads work through the fragment's activity.
 */
package loading;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A modal spinner over an activity while a request runs: show puts it up once per activity, hide
 * takes it down.
 */
public final class LoadingIndicator {

    private static final Map<Activity, Dialog> dialogs = new WeakHashMap<>();

    /**
     * Set on the first registration, so the lifecycle callback is added once for the process, on
     * the application of the first activity that shows a dialog.
     */
    private static boolean cleanupRegistered;

    private LoadingIndicator() {
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            // Not cancelable, so Back cannot dismiss it; only hide or the activity's destruction
            // takes it down.
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            registerCleanup(activity);
            dialogs.put(activity, dialog);
        }
        // A second show while the dialog is up does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide(Activity activity) {
        // Removing rather than reading makes a hide with no earlier show, or a second hide, do
        // nothing.
        Dialog dialog = activity == null ? null : dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void registerCleanup(Activity activity) {
        if (cleanupRegistered) {
            return;
        }
        cleanupRegistered = true;
        activity.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity a) {
                    }

                    @Override
                    public void onActivityResumed(Activity a) {
                    }

                    @Override
                    public void onActivityPaused(Activity a) {
                    }

                    @Override
                    public void onActivityStopped(Activity a) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity a) {
                        // Covers an activity destroyed while its spinner is still up and was never
                        // hidden.
                        Dialog d = dialogs.remove(a);
                        if (d != null && d.isShowing()) {
                            d.dismiss();
                        }
                    }
                });
    }

    public static void show(Fragment fragment) {
        // A fragment with no activity gives null, which show and hide both ignore.
        show(fragment.getActivity());
    }

    public static void hide(Fragment fragment) {
        hide(fragment.getActivity());
    }

    public static boolean isShowing(Activity activity) {
        // False when show was never called for this activity or hide has already run.
        Dialog dialog = dialogs.get(activity);
        return dialog != null && dialog.isShowing();
    }
}
