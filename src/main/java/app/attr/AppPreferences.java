/*
 * Static getters and setters for app settings kept in key-value preference stores; each call
 * builds its own store object from the passed Context, so this class holds no state. User email,
 * member, card and location ids and the punch card date use the store from the one-argument
 * PreferenceStore constructor. Social links and the open-externally flag use
 * "settings_preferences", while radius, ordering URL and password rules use "info_pref". Tutorial
 * flags skip PreferenceStore and use SharedPreferences named "info_pref" directly. Getters fall
 * back to fixed defaults, and getLastPunchcardDate also writes its default back.
 */
package app.attr;

import android.content.Context;
import android.content.SharedPreferences;

import com.olo.pritavel.R;

import java.util.Date;

import app.pritavel.util.DateUtils2;

/**
 * This class gives a central location to access and modify preferences for the application.
 *
 */

public class AppPreferences {

    /**
     * Every PreferenceStore setter here follows the same three steps: build a store, put one key,
     * then call save(). The matching getter reads the same key from the same store.
     */
    public static void setUserEmail(Context context, String userEmail) {
        // The one-argument constructor picks the store, not a named file, so these keys are kept
        // apart from the "info_pref" and "settings_preferences" keys below.
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        preferenceStore.putString("user_email", userEmail);
        preferenceStore.save();
    }

    /**
     * Falls back to an empty string, so callers cannot tell an unset email from one that was
     * stored empty.
     */
    public static String getUserEmail(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        return preferenceStore.getString("user_email", "");
    }


