/*
 * increment reads a counter with a default of 0 and writes back one more, so the first call stores
 * 1. reset stores 0, and setValue stores a long under the given key.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters kept in the default shared preferences.
 */
public abstract class PromoBase extends PreferenceStore {
    protected static SharedPreferences prefs(Context context) {
        return getPreferences(context);
    }

    protected static void increment(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }

    protected static void reset(Context context, String key) {
        putInt(context, key, 0);
    }

    protected static void setValue(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
