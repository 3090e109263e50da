/*
 * Maps package names to Apps in memory. put replaces any entry for the same package, and get
 * returns null on a miss.
 */
package org.calvanix.app;

import com.android.crosspromote.model.App;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
    private final Map<String, App> apps = new HashMap<>();

    public App get(String packageName) {
        return apps.get(packageName);
    }

    public void put(App app) {
        apps.put(app.getPackageName(), app);
    }
}
