package com.oblatia.message.notifycation;

import com.oblatia.period.base.model.PeriodConstants;

public class NotifyIdHelper {

    /**
     * 消息类型计算的偏移值
     */
    private static final int OFFSET = 100000;

    /**
     * 调整附加的通知ID
     *
     * @param type     消息类型
     * @param notifyId 计算的消息ID
     * @return 调整后的通知ID
     */
    public static int adjustNotifyId(int type, int notifyId) {
        if (type == PeriodConstants.TYPE_FIXED_NOTIFY_ID) {
            return type + OFFSET;
        }
        return notifyId;
    }

}
