/*
 * Wraps one SharedPreferences file and a single Editor made at construction and shared by all
 * calls. The put overloads only stage values in that editor, and nothing is stored until commit,
 * clear or remove, each of which commits every staged change. The get overloads read the stored
 * file directly, so they do not see staged values until a commit succeeds.
 */
package com.nornelia.android.olo.core.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class OloSharedPrefHelper
{
    private SharedPreferences mSharedPref;
    private SharedPreferences.Editor mEditor;

    /**
     * The editor is kept open for later put calls and committed elsewhere, so the lint warning
     * about an uncommitted edit is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public OloSharedPrefHelper(Context context)
    {
        mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mSharedPref.edit();
    }

    @SuppressLint("CommitPrefEdits")
    public OloSharedPrefHelper(Context context, String pref_name)
    {
        mSharedPref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        mEditor = mSharedPref.edit();
    }

    public boolean clear()
    {
        // Android applies clear before any staged puts in the same commit, so values put before
        // clear() still survive it.
        mEditor.clear();
        return mEditor.commit();
    }

    public boolean commit()
    {
        return mEditor.commit();
    }

    public String get(String key, String default_value)
    {
        return mSharedPref.getString(key, default_value);
    }

    public void put(String key, String value)
    {
        mEditor.putString(key, value);
    }

    public boolean remove(String key)
    {
        mEditor.remove(key);
        return mEditor.commit();
    }

    /**
     * The overload is picked by the default's type: get(k, 0) reads an int and get(k, 0L) reads a
     * long. A stored value of another type makes SharedPreferences throw ClassCastException.
     */
    public int get(String key, int default_value)
    {
        return mSharedPref.getInt(key, default_value);
    }

    public void put(String key, int value)
    {
        mEditor.putInt(key, value);
    }

    public boolean get(String key, boolean default_value)
    {
        return mSharedPref.getBoolean(key, default_value);
    }

    public void put(String key, boolean value)
    {
        mEditor.putBoolean(key, value);
    }

    public float get(String key, float default_value)
    {
        return mSharedPref.getFloat(key, default_value);
    }

    public void put(String key, float value)
    {
        mEditor.putFloat(key, value);
    }

    public long get(String key, long default_value)
    {
        return mSharedPref.getLong(key, default_value);
    }

    public void put(String key, long value)
    {
        mEditor.putLong(key, value);
    }

    public Set<String> get(String key, Set<String> default_value)
    {
        return mSharedPref.getStringSet(key, default_value);
    }

    public void put(String key, Set<String> value)
    {
        mEditor.putStringSet(key, value);
    }

    public Map<String, ?> get()
    {
        return mSharedPref.getAll();
    }

}
