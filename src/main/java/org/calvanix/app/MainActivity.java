/*
 * Builds the banner panel, makes its view the entire content, and registers it with the controller
 * so it receives lifecycle calls.
 */
package org.calvanix.app;

import android.os.Bundle;

/**
 * The launcher: shows the cross-promotion banner.
 */
public class MainActivity extends BaseActivity {
    @Override
    public void initPresenter(Bundle savedInstanceState, Controller presenter) {
        AppBannerView banner = new AppBannerView(this);
        setContentView(banner.createView());
        presenter.add(banner);
    }
}
