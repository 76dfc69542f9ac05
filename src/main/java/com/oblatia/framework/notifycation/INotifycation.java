package com.oblatia.framework.notifycation;

/**
 * 通知相关功能接口
 */
public interface INotifycation {

    /**
     * 显示通知栏消息（自定义消息）
     *
     * @param info
     * @return
     */
    boolean showNotification(NotifycationInfo info);

    /**
     * 显示通知栏消息（自定义消息）
     *
     * @param info
     * @return
     */
    boolean showNotificationWithListeners(NotifycationInfo info);

    /**
     * 取消通知栏消息
     *
     * @param id
     * @return
     */
    boolean cancelNotification(int id);

}
