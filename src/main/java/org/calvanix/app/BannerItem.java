/*
 * Marker type shared by panels, views and banner kinds; it declares nothing.
 */
package org.calvanix.app;

public interface BannerItem {
}
