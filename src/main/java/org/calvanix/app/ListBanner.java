/*
 * Adds no members, so any implementer is also a BannerItem.
 */
package org.calvanix.app;

public interface ListBanner extends BannerItem {
}
