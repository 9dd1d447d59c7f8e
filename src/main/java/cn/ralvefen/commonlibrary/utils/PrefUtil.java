/*
 * Wraps the private preferences file "default" in a single instance that init creates. Values are
 * written in two ways. putString calls collect into one shared editor that commit writes
 * synchronously, while each save method writes its one value with apply. Reads go straight to the
 * preferences, and getDefault returns null until init has run.
 */
package cn.ralvefen.commonlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default SharedPreferences. init(Context) once, in the Application.
 */
public class PrefUtil {

    /**
     * Null until init runs, and replaced if init runs again.
     */
    private static PrefUtil sDefault;

    private final SharedPreferences mPreferences;
    /**
     * Created by the first putString and dropped by commit, so each batch starts with a fresh
     * editor.
     */
    private SharedPreferences.Editor mEditor;

    private PrefUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static void init(Context context) {
        sDefault = new PrefUtil(context.getSharedPreferences("default", Context.MODE_PRIVATE));
    }

    public static PrefUtil getDefault() {
        return sDefault;
    }

    /** Collects a value; commit() writes all collected ones. */
    public PrefUtil putString(String key, String value) {
        if (mEditor == null) {
            mEditor = mPreferences.edit();
        }
        mEditor.putString(key, value);
        return this;
    }

    public boolean commit() {
        // With nothing collected there is nothing to write, so it reports success; otherwise
        // commit writes to disk on the calling thread and returns whether it worked.
        boolean done = mEditor == null || mEditor.commit();
        // Cleared even when the write failed, so those values are not kept for another try.
        mEditor = null;
        return done;
    }

    public void saveInt(String key, int value) {
        // apply changes memory at once and writes to disk later, with no result; it uses its own
        // editor, so an open putString batch is untouched.
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public void saveFloat(String key, float value) {
        mPreferences.edit().putFloat(key, value).apply();
    }

    public float getFloat(String key, float defaultValue) {
        return mPreferences.getFloat(key, defaultValue);
    }

    public void saveString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }
}
