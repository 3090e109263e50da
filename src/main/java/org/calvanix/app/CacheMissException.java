/*
 * Checked exception type that carries no message or fields of its own.
 */
package org.calvanix.app;

public class CacheMissException extends Exception {
}
