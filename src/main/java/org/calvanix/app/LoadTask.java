/*
 * Runs AppLoader.load off the main thread for the first app passed to execute. onPostExecute then
 * calls onAppReady with the loaded app, or onAppFailed with the app that was requested.
 */
package org.calvanix.app;

import android.os.AsyncTask;

import com.android.crosspromote.model.App;

/**
 * Loads one app in the background and reports the result on the main thread.
 */
public class LoadTask extends AsyncTask<App, Void, App> {
    private final AppLoader loader;
    private final AppLoadCallback callback;
    private App requested;

    public LoadTask(AppLoader loader, AppLoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected App doInBackground(App... apps) {
        requested = apps[0];
        try {
            return loader.load(requested);
        } catch (Exception e) {
            // Any failure becomes null, which onPostExecute reads as a failed load. requested was
            // stored before the load, so the callback still knows which app failed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(App app) {
        if (app == null) {
            callback.onAppFailed(requested);
        } else {
            callback.onAppReady(app);
        }
    }
}
