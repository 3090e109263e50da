/*
 * Handles a BannerItem payload; it may throw any exception.
 */
package org.calvanix.app;

public interface PayloadCallback {
    void handle(BannerItem payload) throws Exception;
}
