/*
 * Holds one day's temperature and millisecond timestamp, and on construction formats that
 * timestamp into two month-day labels using the default locale and time zone.
 */
package com.oblatia.framework.ui.views.weather;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 单个数据实体
 * 用于传递单个日期的温度数据
 */
public class DateEntry {

    public int temperature;//气温
    public long timestamp;//时间戳 毫秒级别
    public float offsetValue;
    public float spareValue;
    public String shortLabel;
    public String dateLabel;

    public DateEntry(int temperature, long timestamp) {

        this.temperature = temperature;
        this.timestamp = timestamp;

        this.dateLabel = formatDateLabel(timestamp);
    }

    /**
     * Sets both label fields as a side effect: dateLabel gets the Chinese month and day suffixes
     * and shortLabel the dotted form. Both are zero-padded to two digits. The method returns
     * dateLabel, which the constructor then assigns again.
     */
    private String formatDateLabel(long ms){
        SimpleDateFormat format=new SimpleDateFormat("MM月dd日");
        Date date=new Date(ms);
        dateLabel=format.format(date);
        format=new SimpleDateFormat("MM.dd");
        shortLabel=format.format(date);
        return dateLabel;
    }

    // 函数：用来获取气温
    public int getTemperature(){ return temperature; }

    // 函数：用来获取时间戳
    public long getTimestamp(){ return timestamp; }

    // 函数：用来获取日期的字符串类型，用于显示
    public String getDateLabel(){ return dateLabel; }



}
