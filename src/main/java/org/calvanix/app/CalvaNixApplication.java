/*
 * Application subclass that, at start-up, publishes a private directory path as a system property,
 * initializes the ads and stats libraries and loads one more class by name, then registers itself
 * with LifecycleTracker. It also records in ComponentCallbackTracker each registered component
 * callback whose class name starts with a decoded prefix, along with a stack trace taken at
 * registration, and drops the record when the callback is unregistered. Strings are rebuilt at run
 * time by two decoders, each reading its own byte table.
 */
package org.calvanix.app;

import android.annotation.TargetApi;
import android.app.ApplicationErrorReport;
import android.content.ComponentCallbacks;
import android.content.Context;

import java.util.WeakHashMap;

public class CalvaNixApplication extends BaseApplication implements ComponentHook {
    private static final byte[] ENCODED = {106, 87, -107, -76, 3, 3, -7, 14, -9, 21, -21, -51, 59, 6, -65, 70, -7, 3, -12,
            5, 9, 13, -10, 14, -3, -6, -5, -54, 65, 4, -69, 19, 50, 6, -11, -11, -15, 13, 18, -8};
    private static int seed = 50;

    @Override
    public void onCreate() {
        super.onCreate();
        initLibraries();
        LifecycleTracker.register(this);
    }

    private void initLibraries() {
        // This call runs before the libraries start and sits outside any try block, so a failure
        // here ends onCreate.
        setTempDirProperty();
        // Each initializer has its own try block, so one failing does not stop the next.
        try {
            AdsInitializer.init(getApplicationContext());
        } catch (Exception ignored) {
        }
        try {
            StatsInitializer.init(getApplicationContext());
        } catch (Exception ignored) {
        }
        try {
            // Class.forName with one argument also initializes the class and runs its static
            // initializers. Catching Throwable swallows both a missing class and errors raised
            // during that initialization.
            Class.forName(decodeString((byte) ENCODED[20], (byte) 0, (byte) ENCODED[19]).intern());
        } catch (Throwable ignored) {
        }
    }

    private void setTempDirProperty() {
        // getDir with MODE_PRIVATE creates the private directory if it is absent. Its
        // path is then published as a system property.
        System.setProperty(decodeString((short) 0, (byte) ENCODED[21], (byte) ENCODED[4]).intern(), getDir(decodeString((byte) ENCODED[29], (byte) (ENCODED[38] - 1), 0).intern(), MODE_PRIVATE).getPath());
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    @TargetApi(14)
    public void registerComponentCallbacks(ComponentCallbacks componentCallbacks) {
        super.registerComponentCallbacks(componentCallbacks);
        // The tracker is told after the platform accepts the callback. On unregistering it is told
        // before the platform drops the callback.
        ComponentCallbackTracker.instance.track(componentCallbacks);
    }

    @Override
    @TargetApi(14)
    public void unregisterComponentCallbacks(ComponentCallbacks componentCallbacks) {
        ComponentCallbackTracker.instance.untrack(componentCallbacks);
        super.unregisterComponentCallbacks(componentCallbacks);
    }

    // Decodes a string from the encoded byte table
    private static String decodeString(short base, byte offset, int size) {
        byte[] data = ENCODED;
        // Character 0 is 106 - base, and character k is character k-1 plus ENCODED[20 - offset +
        // k]. The length is size * 3 + 5, so size 2 gives 11 characters.
        int value = 106 - base;
        int index = 20 - offset;
        int pos = 0;
        int length = size * 3 + 5;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value += index;
        }
        while (true) {
            // Storing a byte keeps only the low 8 bits of value. Unlike AppDatabase's decoder, the
            // result is not interned here, so callers intern it.
            out[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            value += data[index];
            pos = next;
        }
    }

    /**
     * Maps tracked callbacks to a CrashInfo that holds the stack trace of their registration call.
     */
    @TargetApi(14)
    private static class ComponentCallbackTracker {
        private static final byte[] PREFIX_DATA = {9, -3, 88, -52, 18, 4, -57, 63, 14, 6, -2, 11, -1, -49, 57, 19, -4, 20, 3, 0,
                1, -48, 63, 12, 12, -63, 57, 9, 21};
        private static int seed = 100;
        /**
         * Single shared instance used by both registration overrides.
         */
        static ComponentCallbackTracker instance = new ComponentCallbackTracker();
        /**
         * Weak keys let a tracked callback still be garbage-collected, and its entry then
         * disappears.
         */
        private WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo> crashInfos = new WeakHashMap<>();
        /**
         * While true, track and untrack both do nothing.
         */
        private boolean disabled = false;

        public void track(ComponentCallbacks componentCallbacks) {
            // The Throwable is created inside track, so its stack trace shows the registration
            // path. It is built for every callback, whether it matches or not.
            ApplicationErrorReport.CrashInfo crashInfo = new ApplicationErrorReport.CrashInfo(new Throwable(""));
            // Only classes whose fully qualified name starts with the decoded prefix are stored.
            // Registering the same callback again replaces its entry.
            if (!this.disabled && componentCallbacks.getClass().getName().startsWith(decodePrefix((byte) PREFIX_DATA[19], (byte) PREFIX_DATA[19], (byte) PREFIX_DATA[19]).intern())) {
                this.crashInfos.put(componentCallbacks, crashInfo);
            }
        }

        public void untrack(ComponentCallbacks componentCallbacks) {
            if (!this.disabled) {
                this.crashInfos.remove(componentCallbacks);
            }
        }

        // Decodes the class name prefix of tracked callbacks
        private static String decodePrefix(short offset, int base, byte size) {
            byte[] data = PREFIX_DATA;
            // The first table index is 4 - 3*offset, the start code is 99 - 3*base and the length
            // is 26 - 3*size. Character k is character k-1 plus PREFIX_DATA[3 - 3*offset + k]
            // minus 6, so all three arguments at 1 give 23 characters starting at code 96.
            int index = 4 - (offset * 3);
            int value = 99 - (base * 3);
            int pos = 0;
            int length = 26 - (size * 3);
            byte[] out = new byte[length];
            int last = length - 1;
            if (data == null) {
                index++;
                value = (value + last) - 6;
            }
            while (true) {
                out[pos] = (byte) value;
                int next = pos + 1;
                if (pos == last) {
                    return new String(out, 0);
                }
                value += data[index] - 6;
                index++;
                pos = next;
            }
        }
    }
}
