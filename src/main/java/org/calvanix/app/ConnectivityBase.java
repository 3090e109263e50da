/*
 * Abstract checks, each given a context, for whether connectivity is available, active, or a
 * reason for the caller to skip.
 */
package org.calvanix.app;

import android.content.Context;

public abstract class ConnectivityBase {
    public abstract boolean isAvailable(Context context);

    public abstract boolean isActive(Context context);

    public abstract boolean shouldSkip(Context context);
}
