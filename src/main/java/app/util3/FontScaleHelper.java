/*
 * Controls whether the app follows the device font size. One pair of methods reads and writes a
 * boolean under "ignore_device_font" in the "app_settings" PreferenceStore. resetFontScale puts
 * the default scale onto an activity's base resources.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import app.helpers.PreferenceStore;
import app.resids.BoolResources;

public class FontScaleHelper {
    public static void resetFontScale(Activity activity, Configuration configuration) {
        // A fresh Configuration carries the default font scale, so any user scaling is dropped
        // while the other fields are kept.
        configuration.fontScale = new Configuration().fontScale;
        activity.getBaseContext().getResources().updateConfiguration(configuration, activity.getBaseContext()
                .getResources().getDisplayMetrics());
    }

    public static boolean isDeviceFontIgnored(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, "app_settings");
        // Returns false whenever the resource flag is off, whatever is stored; with the flag on, a
        // missing key reads as false, so the result is true.
        return context.getResources().getBoolean(BoolResources.deviceFontEnabled) && !preferenceStore.getBoolean(
                "ignore_device_font", false);
    }

    public static void setDeviceFontIgnored(Context context, boolean shouldIgnore) {
        PreferenceStore preferenceStore = new PreferenceStore(context, "app_settings");
        // The key holds true when the device font is followed, as isDeviceFontIgnored reads it.
        // save() persists the value written by putBoolean.
        preferenceStore.putBoolean("ignore_device_font", !shouldIgnore);
        preferenceStore.save();
    }
}
