/*
 * Base activity that routes its lifecycle to a Controller. onCreate builds a DefaultController,
 * attaches this host, lets the subclass set up its presenter and then starts the controller;
 * pause, resume, new intents, back presses and destroy are passed on. Each resume may show a
 * rating prompt, and a GOOD result from the rating dialog opens this app's store page. Analytics
 * are fetched only when the library classes are present.
 */
package org.calvanix.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.mogli.analytics.Analytics;
import com.android.mogli.analytics.MogliAnalytics;

public abstract class BaseActivity extends AppCompatActivity
        implements ControllerProvider, Host, RatingDialog.Listener {
    private Analytics analytics;
    protected Controller controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        controller = new DefaultController(this, savedInstanceState);
        controller.attach(this);
        // Runs after attach and before start, so the subclass wires its presenter to an attached
        // controller that has not started yet.
        initPresenter(savedInstanceState, controller);
        controller.start();

        try {
            // Catching NoClassDefFoundError keeps the activity running without the analytics
            // library; analytics then stays null.
            analytics = MogliAnalytics.getAnalytics(this);
        } catch (NoClassDefFoundError ignored) {
        }
    }

    public abstract void initPresenter(Bundle savedInstanceState, Controller presenter);

    @Override
    protected void onPause() {
        super.onPause();
        controller.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.resume();
        // Checked on every resume, not only the first.
        maybeShowRate(Session.shouldShowRate());
    }

    protected void maybeShowRate(boolean shouldRate) {
        if (shouldRate) RatePrompt.show(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        controller.handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before the framework's own destroy.
        controller.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity finishes only if the controller does it.
        controller.backPressed();
    }

    @Override
    public void onRateResult(RatingPanel ratingPanel, RatingDialog.Result result) {
        // Any result marks the app as rated, so onAction will not offer the dialog again.
        RatingPrefs.setRated(this);
        ratingPanel.close();

        if (result.equals(RatingDialog.Result.GOOD)) AppIntents.rateApp(this);
    }

    @Override
    public void onAction(Enum e) {
        hh type = (hh) e;
        switch (type) {
            case zp:
                // The dialog opens only while the app is not yet marked as rated.
                if (!RatingPrefs.isRated(this)) {
                    RatingDialog dialog = new RatingDialog(this, this);
                    dialog.show();
                }
                break;
        }
    }

    @Override
    public void onNavigateBack() {

    }

    @Override
    public Controller getController() {
        return controller;
    }
}
