/*
 * Banner item base that only keeps a context for subclasses.
 */
package org.calvanix.app;

import android.content.Context;

public abstract class ViewBase implements BannerItem {
    protected Context context;

    public ViewBase(Context context) {
        this.context = context;
    }
}
