package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.resources.AppStringIds;
import app.resources.BoolIds;

/**
 * Helper class for rating dialog
 */
public final class RatingHelper {

    /**
     * Shows rating dialog
     *
     * @param context      Context from which kit was initialized
     * @param onDismissListener Delegate to be executed when dialog is dismissed
     */
    public static void showRatingPrompt(final Context context, DialogInterface.OnDismissListener onDismissListener) {
        // All checks must pass. If initRatingPrompt never ran, no timestamp exists, isRatingDue
        // stays false and the prompt never appears.
        if (!isRatingDisabled(context) && !hasRated(context) && isRatingDue(context))
            if (context.getResources().getBoolean(BoolIds.ratingEnabled)) {
                showRatingDialog(context, onDismissListener);

            }
    }

    /**
     * Sets Last date for Rating
     *
     * @param context Context from which kit was initialized
     */
    public static void initRatingPrompt(final Context context) {
        // The timestamp is saved only on first run, so repeated calls do not restart the waiting
        // period.
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        long lastDate = appPrefs.getLong("rating_last_shown", -1);
        boolean shouldReset = lastDate == -1;
        if (shouldReset) {
            saveLastShownTime(context);
        }
    }

    /**
     * Checks if user has already given rating
     *
     * @param context Context from which kit was initialized
     * @return Returns true, if user has already given rating
     */
    private static boolean hasRated(final Context context) {
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        return appPrefs.getBoolean("rating_has_rated", false);
    }

    /**
     * Checks if it is due for user to give rating
     *
     * @param context Context from which kit was initialized
     * @return Returns true, if it is due for user to give rating
     */
    private static boolean isRatingDue(final Context context) {
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        long lastDate = appPrefs.getLong("rating_last_shown", -1);
        // -1 means initRatingPrompt has never stored a timestamp.
        if (lastDate == -1) {
            return false;
        }
        long dif = System.currentTimeMillis() - lastDate;
        // 14 days is 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms. This fits in int, so the int
        // multiplication does not overflow. Exactly 14 days is not yet due.
        return dif > (14 * 24 * 60 * 60 * 1000);
    }

    /**
     * Shows vote rating dialog
     *
     * @param context           Context from which kit was initialized
     * @param onDismissListener Delegate to be executed when Rating dialog is dismissed
     */
    public static void showRatingDialog(final Context context, DialogInterface.OnDismissListener onDismissListener) {
        // With a non-Activity context nothing is shown and onDismissListener is never called.
        if (context instanceof Activity) {
            // The buttons are: positive for rate now, negative for never show, and neutral for
            // later.
            DialogHelper.showThreeButtonDialog((Activity) context, null, context.getString(AppStringIds.ratingMessage),
                    context.getString(AppStringIds.ratingRateNow), context.getString(AppStringIds.ratingNeverShow), context.getString(AppStringIds.ratingLater),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent_play_store = new Intent(Intent.ACTION_VIEW);
                            intent_play_store.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                            intent_play_store.setPackage("com.android.vending");
                            context.startActivity(intent_play_store);
                            // The user is marked as rated once the store page is opened, whether
                            // or not a rating is actually left.
                            markAsRated(context);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This stops the prompt permanently, because showRatingPrompt checks
                            // this flag first.
                            disableRating(context);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // "Later" restarts the 14-day wait from now.
                            resetRatingTimer(context);
                        }
                    }, onDismissListener);
        }
    }

    private static boolean isRatingDisabled(final Context context) {
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        return appPrefs.getBoolean("rating_never_show", false);
    }

    private static void markAsRated(final Context context) {
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        appPrefs.putBoolean("rating_has_rated", true);
        appPrefs.save();
    }

    private static void saveLastShownTime(final Context context) {
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        appPrefs.putLong("rating_last_shown", System.currentTimeMillis());
        appPrefs.save();
    }

    private static void disableRating(final Context context) {
        PreferenceStore appPrefs = new PreferenceStore(context, "rating_preferences");
        appPrefs.putBoolean("rating_never_show", true);
        appPrefs.save();
    }

    /**
     * Package-private, so it is reachable only from app.helpers.
     */
    static void resetRatingTimer(final Context context) {
        saveLastShownTime(context);
    }
}
