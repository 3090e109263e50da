/*
 * Each panel gets its own Tracker built on its context. The three lifecycle hooks do nothing
 * unless a subclass overrides them, and createView supplies the panel's content.
 */
package org.calvanix.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A panel that a Controller shows and passes the activity's pause and resume to.
 */
public abstract class PanelBase implements BannerItem {
    protected Context context;
    protected Tracker tracker;

    public PanelBase(Context context) {
        this.context = context;
        this.tracker = new Tracker(context);
    }

    public abstract View createView();

    public void onPaused() {
    }

    public void onResumed() {
    }

    public void onShow(Activity activity) {
    }
}
