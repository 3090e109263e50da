// Stand-in for the ads library's start-up, which can't be had here: it starts nothing.
package org.calvanix.app;

import android.content.Context;

public final class AdsInitializer {
    public static void init(Context context) {
    }
}
