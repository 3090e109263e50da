/*
 * Reports a connection whenever NetworkState's type is nonzero, for both isAvailable and isActive.
 * It never asks to skip, and it ignores the context arguments.
 */
package org.calvanix.app;

import android.content.Context;

public final class ConnectivityCheck extends ConnectivityBase {
    @Override public boolean isAvailable(Context context) {
        return hasConnection();
    }

    private boolean hasConnection() {
        int type = NetworkState.getType();
        return 0 != type;
    }

    @Override public boolean isActive(Context context) {
        return hasConnection();
    }

    @Override public boolean shouldSkip(Context context) {
        return false;
    }
}
