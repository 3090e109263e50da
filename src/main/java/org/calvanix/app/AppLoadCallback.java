/*
 * Receives the outcome of one LoadTask on the main thread.
 */
package org.calvanix.app;

import com.android.crosspromote.model.App;

public interface AppLoadCallback {
    void onAppReady(App app);

    void onAppFailed(App app);
}
