/*
 * Empty marker interface with no methods.
 */
package org.calvanix.app;

public interface Callback {
}
