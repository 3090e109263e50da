/*
 * Anything a rating result can be closed through, such as RatingDialog.
 */
package org.calvanix.app;

public interface RatingPanel {
    void close();
}
