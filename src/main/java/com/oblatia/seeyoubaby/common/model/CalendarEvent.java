package com.oblatia.seeyoubaby.common.model;

/**
 * @description 日历上的事件
 *
 */
public class CalendarEvent {
}
