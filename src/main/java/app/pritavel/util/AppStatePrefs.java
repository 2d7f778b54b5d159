/*
 * Stores app-state flags in the preference store named "app_state", and normalizes a date string
 * by running it through DateHelper's ISO parse and format.
 */
package app.pritavel.util;

import android.content.Context;

import app.helpers.PreferenceStore;
import app.util3.DateHelper;

import java.text.ParseException;
import java.util.Date;

public class AppStatePrefs {

    public static void setHasLoggedIn(Context context, boolean hasLoggedIn){
        // Each setter opens its own store and calls save, so the flag is written at once;
        // has_reset follows the same steps.
        PreferenceStore preferenceStore = new PreferenceStore(context, "app_state");
        preferenceStore.putBoolean("has_logged_in",hasLoggedIn);
        preferenceStore.save();
    }

    public static void setHasReset(Context context, boolean hasReset){
        PreferenceStore preferenceStore = new PreferenceStore(context, "app_state");
        preferenceStore.putBoolean("has_reset",hasReset);
        preferenceStore.save();
    }

    public static String convertDate(String dateString){
        try {
            // Returns null when parsing throws ParseException or gives null.
            Date birthdate = DateHelper.parseIsoDate(dateString);
            if(birthdate != null){
                return DateHelper.formatIsoDate(birthdate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
