package org.calvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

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
        for (String name : System.getProperties().stringPropertyNames()) {
            File dir = new File(System.getProperty(name));
            published |= dir.isDirectory() && app.getDataDir().equals(dir.getParentFile());
        }
        assertTrue(published);
        assertFalse(Session.shouldShowRate());

        Robolectric.buildActivity(MainActivity.class).create().start();
        assertTrue(Session.shouldShowRate());
        assertFalse(Session.shouldShowRate());
    }

    @Test
    public void mainScreenShowsBannerAndPassesLifecycleThroughController() {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertNotNull(activity.getSupportActionBar());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0).findViewById(R.id.tv_title));
        assertEquals(1, loads.size());

        controller.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(1, loads.size());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, loads.size());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals(2, loads.size());
    }
}
