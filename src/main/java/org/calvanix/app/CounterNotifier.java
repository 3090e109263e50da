/*
 * schedule starts DelayedLaunchService with a one-day timer and the class name of the app's
 * launcher activity; reset stops that service.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.Intent;

/**
 * Schedules and cancels the rating reminder that DelayedLaunchService posts.
 */
public final class CounterNotifier {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and fits in an int.
     */
    private static final int DELAY_MS = 24 * 60 * 60 * 1000;

    public static void reset(Context context) {
        context.stopService(new Intent(context, DelayedLaunchService.class));
    }

    public static void schedule(Context context) {
        // The launcher entry's component supplies the class name that is passed as the "class"
        // extra.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        context.startService(new Intent(context, DelayedLaunchService.class)
                .putExtra("timer", DELAY_MS)
                .putExtra("class", launch.getComponent().getClassName())
                .putExtra("unlock", true));
    }
}
