/*
 * Robolectric tests for the banner flow from start to finish and for each storage layer: catalog
 * loading, skipping installed apps, the loader's fetching and caching, the database round trip,
 * and the icon cache. Each test builds fresh store objects over the same application context, so
 * data written through one instance is expected to be readable through another. AsyncTasks run
 * inline, so background loads finish before the assertions run.
 */
package org.calvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.crosspromote.model.App;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }

    private AppPipeline pipeline() {
        // Returns a new pipeline on every call. The tests expect it to see data saved through
        // earlier pipelines.
        return new AppPipeline(new AppDatabase(app), new IconCache(app));
    }

    private MainActivity startMain() {
        // Runs AsyncTasks on the calling thread, so LoadTask completes during activity setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void install(App promoted) {
        PackageInfo info = new PackageInfo();
        info.packageName = promoted.getPackageName();
        // Registers the package with the shadow package manager, so AppFilter.shouldSkip returns
        // true for it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void bannerShowsCachedAppsInTurnAndOpensTappedOne() throws Exception {
        List<App> catalog = AppCatalog.load(app);
        for (App promoted : catalog) {
            // Each app is recorded with an icon ahead of time, so AppLoader finds it allowed and
            // never fetches anything over the network.
            promoted.setIcon(bitmap());
            pipeline().recordShown(promoted);
        }
        MainActivity activity = startMain();
        TextView title = activity.findViewById(R.id.tv_title);
        View banner = (View) title.getParent();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(catalog.get(0).getName(), title.getText().toString());
        assertEquals(catalog.get(0).getDescription(),
                ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.tv_icon)).getDrawable());

        // Advancing the main looper by 8 seconds is expected to rotate the banner to the second
        // catalog entry.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(catalog.get(1).getName(), title.getText().toString());

        banner.performClick();
        // The tap is expected to start an activity whose data ends with the shown app's package,
        // and to raise the click counter to 1.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString()
                .endsWith(catalog.get(1).getPackageName()));
        assertEquals(1, PromoBase.prefs(app).getInt("click", 0));
    }

    @Test
    public void installedAppsAreSkippedAndEmptyQueueWaits() {
        List<App> catalog = AppCatalog.load(app);
        // With the first two entries installed, the test expects the banner to be hidden and the
        // next main-looper task to be due 10 seconds later.
        install(catalog.get(0));
        install(catalog.get(1));
        MainActivity activity = startMain();
        assertEquals(View.GONE, ((View) activity.findViewById(R.id.tv_title).getParent()).getVisibility());
        // The next task's scheduled uptime minus the current uptime gives how long until that task
        // runs.
        assertEquals(Duration.ofSeconds(10), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
                .minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
        assertFalse(AppFilter.shouldSkip(app, null));
    }

    @Test
    public void loaderFetchesIconOnceAndCachesIt() throws Exception {
        byte[] png;
        try (InputStream in = app.getResources().openRawResource(R.drawable.ic_launcher)) {
            png = in.readAllBytes();
        }
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // Counts requests so the test can prove the icon was fetched exactly once.
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            App promoted = new App("org.example.fetched");
            promoted.setName("Fetched");
            // An absolute URL, so it replaces the base URL when AppLoader resolves it.
            promoted.setIconUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            AppLoader loader = new AppLoader(app, pipeline(), new MemoryCache());
            App loaded = loader.load(promoted);
            assertTrue(loaded.isCached());
            assertNotNull(loaded.getIcon());
            assertTrue(pipeline().isAllowed(promoted));
            // Same loader and same memory cache, so the very same instance comes back without
            // another fetch.
            assertSame(loaded, loader.load(new App("org.example.fetched")));

            // A new loader with an empty memory cache still gets the name from storage. The
            // request count staying at 1 shows there was no second fetch.
            App again = new AppLoader(app, pipeline(), new MemoryCache()).load(new App("org.example.fetched"));
            assertEquals("Fetched", again.getName());
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
        try {
            // After the server stops, loading an app that was never stored is expected to throw.
            new AppLoader(app, pipeline(), new MemoryCache()).load(new App("org.example.unreachable"));
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void databaseKeepsEveryFieldAndReplacesRows() throws Exception {
        AppDatabase db = new AppDatabase(app);
        App saved = new App("org.example.saved");
        saved.setName("Saved");
        saved.setDescription("About it");
        saved.setIconUrl("icons/saved.png");
        saved.setVersionCode(7);
        saved.setDownloads(1200);
        saved.setRating(4.5f);
        saved.setReviewCount(33);
        db.saveApp(saved);

        // A fresh App holding only the package name is filled from the saved row, including the
        // cached flag.
        App loaded = db.load(new App("org.example.saved"));
        assertTrue(loaded.isCached());
        assertEquals("Saved", loaded.getName());
        assertEquals("About it", loaded.getDescription());
        assertEquals("icons/saved.png", loaded.getIconUrl());
        assertEquals(7, loaded.getVersionCode());
        assertEquals(1200, loaded.getDownloads());
        assertEquals(4.5f, loaded.getRating(), 0f);
        assertEquals(33, loaded.getReviewCount());

        App missing = new App("org.example.missing");
        missing.setName("Kept");
        // Loading an unknown package is expected to leave the passed app's fields and cached flag
        // untouched.
        db.load(missing);
        assertFalse(missing.isCached());
        assertEquals("Kept", missing.getName());
        assertTrue(db.hasApp(saved));
        assertFalse(db.hasApp(missing));

        saved.setName("Renamed");
        // Saving the same package again is expected to replace the row, so the later name wins.
        db.saveApp(saved);
        assertEquals("Renamed", db.load(new App("org.example.saved")).getName());
    }

    @Test
    public void iconCacheStoresAndRestoresIconAndImages() throws Exception {
        IconCache cache = new IconCache(app);
        App promoted = new App("org.example.icons");
        promoted.setIcon(bitmap());
        promoted.addImage(bitmap());
        promoted.addImage(bitmap());
        assertFalse(cache.hasCachedIcon(promoted));
        cache.cacheIcons(promoted);
        assertTrue(cache.hasCachedIcon(promoted));
        assertTrue(cache.hasCachedImages(promoted));

        App restored = cache.load(new App("org.example.icons"));
        assertNotNull(restored.getIcon());
        // Loading into an app that has no images restores the icon but no images.
        assertFalse(restored.hasImages());
        App withImages = new App("org.example.icons");
        withImages.addImage(bitmap());
        // Loading into an app that already holds 1 image yields 3, so the 2 cached images are
        // added to its list.
        assertEquals(3, cache.load(withImages).getImages().size());

        App iconOnly = new App("org.example.icononly");
        iconOnly.setIcon(bitmap());
        cache.cacheIcons(iconOnly);
        assertFalse(cache.hasCachedImages(iconOnly));
        try {
            cache.load(new App("org.example.never"));
            fail();
        } catch (Exception expected) {
        }
    }
}
