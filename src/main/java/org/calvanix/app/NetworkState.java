/*
 * Reports the active network's type through the tracked application context, reserving 0 for no
 * connection.
 */
package org.calvanix.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkState {
    /**
     * 0 without a connected network, else the network's type plus one.
     */
    public static int getType() {
        ConnectivityManager manager = (ConnectivityManager) LifecycleTracker.appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Adding one keeps type 0 (mobile) distinct from having no connection.
        return info != null && info.isConnected() ? info.getType() + 1 : 0;
    }
}
