/*
 * Full-screen panel: a blue TextView showing its class's simple name, hidden until onShow makes it
 * visible. createView sizes the view to the display in pixels and records a view; onShow records a
 * show and taps record a click, with every tracker exception ignored. onResumed is overridden to
 * do nothing.
 */
package org.calvanix.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FullScreenBanner extends ViewFactories.AppPanel {

    private TextView textView;

    public FullScreenBanner(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        textView = new TextView(context);
        textView.setBackgroundColor(Color.BLUE);
        textView.setText(getClass().getSimpleName());
        textView.setVisibility(View.GONE);
        // The cast on the next line requires the context to be an Activity; any other context
        // throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The params use the full display width and height in pixels, taken from the default
        // display's metrics.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        textView.setLayoutParams(params);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FullScreenBanner.this.tracker.recordClick(FullScreenBanner.this);
                } catch (Exception ignored) {
                }
            }
        });
        try {
            tracker.recordView(this);
        } catch (Exception ignored) {
        }
        return textView;
    }

    @Override public void onResumed() {}

    @Override
    public void onShow(Activity activity) {
        // Before createView has run, onShow does nothing and records no show.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            try {
                tracker.recordShow(this);
            } catch (Exception ignored) {
            }
        }
    }
}
