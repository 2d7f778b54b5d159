package app.dialog;

import android.app.Activity;

import app.pritavel.util.AppUtil;

/**
 * Screen tracking contract of screens and dialogs: each names its screen with a string resource,
 * and apply reports that screen as viewed.
 */
public final class DialogContract {

    private DialogContract() {
    }

    public interface DialogListener {
        /**
         * @return the string resource naming this screen for tracking, 0 when it has none
         */
        int getScreenName();
    }

    public static void apply(Activity activity, int screenName) {
        AppUtil.trackScreenView(activity.getString(screenName));
    }
}
