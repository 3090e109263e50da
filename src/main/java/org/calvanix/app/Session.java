/*
 * begin arms the flag, and shouldShowRate reads it and clears it. Only the first check after each
 * begin returns true.
 */
package org.calvanix.app;

/**
 * One session lasts while any activity is started. The rate prompt is offered once in each.
 */
public final class Session {
    private static boolean rateArmed;

    public static void begin() {
        rateArmed = true;
    }

    public static boolean shouldShowRate() {
        boolean show = rateArmed;
        rateArmed = false;
        return show;
    }
}
