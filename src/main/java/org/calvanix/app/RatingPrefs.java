/*
 * Stores and reads one "rated" flag in the default shared preferences. The flag reads false until
 * setRated runs.
 */
package org.calvanix.app;

import android.content.Context;
import android.preference.PreferenceManager;

public class RatingPrefs {
   public static void setRated(Context context) {
      PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("rated", true).apply();
   }

   public static boolean isRated(Context context) {
      return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rated", false);
   }
}
