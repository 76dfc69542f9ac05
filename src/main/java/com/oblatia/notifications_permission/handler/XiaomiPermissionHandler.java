package com.oblatia.notifications_permission.handler;

/**
 * Xiaomi phones: the notification screen differs by system version, so the target activity comes
 * from the configuration kept in NotificationPrefs.
 */
public class XiaomiPermissionHandler extends ConfigurablePermissionHandler {
}
