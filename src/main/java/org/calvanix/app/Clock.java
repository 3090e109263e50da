/*
 * Returns a fresh Calendar set to the current time, in the default time zone and locale.
 */
package org.calvanix.app;

import java.util.Calendar;

public final class Clock {
    public static Calendar now() {
        return Calendar.getInstance();
    }
}
