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
 * A blocking progress spinner shown over a screen while a request runs. Showing it twice on one
 * screen keeps one spinner; hide removes it.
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

    public static void show(Fragment fragment) {
        show(fragment.getActivity());
    }

    public static void hide(Activity activity) {
        Dialog dialog = dialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void hide(Fragment fragment) {
        hide(fragment.getActivity());
    }
}
