package com.oblatia.framework.notification;

/**
 * 通知发送者
 */
public interface NotificationSender {

    /**
     * 发送通知
     */
    public boolean send(NotificationParams params);

    /**
     * 发送通知，由监听者完成实际的通知
     */
    public boolean sendWithCallbacks(NotificationParams params);

    /***
     * 取消通知，id 小于等于 0 时取消全部
     */
    public boolean cancelNotification(int id);
}
