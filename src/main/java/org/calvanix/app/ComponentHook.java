/*
 * Supplies the context that LifecycleTracker stores. It must be an Application, because register
 * casts it to one.
 */
package org.calvanix.app;

import android.content.Context;

/**
 * Hands the application context to code that has none of its own.
 */
public interface ComponentHook {
    Context getAppContext();
}
