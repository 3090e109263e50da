/*
 * Package-private enum with two constants: FIRST at ordinal 0 and SECOND at ordinal 1.
 */
package org.calvanix.app;

enum Flag {
    FIRST, SECOND
}
