/*
 * Posts a dismissible rating reminder that shows a message picked at random from the app's string
 * arrays and opens the given activity when tapped. The unlock flag chooses which message array is
 * used.
 */
package org.calvanix.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public final class RatingNotifier {
    private Context context;

    public RatingNotifier(Context context) {
        this.context = context;
    }

    public void showNotification(Class<?> cls, boolean unlock) throws Exception {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(this.context.getString(R.string.app_name));
        builder.setContentText(pickMessage(unlock));
        builder.setOngoing(false);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        // The request code and the "rci" extra come from the same enum constant. The fixed notify
        // id 0 makes each new reminder replace the previous one.
        builder.setContentIntent(PendingIntent.getActivity(this.context, EnumHelper.enumConstant((Enum) RuntimeLoader.loadClass("org.calvanix.app.hh").getField("zp").get(null)), new Intent(this.context, cls).putExtra("rci", EnumHelper.enumConstant((Enum) RuntimeLoader.loadClass("org.calvanix.app.hh").getField("zp").get(null))), PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, builder.build());
    }

    private String pickMessage(boolean unlock) {
        // Seeding with the current time gives a fresh sequence for calls made in different
        // milliseconds.
        Random random = new Random(System.currentTimeMillis());
        String[] stringArray = unlock ? this.context.getResources().getStringArray(R.array.unlock_rating_notifications) : this.context.getResources().getStringArray(R.array.rating_notifications);
        // An empty array makes nextInt throw, and four messages give an index from 0 to 3.
        return stringArray[random.nextInt(stringArray.length)];
    }
}
