// Stand-in for the stats library's start-up, which can't be had here: it starts nothing.
package org.calvanix.app;

import android.content.Context;

public final class StatsInitializer {
    public static void init(Context context) {
    }
}
