/*
 * Application subclass that adds nothing to the platform default.
 */
package org.calvanix.app;

import android.app.Application;

public class BaseApplication extends Application {
}
