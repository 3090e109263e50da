/*
 * Declares an empty interface with no methods, constants or defaults.
 */
package org.calvanix.app;

public interface ItemSource {
}
