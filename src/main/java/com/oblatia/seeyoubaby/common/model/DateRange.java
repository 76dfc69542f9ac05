package com.oblatia.seeyoubaby.common.model;

/**
 * 检索的时间范围
 *
 */
public class DateRange {
}
