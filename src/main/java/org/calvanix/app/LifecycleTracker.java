/*
 * Stores the hook statically so appContext works from anywhere. It also counts started activities
 * so that Session begins exactly when the count rises from 0 to 1, meaning the app came to the
 * foreground. register must run before appContext, which otherwise has no hook to read.
 */
package org.calvanix.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Keeps the application's hook and begins a session when the first activity starts.
 */
public final class LifecycleTracker {
    private static ComponentHook hook;

    public static void register(ComponentHook componentHook) {
        hook = componentHook;
        ((Application) componentHook.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Started activities minus stopped ones. When moving from activity A to activity B,
            // the platform starts B before it stops A. The count therefore stays above 0 and no
            // new session begins.
            private int started;

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override public void onActivityStarted(Activity activity) {
                if (++started == 1) Session.begin();
            }

            @Override public void onActivityResumed(Activity activity) {}

            @Override public void onActivityPaused(Activity activity) {}

            @Override public void onActivityStopped(Activity activity) {
                started--;
            }

            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static Context appContext() {
        return hook.getAppContext();
    }
}
