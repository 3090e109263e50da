/*
 * Implements Callback and adds no fields or methods of its own.
 */
package org.calvanix.app;

public class NullCallback implements Callback {
}
