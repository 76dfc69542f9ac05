/*
 * Carries a reminder in one of two shapes, chosen by constructor: a type with a visibility flag,
 * or a checked state.
 */
package com.oblatia.pregnancy.ybbhome.event;

import com.oblatia.pregnancy.data.HomeDataReminderDO;

/**
 * 首页今日提醒显隐通知
 */
public class HomeReminderEvent {

    /**
     * Stays -1 when the event is built with the two-argument constructor, which does not set it.
     */
    public int type = -1;
    public boolean visible;
    public HomeDataReminderDO reminder;
    public boolean checked;

    public HomeReminderEvent(int type, boolean visible, HomeDataReminderDO reminder) {
        this.type = type;
        this.visible = visible;
        this.reminder = reminder;
    }

    public HomeReminderEvent(HomeDataReminderDO reminder, boolean checked) {
        this.reminder = reminder;
        this.checked = checked;
    }
}
