/*
 * Tests whether one item meets a condition, given the whole item list.
 */
package org.calvanix.app;

import java.util.List;

public interface ItemMatcher {
   boolean matches(Item item, List items);
}
