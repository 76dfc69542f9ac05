/*
 * Declares the calendar calls the pregnancy home page makes, under the protocol name
 * CalendarRouterMain: last period length, whether a period exists, a rate value, event setup, last
 * pregnancy end and ovulation date.
 */
package com.oblatia.pregnancy.ybbhome.proxy.calendar;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.Calendar;

/**
 * 日历 提供给孕期首页使用
 */
@ProtocolShadow("CalendarRouterMain")
public interface YbbCalendarToPregnancyHome {

    /**
     * 获取最后一次生理期天数
     */
    public int getLastPeriodLength();

    public boolean hasPeriod();

    public int getLoveRateCatchOrReload();

    /**
     * 初始化同房率事件的接收
     */
    public void initLoveRateEventReceive();

    /**
     * 获取上一次怀孕结束时间
     */
    public Calendar getLastPregnancyEnd();

    /**
     * 获取排卵期
     */
    public Calendar getOvulatoryCalenadr();

}
