/*
 * Reads the stored cache max age from the private "settings_rest" preferences, falling back to an
 * integer resource when nothing is stored.
 */
package app.helpers;

import android.content.Context;

import app.resources.DetailIds;

public class CacheSettings {

    public static int getCacheMaxAge(Context context)
    {
        PreferenceStore preferenceStore = new PreferenceStore(context, "settings_rest");
        int cacheMaxAgeInDays = preferenceStore.getInt("cache_max_age", context.getResources().getInteger(DetailIds.cacheMaxAgeSeconds));
        return cacheMaxAgeInDays;
    }
}
