/*
 * Packs a set of Flag values and an enabled switch into an int, OR-ed onto the caller's mask.
 */
package org.calvanix.app;

import java.util.HashSet;

final class FlagMaskBuilder {
   boolean enabled = false;
   public HashSet flags = new HashSet();

   // Bit 31 marks a non-empty flag set, bit 30 the enabled state, lower bits one per flag (1 << (29 - ordinal)).
   public final int toBitmask(int mask) {
      if (!this.flags.isEmpty()) {
         mask |= 0x80000000;
      }

      if (this.enabled) {
         mask |= 0x40000000;
      }

      for (Object flag : this.flags) {
         int ordinal = ((Flag) flag).ordinal();
         // Ordinals above 29 give a negative shift, which Java takes modulo 32, so they land on
         // the marker bits.
         mask |= 1 << (29 - ordinal);
      }

      return mask;
   }
}
