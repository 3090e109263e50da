/*
 * Runs the counter, promo, banner and factory helpers against the real test application, so every
 * test reads and writes that application's shared preferences and service queue directly. Counts
 * are checked through raw preference keys such as "dsoc" and "tcc", so the assertions depend on
 * the exact keys the production code writes. The store test walks one counter from a partial
 * unlock to a full one, checking the current item and the service start and stop at each step.
 */
package org.calvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CountersTest {
    /**
     * Robolectric gives each test a fresh application, so preferences and counts start empty in
     * every test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void counterStoreUnlocksItemsUpToTotal() {
        // Total and unlocked counts are read through static calls on the context, not on the
        // store, so they are kept outside this instance.
        CounterStore<String> store = new CounterStore<String>(app).setItems(Arrays.asList("a", "b", "c", "d"));
        // Four items at 50 percent unlock 2 of them, and the current item is the last unlocked
        // one, index 1, which is "b".
        store.setPercent(50).update(false);
        assertEquals(4, CounterStore.getTotalCount(app));
        assertEquals(2, CounterStore.getUnlockedCount(app));
        assertEquals("b", store.getCurrentItem());

        // One increment raises the unlocked count from 2 to 3, which moves the current item to
        // index 2 ("c") and sets a flag that consumeChangedFlag reports once and then clears.
        CounterStore.increment(app);
        assertEquals("c", store.getCurrentItem());
        assertTrue(CounterStore.consumeChangedFlag(app));
        assertFalse(CounterStore.consumeChangedFlag(app));

        // An increment under the key "other" leaves the default unlocked count at 3, and that key
        // gives this store no current item.
        CounterStore.increment(app, "other");
        assertEquals(3, CounterStore.getUnlockedCount(app));
        assertNull(store.getCurrentItem("other"));

        // With 3 of 4 items unlocked, update() starts a service.
        store.update();
        assertNotNull(shadowOf(app).getNextStartedService());
        // Adding 5 to 3 stops at the total of 4, so the last item "d" becomes current.
        CounterStore.increment(app, 5);
        assertEquals(4, CounterStore.getUnlockedCount(app));
        assertEquals("d", store.getCurrentItem());
        // Once everything is unlocked, update() stops the service and starts none.
        store.update();
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void promoCountersAndTheirThresholds() throws Exception {
        PromoCounter counter = new PromoCounter(app);
        SharedPreferences prefs = PromoBase.prefs(app);
        // A new counter reports the social prompt as due before any increment.
        assertTrue(counter.isSocialPromptDue());
        Resources res = app.getResources();
        // Returns 0 from getInteger for every id, so any integer setting the counter reads through
        // this context comes out as zero.
        final Resources zeroInterval = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override public int getInteger(int id) { return 0; }
        };
        assertTrue(new PromoCounter(new ContextWrapper(app) {
            @Override public Resources getResources() { return zeroInterval; }
        }).isSocialPromptDue());
        // The prompt is not due after increments 1 to 4 and becomes due at the 5th, which is also
        // the value stored under "dsoc".
        for (int i = 1; i <= 5; i++) {
            counter.incrementSocialCounters();
            assertEquals(i == 5, counter.isSocialPromptDue());
        }
        assertEquals(5, prefs.getInt("dsoc", 0));

        // hasReachedDccc is false after 0, 1 and 2 increments and true after the 3rd.
        for (int i = 0; i < 3; i++) {
            assertFalse(counter.hasReachedDccc());
            counter.incrementCounters();
        }
        assertTrue(counter.hasReachedDccc());
        assertEquals(3, prefs.getInt("tcc", 0));
        assertTrue(prefs.getLong("lct", 0) > 0);
        // Running CounterAction clears the reached state again.
        new CounterAction().execute(app);
        assertFalse(counter.hasReachedDccc());

        counter.incrementVideoCounters();
        counter.incrementAdCounter();
        assertEquals(1, counter.getDvcCount());
        assertEquals(1, prefs.getInt("tvc", 0));
        assertEquals(1, prefs.getInt("aoc", 0));
        // resetDvc zeroes the dvc count, and the test checks only that count afterwards.
        counter.resetDvc();
        assertEquals(0, counter.getDvcCount());
    }

    @Test
    public void fullScreenBannerShowsOnlyAfterCreateAndTracks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = PromoBase.prefs(activity);
        FullScreenBanner banner = new FullScreenBanner(activity);
        // Calling onShow before createView does not count a show.
        banner.onShow(activity);
        assertEquals(0, prefs.getInt("show", 0));

        // Creating the view counts one "view". The view starts hidden, shows the class name as its
        // text and fills the whole display.
        TextView view = (TextView) banner.createView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(View.GONE, view.getVisibility());
        assertEquals("FullScreenBanner", view.getText().toString());
        assertEquals(metrics.widthPixels, view.getLayoutParams().width);
        assertEquals(metrics.heightPixels, view.getLayoutParams().height);
        assertEquals(1, prefs.getInt("view", 0));

        // After the view exists, onShow makes it visible and counts one show. A click on the view
        // counts one "click".
        banner.onShow(activity);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, prefs.getInt("show", 0));
        view.performClick();
        assertEquals(1, prefs.getInt("click", 0));
    }

    @Test
    public void factoriesMakeNewItemEachCall() {
        // Each anonymous subclass builds a new object in its factory method, so two getItem calls
        // must give two distinct objects, which shows getItem does not cache.
        BannerBase[] factories = {
                new ViewFactories.AdapterBannerFactory(app) {
                    @Override public ListBanner create() { return new ListBanner() { }; }
                },
                new ViewFactories.ListenerBannerFactory(app) {
                    @Override public ViewFactories.ChannelBannerView create() {
                        // context and channel are fields of the factory that its subclass can
                        // reach.
                        return new ViewFactories.ChannelBannerView(context, channel) { };
                    }
                },
                new ViewFactories.ExtendedBannerFactory(app) {
                    @Override public ViewFactories.TextBannerView createDetail() {
                        return new ViewFactories.TextBannerView(context) { };
                    }
                },
                new ViewFactories.InterstitialFactory(app) {
                    @Override public ViewFactories.AppPanel create() {
                        return new FullScreenBanner(context);
                    }
                },
        };
        for (BannerBase factory : factories) {
            assertNotSame(factory.getItem(), factory.getItem());
        }
        // For the extended factory, getItem returns whatever createDetail built.
        assertTrue(factories[2].getItem() instanceof ViewFactories.TextBannerView);

        ViewFactories.InterestsView interests = new ViewFactories.InterestsView(app) { };
        // getInterests returns the string resource R.string.interests.
        assertEquals(app.getString(R.string.interests), interests.getInterests());
    }
}
