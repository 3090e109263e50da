/*
 * Callbacks fired when a promoted app is shown and when it is closed.
 */
package org.calvanix.app;

import com.android.crosspromote.model.App;

public interface AppListener {
    void onAppShown(App app);
    void onAppClosed(App app);
}
