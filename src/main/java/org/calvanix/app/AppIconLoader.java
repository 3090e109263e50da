/*
 * Loads an app's icon data into the given App and returns it.
 */
package org.calvanix.app;

import com.android.crosspromote.model.App;

public interface AppIconLoader {
   App load(App app) throws Exception;
}
