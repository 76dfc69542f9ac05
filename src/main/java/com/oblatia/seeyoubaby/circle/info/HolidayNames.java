/*
 * Maps a month-and-day string to a Chinese holiday name for five fixed dates, returning any other
 * input unchanged.
 */
package com.oblatia.seeyoubaby.circle.info;

/**
 * 描述：假期名字
 */

public class HolidayNames {

    private String newYearDate = "1月1日";
    private String labourDayDate = "5月1日";
    private String childrenDayDate = "6月1日";
    private String christmasEveDate = "12月24日";
    private String christmasDate = "12月25日";
    private static HolidayNames instance;

    /**
     * Lazy singleton without a lock; the instance holds only constant strings.
     */
    public static HolidayNames getInstance() {
        if (instance == null) {
            instance = new HolidayNames();
        }
        return instance;
    }

    /**
     * Compares the exact text, so "5月1日" gives "劳动节" but "05月01日" is returned unchanged; a null
     * date throws.
     */
    public String getHolidayName(String date) {
        if (date.equals(newYearDate)) {
            return "元旦";
        } else if (date.equals(labourDayDate)) {
            return "劳动节";
        } else if (date.equals(childrenDayDate)) {
            return "儿童节";
        } else if (date.equals(christmasEveDate)) {
            return "平安夜";
        } else if (date.equals(christmasDate)) {
            return "圣诞节";
        }
        return date;
    }

}
