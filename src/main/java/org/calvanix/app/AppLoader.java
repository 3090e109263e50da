/*
 * Resolves an app in tiers. It checks the in-memory map first, then hands the app to the
 * pipeline's stores. Before that hand-off it fetches and records the icon, but only when the
 * pipeline does not yet allow the app. Whatever the pipeline returns goes into the memory cache,
 * so later calls for the same package return that same instance.
 */
package org.calvanix.app;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.android.crosspromote.model.App;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an app from memory, else from the caches, else fetches its icon and caches it first.
 */
public class AppLoader {
    private final Context context;
    private final AppPipeline pipeline;
    private final MemoryCache memoryCache;

    public AppLoader(Context context, AppPipeline pipeline, MemoryCache memoryCache) {
        this.context = context;
        this.pipeline = pipeline;
        this.memoryCache = memoryCache;
    }

    public App load(App app) throws Exception {
        App inMemory = memoryCache.get(app.getPackageName());
        if (inMemory != null) return inMemory;
        if (!pipeline.isAllowed(app)) {
            // The icon URL is resolved against the base URL resource. A relative iconUrl lands
            // under the base, while an absolute one, as in the tests, replaces it.
            URL url = new URL(new URL(context.getString(R.string.promo_base_url)), app.getIconUrl());
            try (InputStream in = url.openStream()) {
                app.setIcon(BitmapFactory.decodeStream(in));
            }
            pipeline.recordShown(app);
        }
        App loaded = pipeline.load(app);
        memoryCache.put(loaded);
        return loaded;
    }
}
