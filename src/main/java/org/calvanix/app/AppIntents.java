/*
 * Static helpers that start Android intents: a share chooser whose text extra ends with this app's
 * package name, and store-page views for a package. The action, type, extra key and URI prefixes
 * are rebuilt by decodeString from the encoded table on every call. Store pages are tried with one
 * URI prefix and, if no activity handles it, with a second. shareApp swallows every exception,
 * while openStoreListing and openMoreApps catch only ActivityNotFoundException on the first
 * attempt, so an error in the fallback reaches the caller.
 */
package org.calvanix.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts intents for sharing this app and for opening app pages.
 */
public final class AppIntents {

    // ==================== Actions ====================

    public static void shareApp(Activity activity, int requestCode) {
        String pkg = activity.getPackageName();

        try {
            // The seed depends on the mutable static seedBase, so the action string changes if
            // seedBase changes.
            Intent intent = new Intent(decodeString((short) (seedBase | 0x12), encoded[14], (byte) -encoded[69]));
            short typeSeed = encoded[52];
            intent.setType(decodeString(typeSeed, (byte) (typeSeed << 2), (byte) -encoded[74]));
            String extraValue = decodeString(encoded[111], encoded[12], (byte) (encoded[12] | 0x15)) + pkg;
            intent.putExtra(decodeString((short) 97, (byte) (encoded[72] - 1), (byte) -encoded[69]), extraValue);
            // Started for a result, so the activity gets requestCode back in onActivityResult when
            // the chooser closes.
            activity.startActivityForResult(Intent.createChooser(intent,
                    decodeString(encoded[12], (byte) -encoded[120], encoded[12])), requestCode);
        } catch (Exception ignored) {
        }
    }

    public static void rateApp(Context ctx) {
        // Rating is the store listing of this app's own package.
        openStoreListing(ctx, ctx.getPackageName());
    }

    public static void openStoreListing(Context context, String packageName) {
        try {
            context.startActivity(new Intent(decodeString((short) 122, encoded[14], (byte) -encoded[69]),
                    Uri.parse(decodeString((short) 28, encoded[1], encoded[1]) + packageName)));
        } catch (ActivityNotFoundException ignored) {
            // Fallback with the second URI prefix, tried only when no activity handles the first.
            context.startActivity(new Intent(decodeString((short) 122, encoded[14], (byte) -encoded[69]),
                    Uri.parse(decodeString(encoded[111], encoded[12], (byte) (encoded[12] | 0x15)) + packageName)));
        }
    }

    /**
     * Builds the same two URIs as openStoreListing for this app's package, but sets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a non-Activity
     * context.
     */
    public static void openMoreApps(Context context) {
        String pkg = context.getPackageName();
        try {
            Intent intent = new Intent(decodeString((short) 122, encoded[14], (byte) -encoded[69]),
                    Uri.parse(decodeString((short) 28, encoded[1], encoded[1]) + pkg))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            context.startActivity(new Intent(decodeString((short) 122, encoded[14], (byte) -encoded[69]),
                    Uri.parse(decodeString(encoded[111], encoded[12], (byte) (encoded[12] | 0x15)) + pkg))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    // ==================== String decoder ====================

    private static final byte[] encoded = {112, 26, 42, 71, -8, 15, -9, 8, 11, 10, 59, -54, 0, -1, 20, -4, -1, 75, -46, 3, -12, 16, -1, 6, 69, -32, 19, -4, 15, -8, 15, -9, 8, 11, 10, 59, -54, 0, -1, 20, -4, -1, 75, -46, 3, -12, 16, -1, 6, 69, -35, 18, 9, -13, -8, 15, -9, 8, 11, 10, 59, -54, 0, -1, 20, -4, -1, 75, -50, -14, 9, 7, 22, 56, -33, 20, -14, 9, -7, 5, 9, 2, 62, 16, 5, -60, 9, 16, -19, 80, -52, -3, 5, 13, 0, 12, 60, -48, -7, 7, 67, -63, 4, 10, 2, 18, 59, -45, -10, 5, 2, 73, -48, 4, -10, 24, -3, 2, -2, 57, -37, 10, 44, 17, -12, 12, 11, -10, 63, 16, 5, -48, 4, -10, 24, -3, 2, -2, 57, -37, 10, 44, 20, -14, 9, 74, -60, 9, 16, -3, 0, -16, 12, -12, 18, 74, -81, 18, 13};
    /**
     * Not final, and read only by shareApp's action seed.
     */
    private static int seedBase = 129;

    /**
     * Builds a string of 46 - dataLen bytes: the first byte is index + 83, and each next byte is
     * the previous one minus the next table entry plus 5, reading the table from position 151 -
     * seed upward. For example, dataLen 40 yields 6 bytes, and seed 140 reads from position 11. A
     * dataLen of 46 or more fails, with ArrayIndexOutOfBoundsException when the length is zero or
     * NegativeArraySizeException when it is negative.
     */
    private static String decodeString(short seed, int dataLen, byte index) {
        byte[] encoded = AppIntents.encoded;
        byte primary = (byte) (index + 83);
        int secondary = 46 - dataLen;
        int tertiary = 150 - seed;
        int i = 0;
        byte[] dst = new byte[secondary];
        int z = secondary - 1;
        // If encoded is null, override primary with z + (-tertiary) + 5
        if (encoded == null) {
            primary = (byte) (z + (-tertiary) + 5);
        }
        while (true) {
            byte nextVal = (byte) primary;
            dst[i] = nextVal;
            int ni = i + 1;
            // The loop breaks after writing position z, so exactly secondary bytes are filled.
            if (i == z) break;
            tertiary++;
            primary = (byte) (nextVal + (-encoded[tertiary]) + 5);
            i = ni;
        }
        // The hibyte constructor maps each byte to a char from 0 to 255; interning makes repeated
        // results share one instance.
        return new String(dst, 0).intern();
    }
}
