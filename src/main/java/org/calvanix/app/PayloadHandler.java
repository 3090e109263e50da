/*
 * Runs an action on a BannerItem payload; it may throw any exception.
 */
package org.calvanix.app;

public interface PayloadHandler {
    void invoke(BannerItem payload) throws Exception;
}
