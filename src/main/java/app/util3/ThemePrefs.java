/*
 * Reads the stored back icon value from the "base_theme" preferences and returns -1 when none is
 * stored.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {

    private static SharedPreferences prefs;

    public static int getBaseBackIcon(Activity activity){
        prefs = activity.getSharedPreferences("base_theme", Context.MODE_PRIVATE);
        return prefs.getInt("base_back_icon", -1);
    }
}
