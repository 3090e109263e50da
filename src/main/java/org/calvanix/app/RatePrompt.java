/*
 * Sends hh.zp, the only constant of hh, to the host as an action.
 */
package org.calvanix.app;

public final class RatePrompt {
    public static void show(Host host) {
        host.onAction(hh.zp);
    }
}
