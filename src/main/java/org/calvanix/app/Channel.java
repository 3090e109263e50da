/*
 * Empty interface; BannerBase keeps one in its channel field.
 */
package org.calvanix.app;

public interface Channel {
}
