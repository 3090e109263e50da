/*
 * Keeps progress counters in shared preferences: a total item count, an unlocked count and a
 * changed flag. An instance is given a list with setItems and a percent with setPercent, and then
 * update seeds the stored total and the starting unlocked count. The static methods read or
 * advance the stored counts from any Context. The unlocked count also serves as a 1-based position
 * into the item list, which getCurrentItem uses to pick an item. Every key passes through
 * buildKey, so a tag gets its own counter set beside the untagged one.
 */
package org.calvanix.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class CounterStore<T> extends PreferenceStore {
   // Table from which decodeLiteral rebuilds the obfuscated preference keys.
   private static final byte[] encodedKey = new byte[]{(byte)103, (byte)8, (byte)-101, (byte)-66, (byte)-5, (byte)5, (byte)-19, (byte)11, (byte)-7, (byte)-2, (byte)3, (byte)-12, (byte)8, (byte)-6, (byte)-1, (byte)-9, (byte)18, (byte)5, (byte)-5, (byte)11, (byte)-11, (byte)-8, (byte)11};
   private static int seed = 158;
   private Context context;
   private List<T> items;
   private String tag = null;
   /**
    * Whole-number share of items that start locked; update turns it into the starting unlocked
    * count.
    */
   private int percent;

   public CounterStore(Context context) {
      this.context = context;
   }

   public CounterStore<T> setItems(List<T> items) {
      this.items = items;
      return this;
   }

   public CounterStore setPercent(int percent) {
      this.percent = percent;
      return this;
   }

   public static void increment(Context context) {
      increment(context, null);
   }

   public static void increment(Context context, String tag) {
      increment(context, 1, tag);
   }

   public static void increment(Context context, int amount) {
      increment(context, amount, null);
   }

   // Raises the unlocked count by amount, capped at the total, and marks the counters as changed.
   public static void increment(Context context, int amount, String tag) {
      // The unlocked count defaults to the total, so before any update the total is 0 and the
      // result is capped at 0. For example, total 10, unlocked 7 and amount 5 give 12, which is
      // stored as 10. A negative amount is not floored at 0.
      int total = getTotalCount(context, tag);
      int unlocked = getPreferences(context).getInt(buildKey(tag, decodeLiteral((byte)15, (byte)(seed & 0x77), (byte)(encodedKey[14] + 1))), total) + amount;
      if(unlocked > total) {
         unlocked = total;
      }

      putInt(context, buildKey(tag, decodeLiteral((byte)15, (byte)(seed & 0x77), (byte)(encodedKey[14] + 1))), unlocked);
      byte b = encodedKey[1];
      putBoolean(context, decodeLiteral(b, (byte)(b | 7), (byte)encodedKey[5]), true);
   }

   // Returns the changed flag and clears it.
   public static boolean consumeChangedFlag(Context context) {
      // Returns false when increment has never run, because the flag defaults to false.
      SharedPreferences preferences = getPreferences(context);
      byte b = encodedKey[1];
      boolean changed = preferences.getBoolean(decodeLiteral(b, (byte)(b | 7), (byte)encodedKey[5]), false);
      putBoolean(context, decodeLiteral(b, (byte)(b | 7), (byte)encodedKey[5]), false);
      return changed;
   }

   public CounterStore update() {
      // Same as update(true), so the notifier calls below always run.
      return this.update(true);
   }

   public CounterStore update(boolean notify) {
      // Without a list from setItems, nothing is written and this is returned unchanged.
      if(this.items != null) {
         int size = this.items.size();
         // Integer division rounds the locked share down: 10 items at 30 percent give 10 - 300/100
         // = 7 unlocked. Percent 0 unlocks every item, and percent 100 unlocks none.
         int initialUnlocked = size - this.percent * size / 100;
         byte b = (byte)(-encodedKey[13]);
         // The computed starting count is written under its own key on every call, whether or not
         // the counters below change.
         putInt(this.context, buildKey(this.tag, decodeLiteral(b, (byte)(b + 4), (byte)(-encodedKey[14]))), initialUnlocked);
         // The total is rewritten when the list size differs from the stored total, or when the
         // untagged unlocked key has never been written.
         if(size != getTotalCount(this.context, this.tag) || isUnlockedCountUnset(this.context)) {
            b = (byte)(-encodedKey[6]);
            putInt(this.context, buildKey(this.tag, decodeLiteral(b, (byte)(b + 2), (byte)encodedKey[10])), size);
            // An existing unlocked count is kept, so progress survives a change in list size; only
            // a first run seeds it with initialUnlocked.
            if(!hasUnlockedCount(this.context, this.tag)) {
               putInt(this.context, buildKey(this.tag, decodeLiteral((byte)15, (byte)(seed & 0x77), (byte)(encodedKey[14] + 1))), initialUnlocked);
            }
         }

         if(notify) {
            // reset always runs first, and schedule follows only while the unlocked count differs
            // from the total.
            CounterNotifier.reset(this.context);
            if(hasLocked(this.context, this.tag)) {
               CounterNotifier.schedule(this.context);
            }
         }
      }

      return this;
   }

   public static int getCurrentPosition(Context context) {
      // Locked is total minus unlocked, so the position always equals the unlocked count.
      return getTotalCount(context) - getLockedCount(context);
   }

   public static int getCurrentPosition(Context context, String tag) {
      return getTotalCount(context, tag) - getLockedCount(context, tag);
   }

   public static int getTotalCount(Context context) {
      return getTotalCount(context, null);
   }

   public static int getTotalCount(Context context, String tag) {
      SharedPreferences preferences = getPreferences(context);
      byte b = (byte)(-encodedKey[6]);
      // Reads 0 until update has stored a total for this tag.
      return preferences.getInt(buildKey(tag, decodeLiteral(b, (byte)(b + 2), (byte)encodedKey[10])), 0);
   }

   public static int getLockedCount(Context context) {
      return getTotalCount(context) - getUnlockedCount(context);
   }

   public static int getLockedCount(Context context, String tag) {
      return getTotalCount(context, tag) - getUnlockedCount(context, tag);
   }

   public static int getUnlockedCount(Context context) {
      return getUnlockedCount(context, null);
   }

   public static int getUnlockedCount(Context context, String tag) {
      String key = buildKey(tag, decodeLiteral((byte)15, (byte)(seed & 0x77), (byte)(encodedKey[14] + 1)));
      int total = getTotalCount(context, tag);
      // A missing unlocked key reads as the total, so an unseeded tag counts as fully unlocked and
      // hasLocked reports false for it.
      return getPreferences(context).getInt(key, total);
   }

   public T getCurrentItem() {
      return this.getCurrentItem(null);
   }

   public T getCurrentItem(String tag) {
      // The 1-based position becomes a 0-based index, so unlocked count 7 returns items.get(6).
      // Positions outside 1..size give null.
      int position = getCurrentPosition(this.context, tag);
      if(this.isValidPosition(position)) {
         return this.items.get(position - 1);
      }

      return null;
   }

   public static boolean hasLocked(Context context, String tag) {
      return getTotalCount(context, tag) != getUnlockedCount(context, tag);
   }

   public static boolean hasLocked(Context context) {
      return hasLocked(context, null);
   }

   private static boolean isUnlockedCountUnset(Context context) {
      // Checks only the untagged key, whatever tag the caller uses.
      return isUnlockedCountMissing(context, null);
   }

   private static boolean isUnlockedCountMissing(Context context, String tag) {
      return !getPreferences(context).contains(buildKey(tag, decodeLiteral((byte)15, (byte)(seed & 0x77), (byte)(encodedKey[14] + 1))));
   }

   public static boolean hasUnlockedCount(Context context, String tag) {
      return getPreferences(context).contains(buildKey(tag, decodeLiteral((byte)15, (byte)(seed & 0x77), (byte)(encodedKey[14] + 1))));
   }

   private boolean isValidPosition(int position) {
      return position > 0 && position <= this.items.size();
   }

   private static String buildKey(String tag, String key) {
      // A null tag leaves the key unchanged; otherwise a decoded separator and the tag are
      // appended, so each tag gets distinct keys.
      return tag == null?key:key + decodeLiteral((byte)(encodedKey[14] + 1), (byte)(encodedKey[14] + 1), (byte)(-encodedKey[8])) + tag;
   }

   private static String decodeLiteral(byte indexSeed, short valueSeed, byte lengthSeed) {
      // Builds 8 - lengthSeed bytes. The first byte is valueSeed + 95, and each following byte
      // adds the next encodedKey entry, starting at index 23 - indexSeed. The bytes become chars
      // through String(byte[], int) with high byte 0, and the result is interned.
      int length = 8 - lengthSeed;
      byte[] table = encodedKey;
      int value = valueSeed + 95;
      int index = 23 - indexSeed;
      int pos = 0;
      byte[] result = new byte[length];
      if(table == null) {
         value = index + length;
         ++index;
      }

      while(true) {
         result[pos++] = (byte)value;
         if(pos == length) {
            return (new String(result, 0)).intern();
         }

         value += table[index];
         ++index;
      }
   }
}
