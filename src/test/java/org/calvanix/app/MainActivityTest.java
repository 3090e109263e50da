/*
 * Starts the real application and MainActivity to check what happens at start-up and how the
 * banner's loads follow the activity lifecycle. Session keeps a static flag that lasts across
 * tests in the same process, so the first test clears it before it starts an activity.
 */
package org.calvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.android.crosspromote.model.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void appStartPublishesTempDirAndBeginsSessionOnFirstActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CalvaNixApplication);
        boolean published = false;
        // The test does not fix the property key, so it scans every system property for a value
        // that is a directory directly inside the app's data dir.
        for (String name : System.getProperties().stringPropertyNames()) {
            File dir = new File(System.getProperty(name));
            published |= dir.isDirectory() && app.getDataDir().equals(dir.getParentFile());
        }
        assertTrue(published);
        Session.shouldShowRate(); // clears what an earlier test's activity may have left armed

        // Starting the first activity arms the rate flag. shouldShowRate then returns true once
        // and false afterwards, because reading it clears it.
        Robolectric.buildActivity(MainActivity.class).create().start();
        assertTrue(Session.shouldShowRate());
        assertFalse(Session.shouldShowRate());
    }

    @Test
    public void mainScreenShowsBannerAndPassesLifecycleThroughController() {
        // With every promoted app installed, each load fails and the banner tries again later.
        for (App promoted : AppCatalog.load(RuntimeEnvironment.getApplication())) {
            PackageInfo info = new PackageInfo();
            info.packageName = promoted.getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        List<Runnable> loads = new ArrayList<>();
        // Runs each load at once and records it, so loads.size() counts load attempts.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            loads.add(task);
            task.run();
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.getSupportActionBar());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0).findViewById(R.id.tv_title));
        // setup() triggers exactly one load.
        assertEquals(1, loads.size());

        // While paused, a minute of idling posts no retry. Resuming runs a second load.
        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, loads.size());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, loads.size());

        // After back and destroy, idling for another minute adds no load, so destroy cancels any
        // pending retry.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(2, loads.size());
    }
}
