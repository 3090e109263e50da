package org.calvanix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counters kept in the default shared preferences.
 */
public abstract class PromoBase {
    protected static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected static void increment(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    protected static void reset(Context context, String key) {
        prefs(context).edit().putInt(key, 0).apply();
    }

    protected static void setValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
