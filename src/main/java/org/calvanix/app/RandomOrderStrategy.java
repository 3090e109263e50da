/*
 * Ordering strategy that treats every pair of items as the same, ignores item changes, and picks
 * the next position at random from items, whatever the current position.
 */
package org.calvanix.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.Random;

public class RandomOrderStrategy extends ItemOrderStrategy {
    public RandomOrderStrategy(RecyclerView.Adapter adapter, Activity activity) {
        super(adapter, activity);
    }

    @Override
    protected boolean areItemsSame(Object oldItem, Object newItem) {
        return true;
    }

    @Override
    protected void onItemChanged(Object refreshedItem) {

    }

    @Override
    protected int nextPosition(int currentPosition) {
        // A new Random seeded with the current time on every call, so calls within the same
        // millisecond return the same position; an empty list makes nextInt throw
        // IllegalArgumentException.
        return new Random(System.currentTimeMillis()).nextInt(items.size());
    }
}
