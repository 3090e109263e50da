/*
 * Joins the icon cache and the app database behind one loader: load passes the app through the
 * icon cache and hands that result to the database. isAllowed requires both stores to know the
 * app, canShow checks only cached images, and recordShown saves to the database before caching
 * icons.
 */
package org.calvanix.app;

import com.android.crosspromote.model.App;

public class AppPipeline implements AppIconLoader {
    private AppDatabase database;
    private IconCache iconCache;

    public AppPipeline(AppDatabase database, IconCache iconCache) {
        this.database = database;
        this.iconCache = iconCache;
    }

    @Override public App load(App app) throws Exception {
        App partial = iconCache.load(app);
        return database.load(partial);
    }

    public boolean isAllowed(App app) {
        return database.hasApp(app) && iconCache.hasCachedIcon(app);
    }

    public boolean canShow(App app) {
        return iconCache.hasCachedImages(app);
    }

    public void recordShown(App app) throws Exception {
        database.saveApp(app);
        iconCache.cacheIcons(app);
    }
}
