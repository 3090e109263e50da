package org.calvanix.app;

import com.android.crosspromote.model.App;

public class AppPipeline implements AppIconLoader {
    private AppDatabase adStore;
    private IconCache fallbackStore;

    public AppPipeline(AppDatabase adStore, IconCache fallbackStore) {
        this.adStore = adStore;
        this.fallbackStore = fallbackStore;
    }

    /**
     * The icon cache fills the app first, then the database completes the partial result.
     */
    @Override public App load(App app) throws Exception {
        App partial = fallbackStore.load(app);
        return adStore.load(partial);
    }

    /**
     * Both stores must hold the app.
     */
    public boolean isAllowed(App app) {
        return adStore.hasApp(app) && fallbackStore.hasCachedIcon(app);
    }

    public boolean canShow(App app) {
        return fallbackStore.hasCachedImages(app);
    }

    /**
     * Saves to the database first. If that throws, icons are not cached.
     */
    public void recordShown(App app) throws Exception {
        adStore.saveApp(app);
        fallbackStore.cacheIcons(app);
    }
}
