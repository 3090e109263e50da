/*
 * Receives the actions and back navigation that controllers and RatePrompt pass upward.
 */
package org.calvanix.app;

public interface Host {
    void onAction(Enum action);

    void onNavigateBack();
}
