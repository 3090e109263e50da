/*
 * Per-position callbacks for shown, hidden, clicked and failed items.
 */
package org.calvanix.app;

public interface StateListener {
    void onShown(int position);

    void onHidden(int position);

    void onClicked(int position);

    void onFailed(int position);
}
