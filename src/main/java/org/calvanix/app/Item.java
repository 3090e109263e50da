/*
 * Empty class holding an empty nested Entry class.
 */
package org.calvanix.app;

public class Item {
    public static class Entry {
    }
}
