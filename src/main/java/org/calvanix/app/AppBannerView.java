/*
 * Rotates promoted apps through one banner, showing the name, icon and description of one app at a
 * time and opening its store listing on tap. The constructor builds the loader chain and fills the
 * queue from AppCatalog; createView inflates the layout and posts the first run. Each run polls
 * the queue and hands the app to a LoadTask, whose callback shows cached apps on the main thread,
 * puts them back in the queue and schedules the next run after INTERVAL_MS; a failed load retries
 * after ten seconds. Pausing cancels the pending run and resuming posts a fresh one.
 */
package org.calvanix.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.crosspromote.model.App;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Displays a banner for promoting other apps.
 */
public class AppBannerView extends ViewFactories.AppPanel
        implements Runnable, View.OnClickListener, AppLoadCallback {
    /**
     * Delay between one load result and the next run: 8000 ms, so a cached app stays on screen
     * about eight seconds.
     */
    private static final int INTERVAL_MS = 8000;

    private Tracker listener;
    private AppLoader pipeline;
    /**
     * Apps waiting to be shown; run polls the head and onAppReady re-offers cached apps at the
     * tail, so they cycle.
     */
    private Queue<App> queue = new LinkedList<>();

    private View bannerView;
    private TextView title;
    private TextView description;
    private ImageView icon;

    /**
     * Bound to the looper of the thread that builds the view; it drives every run and its delays.
     */
    private Handler handler = new Handler();
    /**
     * Lets showApp touch the views on the main thread, whatever thread calls onAppReady.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * App shown last, read by onClick; null until the first showApp.
     */
    private App currentApp;

    public AppBannerView(Context context) {
        super(context);
        pipeline = buildPipeline(context);
        queue.addAll(loadApps(context));
    }

    private View inflateBanner() {
        bannerView = View.inflate(context, R.layout.app_banner_layout, null);
        title = bannerView.findViewById(R.id.tv_title);
        description = bannerView.findViewById(R.id.tv_description);
        icon = bannerView.findViewById(R.id.tv_icon);
        return bannerView;
    }

    @Override
    public View createView() {
        bannerView = inflateBanner();
        // Removing first leaves at most one pending run, so repeated createView calls do not start
        // parallel rotations.
        handler.removeCallbacks(this);
        handler.post(this);
        return bannerView;
    }

    private AppLoader buildPipeline(Context context) {
        AppDatabase db = new AppDatabase(context);
        IconCache iconCache = new IconCache(context);
        AppPipeline appPipeline = new AppPipeline(db, iconCache);
        MemoryCache memoryCache = new MemoryCache();
        return new AppLoader(context, appPipeline, memoryCache);
    }

    private List<App> loadApps(Context context) {
        return AppCatalog.load(context);
    }


    @Override
    public void run() {
        // Stops the rotation while the banner is not inflated or not attached; only createView or
        // onResumed post it again.
        if (bannerView == null || bannerView.getParent() == null) return;
        App app = queue.poll();
        // A skipped app has already been polled and is not re-offered, so it leaves the rotation;
        // the next app is tried at once.
        if (AppFilter.shouldSkip(context, app)) {
            handler.post(this);
            return;
        }

        // The outcome arrives through onAppReady or onAppFailed, and each of them schedules the
        // next run.
        new LoadTask(pipeline, this).execute(app);
    }

    private void showApp(App app) {
        currentApp = app;
        title.setText(app.getName());
        icon.setImageBitmap(app.getIcon());
        description.setText(app.getDescription());
        // The listener is attached only once an app is shown, so onClick always has a currentApp.
        bannerView.setOnClickListener(this);
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        AppIntents.openStoreListing(context, currentApp.getPackageName());
        try {
            // A tracker failure is only printed, so the optional listener below still gets the
            // app.
            tracker.recordClick(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) listener.track(currentApp);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Without this, runs keep firing while the host is paused.
        handler.removeCallbacks(this);
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Cancel before posting so a resume after createView does not leave two runs queued.
        handler.removeCallbacks(this);
        handler.post(this);
    }

    @Override
    public void onAppReady(final App app) {
        // Only cached apps are shown and put back at the tail, which keeps them in
        // rotation. Others drop out. Either way the next run is scheduled.
        if (app.isCached()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showApp(app);
                }
            });
            queue.offer(app);
        }
        // Scheduled whether or not the app was cached, so one uncached app does not stop the
        // rotation.
        handler.postDelayed(this, INTERVAL_MS);
    }

    @Override
    public void onAppFailed(App app) {
        // The failed app is not re-offered; the next attempt comes after 10000 ms, and the pending
        // run is cancelled first so only this one remains.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 10000L);
    }

    public void setListener(Tracker listener) {
        this.listener = listener;
    }
}
