// Stand-in for the analytics library's entry point, which can't be had here.
package com.android.mogli.analytics;

import android.content.Context;

public final class MogliAnalytics {
    public static Analytics getAnalytics(Context context) {
        return new Analytics();
    }
}
