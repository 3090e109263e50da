/*
 * Holds a command name with its arguments; the varargs array is stored as passed.
 */
package org.calvanix.app;

final class CommandSpec {
    final String name;
    final String[] args;

    public CommandSpec(String name, String... args) {
        this.name = name;
        this.args = args;
    }
}
