/*
 * Enum with one constant, zp, at ordinal 0; intents and RatePrompt send it.
 */
package org.calvanix.app;

public enum hh {
    zp
}
