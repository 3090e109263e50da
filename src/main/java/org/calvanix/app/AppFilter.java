/*
 * Treats an app as skippable exactly when the package manager knows its package, that is, when it
 * is installed on the device. A null app is never skipped.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.crosspromote.model.App;

/**
 * Leaves out of the banner the apps that are already installed.
 */
public final class AppFilter {
    public static boolean shouldSkip(Context context, App app) {
        if (app == null) return false;
        try {
            context.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
