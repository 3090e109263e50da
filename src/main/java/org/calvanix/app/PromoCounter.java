/*
 * Keeps promotion counters in shared preferences through PromoBase helpers. incrementCounters
 * bumps dccc and tcc and stores the current time under lct; the social, video and ad variants bump
 * their own keys, and the reset methods clear dccc or dvc. isSocialPromptDue and hasReachedDccc
 * compare the stored counts with integer resources, and missing keys read as 0.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PromoCounter extends PromoBase {
    private Context context;

    public PromoCounter(Context context) {
        this.context = context;
    }

    public void incrementCounters() {
        increment(context, "dccc");
        increment(context, "tcc");
        setValue(context, "lct", Clock.now().getTimeInMillis());
    }

    public void incrementSocialCounters() {
        increment(context, "soc");
        increment(context, "dsoc");
    }

    public void incrementVideoCounters() {
        increment(context, "tvc");
        increment(context, "dvc");
    }

    public void incrementAdCounter() {
        increment(context, "aoc");
    }

    public void resetDccc() {
        reset(context, "dccc");
    }

    public void resetDvc() {
        reset(context, "dvc");
    }

    /**
     * Due whenever soc is a multiple of the configured interval. With interval 5, counts 0, 5 and
     * 10 are due. A configured interval of 0 falls back to the count itself, or 1 while it is 0,
     * so any count is due.
     */
    public boolean isSocialPromptDue() {
        SharedPreferences prefs = prefs(context);
        int totalSoc = prefs.getInt("soc", 0);
        int interval = context.getResources().getInteger(R.integer.socialPromptInterval);
        if (interval == 0) interval = Math.max(totalSoc, 1);
        return (totalSoc % interval) == 0;
    }

    public boolean hasReachedDccc() {
        int softDccc = prefs(context).getInt("dccc", 0);
        int hardDccc = context.getResources().getInteger(R.integer.dcccThreshold);
        // The comparison is inclusive: with a threshold of 3, a count of 3 is reached. A threshold
        // of 0 is reached even before any increment.
        return softDccc >= hardDccc;
    }

    public boolean hasCccFlag() {
        // Checks only that the key exists, whatever its value; it reads the default preferences
        // directly rather than through prefs(context).
        return PreferenceManager.getDefaultSharedPreferences(context).contains("ccc");
    }

    public int getDvcCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Also reads the default preferences directly rather than through prefs(context); a
        // missing key gives 0.
        return prefs.getInt("dvc", 0);
    }
}
