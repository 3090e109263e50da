/*
 * Owns an adapter's item list and a cursor into it. setItems swaps the list and then refreshes the
 * adapter on the UI thread. next moves the cursor by the subclass's rule and returns the item it
 * lands on.
 */
package org.calvanix.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Decides which item of an adapter's list comes next.
 */
public abstract class ItemOrderStrategy {
    private final RecyclerView.Adapter adapter;
    private final Activity activity;
    protected List items;
    /**
     * Starts at 0 and is never reset by setItems, so the first call to next() returns the item at
     * nextPosition(0).
     */
    private int current;

    public ItemOrderStrategy(RecyclerView.Adapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    protected abstract boolean areItemsSame(Object oldItem, Object newItem);

    protected abstract void onItemChanged(Object refreshedItem);

    protected abstract int nextPosition(int currentPosition);

    public void setItems(List newItems) {
        if (items != null) {
            // Old and new items are paired only by index, up to the shorter list's length. Each
            // pair the subclass judges to be the same triggers onItemChanged with the new object.
            for (int i = 0; i < Math.min(items.size(), newItems.size()); i++) {
                if (areItemsSame(items.get(i), newItems.get(i))) onItemChanged(newItems.get(i));
            }
        }
        items = newItems;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public Object next() {
        current = nextPosition(current);
        return items.get(current);
    }
}
