/*
 * Each record method bumps one shared counter for its kind, ignoring which item it was given.
 * track bumps a counter keyed by the app's package name. All of these go through PromoBase into
 * the default preferences.
 */
package org.calvanix.app;

import android.content.Context;

import com.android.crosspromote.model.App;

/**
 * Counts the views, shows and clicks of banner items, and the clicks on each promoted app.
 */
public class Tracker extends PromoBase {
    private final Context context;

    public Tracker(Context context) {
        this.context = context;
    }

    public void recordView(BannerItem item) {
        increment(context, "view");
    }

    public void recordShow(BannerItem item) {
        increment(context, "show");
    }

    public void recordClick(BannerItem item) {
        increment(context, "click");
    }

    public void track(App app) {
        increment(context, app.getPackageName());
    }
}
