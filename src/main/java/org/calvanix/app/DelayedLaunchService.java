/*
 * Started service that waits the number of milliseconds in the "timer" extra, then loads the class
 * named by the "class" extra and has RatingNotifier show a notification for it with the "unlock"
 * flag. The service stops itself once that is done. The static instance holds the running service
 * from onCreate until onDestroy.
 */
package org.calvanix.app;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

public final class DelayedLaunchService extends Service {
    public static Service instance;

    @Override public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, fails here; the service then stops itself.
        try {
            final Bundle extras = intent.getExtras();
            // With no extras there is nothing to schedule, and the service asks not to be
            // restarted.
            if (extras == null) return START_NOT_STICKY;
            // A missing timer reads as 0, so onFinish fires almost at once.
            final int timer = intent.getIntExtra("timer", 0);
            final String className = extras.getString("class");
            final boolean unlock = extras.getBoolean("unlock");

            // Wait for the timer before passing the class to the notifier
            new CountDownTimer(timer, 1000) {
                @Override public void onTick(long millisUntilFinished) {}

                @Override public void onFinish() {
                    try {
                        Class clazz = Class.forName(className);
                        RatingNotifier notifier = new RatingNotifier(getApplicationContext());
                        notifier.showNotification(clazz, unlock);
                    } catch (Exception ex) {
                        return;
                    } finally {
                        // The finally block runs even after the return in catch, so a class-lookup
                        // or notification failure still stops the service.
                        stopSelf();
                    }
                }
            }.start();
        } catch (Exception ignored) {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
