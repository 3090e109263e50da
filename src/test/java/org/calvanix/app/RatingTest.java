/*
 * Covers the rating prompt on MainActivity, the reminder that DelayedLaunchService posts as a
 * notification, and the store and share intents built by AppIntents. startMain swaps the async
 * executor for one that drops every task, so banner loads never run and the only dialogs are
 * rating ones. Button clicks are followed by idling the main looper, so callbacks the click posts
 * finish before the assertions run.
 */
package org.calvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> startMain(Intent intent) {
        // Drops every task without running it.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The cast fails if the latest dialog is not a support AlertDialog.
     */
    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Runs whatever the click posted, such as the dismissal and any activity start.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void firstResumeOffersRatingOnceAndGoodOpensStoreListing() {
        ActivityController<MainActivity> controller = startMain(null);
        MainActivity activity = controller.get();
        // The first resume shows the rating dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Good marks the app as rated, closes the dialog and starts an activity whose data ends
        // with the package name.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(RatingPrefs.isRated(activity));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith(activity.getPackageName()));

        // After onAction and a pause and resume, only one dialog has ever been shown, so a rated
        // app is not offered the dialog again.
        activity.onAction(hh.zp);
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void badMarksRatedAndOpensNothing() {
        MainActivity activity = startMain(null).get();
        // Bad also marks the app as rated, but it starts no activity.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(RatingPrefs.isRated(activity));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reminderPostsNotificationWhoseTapOpensRatingDialog() {
        // schedule starts DelayedLaunchService with the target activity in the "class" extra and
        // the delay in milliseconds in "timer".
        CounterNotifier.schedule(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MainActivity.class.getName(), start.getStringExtra("class"));
        ServiceController<DelayedLaunchService> service =
                Robolectric.buildService(DelayedLaunchService.class, start).create().startCommand(0, 1);
        // Idling one second past the delay lets the delayed post run.
        ShadowLooper.idleMainLooper(start.getIntExtra("timer", 0) + 1000L, TimeUnit.MILLISECONDS);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.unlock_rating_notifications))
                .contains(shadowOf(notification).getContentText().toString()));
        // After posting the notification, the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        ActivityController<MainActivity> controller = startMain(null);
        int shown = ShadowDialog.getShownDialogs().size();
        // Delivering the notification's tap intent to the running activity shows one more dialog.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void reminderBranches() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With an empty intent the service posts nothing, even after a day of idling.
        Robolectric.buildService(DelayedLaunchService.class, new Intent()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.DAYS);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // With false, the text comes from rating_notifications instead of
        // unlock_rating_notifications.
        new RatingNotifier(app).showNotification(MainActivity.class, false);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(Arrays.asList(app.getResources().getStringArray(R.array.rating_notifications))
                .contains(shadowOf(notification).getContentText().toString()));

        // reset stops DelayedLaunchService.
        CounterNotifier.reset(app);
        assertEquals(DelayedLaunchService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** A context where no activity takes the first intent started, so the fallback is used. */
    private static class RefusingFirst extends ContextWrapper {
        /**
         * Records every intent and never passes it to the base context, so nothing actually
         * launches. Only the first call throws.
         */
        final List<Intent> started = new ArrayList<>();

        RefusingFirst(Context base) {
            super(base);
        }

        @Override
        public void startActivity(Intent intent) {
            started.add(intent);
            if (started.size() == 1) throw new ActivityNotFoundException();
        }
    }

    @Test
    public void storeIntentsFallBackToSecondAddress() {
        RefusingFirst context = new RefusingFirst(app);
        // rateApp catches the refusal of the first address and tries a second one, whose data
        // differs and ends with the package name.
        AppIntents.rateApp(context);
        assertEquals(2, context.started.size());
        assertNotEquals(context.started.get(0).getData(), context.started.get(1).getData());
        assertTrue(context.started.get(1).getDataString().endsWith(app.getPackageName()));

        RefusingFirst moreApps = new RefusingFirst(app);
        AppIntents.openMoreApps(moreApps);
        // openMoreApps falls back to the same second address as rateApp.
        assertEquals(context.started.get(1).getData(), moreApps.started.get(1).getData());
        // Both attempts carry FLAG_ACTIVITY_NEW_TASK.
        for (Intent intent : moreApps.started) {
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Test
    public void shareAppStartsChooserForResult() {
        Activity activity = startMain(null).get();
        // The request code 7 is passed through to startActivityForResult on a chooser.
        AppIntents.shareApp(activity, 7);
        org.robolectric.shadows.ShadowActivity.IntentForResult result =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, result.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, result.intent.getAction());
        Intent shared = result.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        boolean namesPackage = false;
        // The test does not fix the extra's key, so any extra whose string form ends with the
        // package name counts.
        for (String key : shared.getExtras().keySet()) {
            namesPackage |= String.valueOf(shared.getExtras().get(key)).endsWith(app.getPackageName());
        }
        assertTrue(namesPackage);
    }
}
