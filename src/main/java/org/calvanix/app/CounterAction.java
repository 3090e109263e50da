/*
 * Action that resets the stored dccc counter through PromoCounter when executed.
 */
package org.calvanix.app;

import android.content.Context;

public final class CounterAction implements ContextAction {
    @Override public void execute(Context context) throws Exception {
        new PromoCounter(context).resetDccc();
    }
}
