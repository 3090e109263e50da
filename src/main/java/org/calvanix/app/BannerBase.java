/*
 * Base for banner kinds that keep a context and a channel and supply one BannerItem.
 */
package org.calvanix.app;

import android.content.Context;

public abstract class BannerBase {
    protected Context context;
    protected Channel channel;

    public BannerBase(Context context) {
        this.context = context;
    }

    public abstract BannerItem getItem();
}
