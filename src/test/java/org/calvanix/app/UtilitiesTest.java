/*
 * Tests the small helpers: the list divider decoration, the random-order strategy, the
 * connectivity check, DES decryption, the flag bitmask builder and the stream reader thread. The
 * divider tests measure and lay out a real RecyclerView at 100 by 200 pixels, so the child bounds
 * are known numbers (the first row spans 0 to 10). The other tests are independent of each other
 * and use Robolectric shadows or plain JDK classes.
 */
package org.calvanix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Three rows, 10 pixels high each. */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }

    /**
     * Measuring and laying out right away creates the children without attaching the list to a
     * window. All three 10-pixel rows fit in 200 pixels.
     */
    private RecyclerView list(boolean reverseLayout) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, reverseLayout));
        recyclerView.setAdapter(new Rows());
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 200);
        return recyclerView;
    }

    private static Rect offsets(DividerDecoration decoration, RecyclerView recyclerView) {
        Rect rect = new Rect();
        // Asks for the first child's offsets with a blank State.
        decoration.getItemOffsets(rect, recyclerView.getChildAt(0), recyclerView, new RecyclerView.State());
        return rect;
    }

    @Test
    public void dividerOffsetsAndBounds() {
        DividerDecoration.DecorationBuilder builder = new DividerDecoration.DecorationBuilder(activity).size(4);
        RecyclerView recyclerView = list(false);
        View first = recyclerView.getChildAt(0);
        // Size 4 puts the gap below the item in a normal list, above it when the layout is
        // reversed, and nowhere when the divider is drawn inside the item.
        assertEquals(new Rect(0, 0, 0, 4), offsets(builder.build(), recyclerView));
        assertEquals(new Rect(0, 4, 0, 0), offsets(builder.build(), list(true)));
        assertEquals(new Rect(), offsets(builder.positionInsideItem(true).build(), recyclerView));

        Drawable drawable = new ColorDrawable(0xff000000);
        DividerDecoration drawn = new DividerDecoration.DecorationBuilder(activity).drawable(drawable).size(4).build();
        // The drawable bounds span the full width, from the child's bottom to 4 pixels below it,
        // which is 10 to 14 for the first row.
        assertEquals(new Rect(0, first.getBottom(), 100, first.getBottom() + 4),
                drawn.computeBounds(0, recyclerView, first));
        // onDraw reuses the one drawable for every item. Its bounds afterwards are those of the
        // last row, index 2.
        drawn.onDraw(new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)), recyclerView, new RecyclerView.State());
        View last = recyclerView.getChildAt(2);
        assertEquals(drawn.computeBounds(2, recyclerView, last), drawable.getBounds());

        Paint paint = new Paint();
        paint.setStrokeWidth(6);
        Rect line = new DividerDecoration.DecorationBuilder(activity).paint(paint).build().computeBounds(0, recyclerView, first);
        // A paint of stroke 6 gives a zero-height line half the stroke below the child: 10 + 3 =
        // 13.
        assertEquals(new Rect(0, first.getBottom() + 3, 100, first.getBottom() + 3), line);

        DividerDecoration themed = new DividerDecoration.DecorationBuilder(activity).build();
        // With no drawable, paint or size set, the builder falls back to a drawable whose
        // intrinsic height becomes the offset.
        int height = themed.drawableProvider.getDrawable(0, recyclerView).getIntrinsicHeight();
        assertTrue(height > 0);
        assertEquals(new Rect(0, 0, 0, height), offsets(themed, recyclerView));
    }

    @Test
    public void randomOrderNotifiesAdapterAndPicksListItems() {
        Rows adapter = new Rows();
        // A one-element array lets the anonymous observer change the count.
        final int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        RandomOrderStrategy strategy = new RandomOrderStrategy(adapter, activity);
        List<String> items = Arrays.asList("a", "b", "c");
        // setItems notifies the adapter exactly once.
        strategy.setItems(items);
        assertEquals(1, changes[0]);
        // The choice is random, so the test checks only that each draw is one of the items.
        for (int i = 0; i < 5; i++) {
            assertTrue(items.contains(strategy.next()));
        }
    }

    @Test
    public void connectivityFollowsActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityCheck check = new ConnectivityCheck();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network counts as both available and active.
        assertTrue(check.isAvailable(activity));
        assertTrue(check.isActive(activity));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(check.isAvailable(activity));
        assertFalse(check.isActive(activity));
        // With no active network, the check is not available, and shouldSkip still returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(check.isAvailable(activity));
        assertFalse(check.shouldSkip(activity));
    }

    @Test
    public void desDecryptsWithThePasswordOnly() throws Exception {
        Cipher cipher = Cipher.getInstance("DES");
        // DESKeySpec uses the first 8 bytes, and "password" is exactly 8. The result is
        // Base64-encoded, which is the form decrypt takes.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("password".getBytes())));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal("secret text".getBytes()));
        assertEquals("secret text", DesDecryptor.decrypt(encrypted, "password"));
        try {
            // A different 8-byte password must make decrypt throw. Any exception passes.
            DesDecryptor.decrypt(encrypted, "other-pw");
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void flagMaskSetsEnabledNonEmptyAndFlagBits() {
        FlagMaskBuilder builder = new FlagMaskBuilder();
        // A new builder adds no bits, so 1 comes back unchanged.
        assertEquals(1, builder.toBitmask(1));
        builder.enabled = true;
        builder.flags.add(Flag.FIRST);
        builder.flags.add(Flag.SECOND);
        // Enabled plus two flags set bits 31 to 28 on top of the input, giving 0xF0000001. Only
        // the sum is checked, not which bit belongs to which setting.
        assertEquals(1 | 0x80000000 | 0x40000000 | 1 << 29 | 1 << 28, builder.toBitmask(1));
    }

    @Test
    public void streamReaderEndsEveryLineWithNewline() throws Exception {
        // The "\r\n" ending must lose its carriage return, and the last line, "three", has no
        // terminator but still gets one.
        StreamReaderThread reader = new StreamReaderThread(new ByteArrayInputStream("one\r\ntwo\nthree".getBytes()));
        reader.start();
        // join waits for the thread to finish, so output is complete when it is read.
        reader.join();
        assertEquals("one\ntwo\nthree\n", reader.output.toString());
    }
}
