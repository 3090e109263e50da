/*
 * Marker subtype of BannerItem with no methods of its own.
 */
package org.calvanix.app;

public interface PlainBanner extends BannerItem {
}
