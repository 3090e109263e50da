/*
 * Looks up a class by name with Class.forName, which also initializes the class.
 */
package org.calvanix.app;

public final class RuntimeLoader {
    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
