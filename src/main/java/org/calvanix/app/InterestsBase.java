/*
 * Base class that keeps a context for subclasses that produce an interests string.
 */
package org.calvanix.app;

import android.content.Context;

public abstract class InterestsBase {
    protected Context context;

    public InterestsBase(Context context) {
        this.context = context;
    }

    protected abstract String getInterests();
}
