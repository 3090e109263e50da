/*
 * Keeps an ordered list of panels and forwards the activity's lifecycle to each panel in the order
 * it was added. start handles the launch intent only on a fresh launch, then shows every panel.
 * destroy pauses the panels, drops them and detaches the host. attach must therefore come before
 * any intent or back press reaches this controller.
 */
package org.calvanix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the activity's lifecycle to its panels and turns an intent's "rci" extra into an action.
 */
public class DefaultController implements Controller {
    private final Activity activity;
    private final Bundle savedInstanceState;
    private Host host;
    private List<PanelBase> panels = new ArrayList<>();

    public DefaultController(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void attach(Host host) {
        this.host = host;
    }

    @Override
    public void add(PanelBase panel) {
        panels.add(panel);
    }

    @Override
    public void start() {
        // A non-null saved state means the activity is being recreated and its launch intent was
        // already handled. Skipping it here keeps the action from running twice.
        if (savedInstanceState == null) handleIntent(activity.getIntent());
        for (PanelBase panel : panels) panel.onShow(activity);
    }

    @Override
    public void pause() {
        for (PanelBase panel : panels) panel.onPaused();
    }

    @Override
    public void resume() {
        for (PanelBase panel : panels) panel.onResumed();
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("rci")) {
            // The int extra is an ordinal into hh; for example, 0 selects zp, its only constant.
            host.onAction(hh.values()[intent.getIntExtra("rci", 0)]);
        }
    }

    @Override
    public void backPressed() {
        host.onNavigateBack();
        activity.finish();
    }

    @Override
    public void destroy() {
        pause();
        panels.clear();
        host = null;
    }
}
