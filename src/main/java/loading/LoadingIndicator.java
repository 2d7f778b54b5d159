package loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialogs.put(activity, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide(Activity activity) {
        Dialog dialog = activity == null ? null : dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void show(Fragment fragment) {
        show(fragment.getActivity());
    }

    public static void hide(Fragment fragment) {
        hide(fragment.getActivity());
    }

    public static boolean isShowing(Activity activity) {
        Dialog dialog = dialogs.get(activity);
        return dialog != null && dialog.isShowing();
    }
}
