/*
 * Holds the icon id used for the update notification in NotificationPushService.
 */
package com.gi.playingPushService;

public final class NotificationIcons
{
	public final static int notificationIcon;

	static {
		notificationIcon = 2130837587;
	}
}
