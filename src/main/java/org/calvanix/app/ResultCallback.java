/*
 * Receives an item entry together with two integer values.
 */
package org.calvanix.app;

public interface ResultCallback {
   void onResult(Item.Entry entry, int first, int second);
}
