/*
 * Turns an enum constant into its declaration index; for example, hh.zp gives 0.
 */
package org.calvanix.app;

public final class EnumHelper {
    public static int enumConstant(Enum constant) {
        return constant.ordinal();
    }
}
