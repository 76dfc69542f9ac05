/*
 * Sorts lists in place with Collections.sort and returns the same list object, ordering by a
 * Calendar, by a long timestamp or by a parsed publish-time string. The two generic methods accept
 * any element type but only order elements that implement CalendarSource or Timestamped. Any other
 * pair compares as equal. Because Collections.sort is stable, pairs that compare as equal keep
 * their original relative order.
 */
package com.oblatia.seeyoubaby.message.util;

import com.oblatia.app.common.util.DateUtils2;
import com.oblatia.seeyoubaby.message.db.BabyMessageDo;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * `List` 列表排序工具类
 */
public class ListSorter {

    /**
     * 定义一个接口，包含 `getCalendar` 方法
     */
    public interface CalendarSource {
        /**
         * A null return makes the element compare as equal to every other element.
         */
        Calendar getCalendar();
    }

    /**
     * 定义一个接口，包含 `getTime` 方法
     */
    public interface Timestamped {
        /**
         * A value of 0 is treated as missing, and sortByTime places such elements last in both
         * directions.
         */
        long getTime();
    }

    /**
     * 对元素实现了 `CalendarSource` 的 `List` 集合按照时间排序
     *
     * @param list          `List`
     * @param isChronologic true: 升序 false 降序
     */
    public static <T> List<T> sortByCalendar(final List<T> list, final boolean isChronologic) {
        // The list must be modifiable, because Collections.sort throws
        // UnsupportedOperationException on a read-only list.
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // 在方法中进行类型检查
                if (!(o1 instanceof CalendarSource) || !(o2 instanceof CalendarSource)) {
                    return 0; // 认为相等
                }
                CalendarSource obj1 = (CalendarSource) o1;
                CalendarSource obj2 = (CalendarSource) o2;
                Calendar calendar1 = obj1.getCalendar();
                Calendar calendar2 = obj2.getCalendar();
                if (calendar1 == null || calendar2 == null) return 0;

                if (isChronologic) {
                    // Compares the Calendars as Date instants, so their time zones do not affect
                    // the order.
                    return calendar1.getTime().compareTo(calendar2.getTime());
                } else {
                    // Swapping the operands reverses the order, so the latest date comes first.
                    return calendar2.getTime().compareTo(calendar1.getTime());
                }
            }
        });
        return list;
    }

    /**
     * 对元素实现了 `Timestamped` 的 `List` 集合按照时间排序
     *
     * @param list    `List`
     * @param ascending true: 升序 false 降序
     */
    public static <T> List<T> sortByTime(final List<T> list, final boolean ascending ) {
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                // 使用 instanceof 检查每个对象是否实现了 Timestamped 接口
                if (!(o1 instanceof Timestamped) || !(o2 instanceof Timestamped)) {
                    return 0; // 认为相等
                }
                Timestamped obj1 = (Timestamped) o1;
                Timestamped obj2 = (Timestamped) o2;

                long calendar1 = obj1.getTime();
                long calendar2 = obj2.getTime();
                // Example: times 0 and 500 give 1, so the zero element sorts after 500 in either
                // direction. Two zeros give 0.
                if (calendar1 == 0 || calendar2 == 0) return calendar1 == calendar2 ? 0 : (calendar1 == 0 ? 1 : -1);

                if(ascending){
                    // Explicit comparison avoids casting a long difference to int, which could
                    // come out with the wrong sign. Example: 100 against 200 gives -1, so 100
                    // comes first.
                    return  calendar1 < calendar2 ? -1 : calendar1 != calendar2 ? 1 : 0;
                }else {
                    // Operands are swapped for descending order. For example, 100 against 200
                    // gives 1, so 200 comes first.
                    return  calendar2 < calendar1 ? -1 : calendar2 != calendar1 ? 1 : 0;
                }
            }
        });
        return list;
    }

    /**
     * 对 `List<BabyMessageDo>` 类型的 `List` 集合按照发布时间排序
     *
     * @param list    `List`
     * @param ascending true: 升序 false 降序
     */
    public static List<BabyMessageDo> sortByPublishTime(final List<BabyMessageDo> list, final boolean ascending) {
        Collections.sort(list, new Comparator<BabyMessageDo>() {
            @Override
            public int compare(BabyMessageDo o1, BabyMessageDo o2) {
                // Any exception in this block makes the pair compare as equal, including a null
                // element or a failed parse.
                try {
                    String str1 = o1.getPublish_time();
                    String str2 = o2.getPublish_time();
                    long date1 = DateUtils2.parseToMillis(str1);
                    long date2 = DateUtils2.parseToMillis(str2);

                    if(ascending){
                        return  date1 < date2 ? -1 : date1 != date2 ? 1 : 0;
                    }else {
                        return  date2 < date1 ? -1 : date2 != date1 ? 1 : 0;
                    }
                } catch (Exception e) {
                    // 转换失败时视为相等
                    e.printStackTrace();
                    return 0;
                }
            }
        });
        return list;
    }

}
