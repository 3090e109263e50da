/*
 * Callback that receives the promoted app a user tapped.
 */
package org.calvanix.app;

import com.android.crosspromote.model.App;

public interface AppClickListener {
    void onAppClicked(App app);
}
