/*
 * Turns a date string or Calendar into a pregnancy week-and-day figure measured against the due
 * date from the base controller. formatDate parses the string through parseDate with dateFormat,
 * and formatWeekText then renders the numbers from calcWeekAndDay. A parse failure, any exception,
 * or a result of 0 weeks 0 days gives null.
 */
package com.oblatia.pregnancy.plugin.controller;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.sdk.core.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

public class PregnancyWeekFormatter extends PregnancyToolBaseController {
    /**
     * One formatter instance, used by parseDate for every call on this object.
     */
    private DateFormat dateFormat = new SimpleDateFormat("");

    public class Placeholder{

    }


    @Inject
    public PregnancyWeekFormatter() {
    }

    /***
     * 按照{@link #dateFormat} 格式化时间字符串，返回格式化的周数文案
     * @param dateTxt
     * @return
     */
    public String formatDate(String dateTxt){
        try {
            Calendar time = parseDate(dateTxt);
            if (time != null) {
                return formatWeekText(time);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 按照{@link #dateFormat} 格式化时间字符串，生成对应的时间对象.
     * @param dateTxt
     * @return
     */
    public Calendar parseDate(String dateTxt){
        Calendar calendar = null;
        try {
            // A ParseException is printed and the calendar stays null, so formatDate returns null.
            Date date = dateFormat.parse(dateTxt);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /***
     * 返回周的格式文案
     * @param time
     * @return
     */
    public String formatWeekText(Calendar time){
        int[] weeks = this.calcWeekAndDay(time);
        // A clamped count of 0 days is shown as nothing.
        if (weeks[0] == 0 && weeks[1] == 0)// 0周0天
            return null;
        else if (weeks[1] == 0)// 0天，展示N周
            return StringUtils.concat(weeks[0], "");
        else// 展示N周M天
            return StringUtils.concat(weeks[0], "", weeks[1], "");

    }

    /***
     * 返回周和天数，下标0是周，下标1是天，下标2是总天数，总天数限制在0到294之间
     *
     * @param time
     * @return
     */
    public int[] calcWeekAndDay(Calendar time) {
        // Counts days with the due date as day 280, clamped to 0..294. Example: a day count of 100
        // gives 180 days, i.e. {25, 5, 180}. A count of 300 gives −20, which is clamped to 0, so
        // formatWeekText returns null.
        int days = 280 - DateUtils2.daysBetweenCalendars(time, getDueDate());
        if (days < 0) {
            days = 0;
        } else if (days > 294) {
            days = 294;
        }
        return new int[]{days / 7, days % 7, days};
    }

}
