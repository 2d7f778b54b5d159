/*
 * Wraps one SharedPreferences file with a single editor created at construction. Getters read
 * committed values straight from the file, while put calls only stage changes on the editor until
 * save, remove or clearAll commits them synchronously.
 */
package app.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Storage class for wrapper for shared preferences
 */
public class PreferenceStore {

    private final SharedPreferences prefs;
    /**
     * Every put and commit on this instance shares this editor, so changes staged by earlier puts
     * are written by whichever commit comes next.
     */
    private final SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    public boolean clearAll() {
        editor.clear();
        // Android applies clear before the other staged edits in the same commit, so puts made
        // before this call are still written.
        return editor.commit();
    }

    public boolean save() {
        return editor.commit();
    }

    public float getFloat(final String key, final float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putFloat(final String key, final float value) {
        editor.putFloat(key, value);
    }

    public void putLong(final String key, final long value) {
        editor.putLong(key, value);
    }

    public void putString(final String key, final String value) {
        editor.putString(key, value);
    }

    public void putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
    }

    public boolean remove(final String key) {
        editor.remove(key);
        // Commits synchronously and also writes any puts staged since the last commit.
        return editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public PreferenceStore(final Context context, final String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
