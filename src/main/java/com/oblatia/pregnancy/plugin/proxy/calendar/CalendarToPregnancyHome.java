package com.oblatia.pregnancy.plugin.proxy.calendar;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 日历 提供给孕期首页使用: what the pregnancy home asks of the calendar over the bus (the calendar's
 * CalendarRouterMain protocol answers it; until it is in the build, calls answer their defaults).
 */
@ProtocolShadow("CalendarRouterMain")
public interface CalendarToPregnancyHome {

    /** The pregnancy's current week and day, as {week, day}. */
    int[] getPregnancyWeeksAndDays();

    /** 获取最后一次生理期天数 */
    int getLastPeriodLength();
}
