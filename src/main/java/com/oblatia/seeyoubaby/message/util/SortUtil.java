/*
 * Sorts lists in place by time and returns the same list object, so callers may ignore the return
 * value. Each method builds a Comparator for Collections.sort. Two read time values through marker
 * interfaces that the elements may implement, and one reads the publish time string of message
 * records. Pairs that cannot be compared report 0, and because Collections.sort is stable, those
 * elements keep their original relative order.
 */
package com.oblatia.seeyoubaby.message.util;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtil {

    /**
     * Implemented by items that sortByCalendar should order; an item without it compares equal to
     * everything.
     */
    public static interface CalendarComparable {
        Calendar getCalendar();
    }
    /**
     * Implemented by items that sortByLongTime should order; an item without it compares equal to
     * everything.
     */
    public static interface LongTimeComparable {
        long getTime();
    }

    public static <T> List<T> sortByCalendar(List<T> dataList, boolean isAscending){
        final boolean finalIsAscending = isAscending;
        Collections.sort(dataList, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                if(lhs instanceof CalendarComparable && rhs instanceof CalendarComparable){
                    Calendar calendarA=((CalendarComparable)lhs).getCalendar();
                    Calendar calendarB=((CalendarComparable)rhs).getCalendar();
                    // A null calendar on either side makes the pair equal instead of throwing.
                    if(calendarA==null||calendarB==null){
                        return 0;
                    }
                    if(finalIsAscending){
                        // Dates compare by their millisecond value, and the descending branch only
                        // swaps the operands.
                        return calendarA.getTime().compareTo(calendarB.getTime());
                    }else{
                        return calendarB.getTime().compareTo(calendarA.getTime());
                    }
                }else{
                    return 0;
                }
            }
        });
        return dataList;
    }

    public static <T> List<T> sortByLongTime(List<T> dataList, boolean isAscending){
        final boolean finalIsAscending = isAscending;
        Collections.sort(dataList, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                if (lhs instanceof LongTimeComparable && rhs instanceof LongTimeComparable) {
                    long timeA = ((LongTimeComparable) lhs).getTime();
                    long timeB = ((LongTimeComparable)rhs).getTime();
                    // A time of 0 counts as unknown and sorts after every known time.
                    if (timeA == 0 || timeB == 0) {
                        // Zero stays last in both directions: ascending turns [5, 0, 3] into [3,
                        // 5, 0], and descending turns it into [5, 3, 0]. Two zeros compare equal.
                        return (timeA == timeB) ? 0 : ((timeA == 0) ? 1 : -1);
                    }
                    if (finalIsAscending) {
                        // Explicit comparisons avoid returning a difference, which could overflow
                        // when cast to int for times far apart.
                        return (timeA < timeB) ? -1 : ((timeA == timeB) ? 0 : 1);
                    } else {
                        return (timeB < timeA) ? -1 : ((timeB == timeA) ? 0 : 1);
                    }
                } else {
                    return 0;
                }
            }
        });

        return dataList;
    }

    /**
     * 根据发布时间排序
     */
    public static List<BabyMessageDo> sortByPublishTime(List<BabyMessageDo> dataList, final boolean isAscending){
        Collections.sort(dataList, new Comparator<BabyMessageDo>() {
            @Override
            public int compare(BabyMessageDo lhs, BabyMessageDo rhs) {
                return compareBabyMessages(lhs, rhs);
            }
            public int compareBabyMessages(BabyMessageDo bmd1, BabyMessageDo bmd2) {
                // An exception, such as the NullPointerException from a null element, is printed
                // and the pair is treated as equal, so one bad record does not abort the whole
                // sort.
                try {
                    String pd1 = bmd1.getPublish_time();
                    String pd2 = bmd2.getPublish_time();

                    long l1 = StringUtil.toLong(pd1);
                    long l2 = StringUtil.toLong(pd2);
                    if(isAscending){
                        return (l1<l2)? -1 : ((l1==l2)? 0 : 1);
                    }else{
                        return (l2<l1)? -1 : ((l2==l1)? 0 : 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        return dataList;
    }

}