    public static void setMemberId(Context context, String memberId) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        preferenceStore.putString("member_id", memberId);
        preferenceStore.save();
    }


    public static String getMemberId(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        return preferenceStore.getString("member_id", "");
    }


    public static void setCardId(Context context, String cardId) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        preferenceStore.putString("card_id", cardId);
        preferenceStore.save();
    }


    public static String getCardId(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        return preferenceStore.getString("card_id", "");
    }


    /**
     * The location id is kept in the default store, but the radius below is kept in "info_pref".
     * Clearing one store would leave the other value in place.
     */
    public static void setLocationId(Context context, String locationId) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        preferenceStore.putString("location_id", locationId);
        preferenceStore.save();
    }


    public static String getLocationId(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        return preferenceStore.getString("location_id", "");
    }

    public static void setLocationRadius(Context context, float radius) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context, "info_pref");
        preferenceStore.putFloat("location_radius",radius);
        preferenceStore.save();
    }

    /**
     * Returns 20.0f until setLocationRadius has stored a value; the unit is not set by this code.
     */
    public static float getLocationRadius(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context, "info_pref");
        return preferenceStore.getFloat("location_radius",20.0f);
    }


    /**
     * The four social link keys share "settings_preferences" and all read back as an empty string
     * when unset.
     */
    public static void setYoutube(Context context, String youtube) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        preferenceStore.putString("youtube", youtube);
        preferenceStore.save();
    }


    public static String getYoutube(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        return preferenceStore.getString("youtube", "");
    }


    public static void setTwitter(Context context, String twitter) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        preferenceStore.putString("twitter", twitter);
        preferenceStore.save();
    }


    public static String getTwitter(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        return preferenceStore.getString("twitter", "");
    }


    public static void setFacebook(Context context, String facebook) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        preferenceStore.putString("facebook", facebook);
        preferenceStore.save();
    }


    public static String getFacebook(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        return preferenceStore.getString("facebook", "");
    }


    public static void setInstagram(Context context, String instagram) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        preferenceStore.putString("instagram", instagram);
        preferenceStore.save();
    }


    public static String getInstagram(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"settings_preferences");
        return preferenceStore.getString("instagram", "");
    }


    public static void setOpensExternally(Context context, boolean opensExternally) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context, "settings_preferences");
        preferenceStore.putBoolean("opens_externally", opensExternally);
        preferenceStore.save();
    }


    /**
     * Reads false until setOpensExternally(context, true) has been saved.
     */
    public static boolean isOpensExternally(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context, "settings_preferences");
        return preferenceStore.getBoolean("opens_externally", false);
    }

    /**
     * Returns an empty string until either setOloOrderingUrl or setOrderingUrl has stored a URL.
     */
    public static String getOloOrderingUrl(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,
                "info_pref");
        return preferenceStore.getString("olo_ordering_url", "");
    }

    /**
     * Stores the Olo ordering URL.
     *
     */
    public static void setOloOrderingUrl(Context context, String oloOrdering) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,
                "info_pref");
        preferenceStore.putString("olo_ordering_url", oloOrdering);
        preferenceStore.save();
    }

    public static void setOrderingUrl(Context context, String oloOrdering) {
        // Writes the same "olo_ordering_url" key, so whichever of the two setters runs last wins.
        setOloOrderingUrl(context, oloOrdering);
    }

    /**
     * Returns the last punch card date. If no date exists yet, it sets and returns the
     * current date.
     *
     */
    public static String getLastPunchcardDate(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        // An empty result means nothing has been stored yet, or an empty string was stored through
        // setLastPunchcardDate.
        String result = preferenceStore.getString("last_punchcard_date", "");
        if (result.isEmpty()) {
            // Seeds the key with the current date formatted by DateUtils2 and saves it. A first
            // call on a fresh store saves today's string, and a call days later still returns that
            // first string until setLastPunchcardDate replaces it.
            result = DateUtils2.INSTANCE.formatDate(new Date(), null);
            setLastPunchcardDate(context, result);
        }
        return result;
    }

    /**
     * Passing an empty string here makes the next getLastPunchcardDate call reseed the key with
     * the current date.
     */
    public static void setLastPunchcardDate(Context context, String date) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context);
        preferenceStore.putString("last_punchcard_date",date);
        preferenceStore.save();
    }

    /**
     * Tutorial
     **/

    /**
     * Returns true if tutorial should be shown, false otherwise.
     */
    public static boolean shouldShowTutorial(Context context) {
        // Defaults to true, so the tutorial shows until setShowTutorial(context, false) has run.
        SharedPreferences tutorialPreferences = context.getSharedPreferences("info_pref", Context.MODE_PRIVATE);
        return tutorialPreferences.getBoolean("show_tutorial", true);
    }

    /**
     * Set <tt>"show_tutorial"</tt> to <tt>true</tt> or <tt>false</tt>.
     */
    public static void setShowTutorial(Context context, boolean show) {
        SharedPreferences tutorialPreferences = context.getSharedPreferences("info_pref", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a shouldShowTutorial call right after sees the new value.
        tutorialPreferences.edit().putBoolean("show_tutorial", show).apply();
    }

    /**
     * Remove <tt>"show_tutorial"</tt> from preferences.
     */
    public static void clearTutorial(Context context) {
        SharedPreferences tutorialPreferences = context.getSharedPreferences("info_pref", Context.MODE_PRIVATE);
        // After removal, shouldShowTutorial falls back to its default of true.
        tutorialPreferences.edit().remove("show_tutorial").apply();
    }

    public static void clearRewardsTutorial(Context context) {
        SharedPreferences tutorialPreferences = context.getSharedPreferences("info_pref", Context.MODE_PRIVATE);
        // Removes "show_tutorial_rewards", a key no other method in this class reads or writes.
        tutorialPreferences.edit().remove("show_tutorial_rewards").apply();
    }

    public static String getPasswordRegex(Context context) {
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"info_pref");
        // The default requires a lowercase letter, an uppercase letter, a digit and one of
        // @$!%*?&., with 8 to 16 characters drawn only from those sets. "Abcdef1!" passes;
        // "abcdef1!" fails because it has no uppercase letter.
        return preferenceStore.getString("password_regex", "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[@$!%*?&.])[A-Za-z\\d@$!%*?&.]{8,16}$");
    }

    public static String getPasswordPattern(Context context) {
        // Alias that returns the same value as getPasswordRegex.
        return getPasswordRegex(context);
    }

    public static void setPasswordRegex(Context context, String regex){
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"info_pref");
        preferenceStore.putString("password_regex",regex);
        preferenceStore.save();
    }

    public static String getPasswordHint(Context context){
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context, "info_pref");
        // The resource fallback is resolved on every call, even when a hint is stored, because
        // Java evaluates arguments before the call.
        return preferenceStore.getString("password_hint", context.getResources().getString(R.string.password_req));
    }

    public static void setPasswordHint(Context context, String passwordHint){
        app.helpers.PreferenceStore preferenceStore = new app.helpers.PreferenceStore(context,"info_pref");
        preferenceStore.putString("password_hint",passwordHint);
        preferenceStore.save();
    }



}
