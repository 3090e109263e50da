/*
 * Contract an activity uses to attach a host, add panels, and forward its lifecycle, intents and
 * back presses.
 */
package org.calvanix.app;

import android.content.Intent;

public interface Controller {
    void attach(Host host);

    void add(PanelBase panel);

    void start();

    void pause();

    void resume();

    void handleIntent(Intent intent);

    void backPressed();

    void destroy();
}
