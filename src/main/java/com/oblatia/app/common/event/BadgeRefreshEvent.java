package com.oblatia.app.common.event;

/**
 * Posted on the EventBus to have the launcher icon's unread badge counted again
 * (message.ShortcutBadgeController).
 */
public class BadgeRefreshEvent {
}
