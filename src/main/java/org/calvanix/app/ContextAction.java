/*
 * One operation run against a Context; it may throw any exception.
 */
package org.calvanix.app;

import android.content.Context;

public interface ContextAction {
    void execute(Context context) throws Exception;
}
