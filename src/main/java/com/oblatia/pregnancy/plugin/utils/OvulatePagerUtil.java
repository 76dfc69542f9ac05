/*
 * Caches ovulation test-paper records and turns paper readings into labels and reminder text. One
 * singleton holds two separate caches. The first is a flat list patched by applyPaperChange. The
 * second is a per-day map that getPapers fills from the injected OvulatePagerManager and that
 * addPaper, updatePaper and removePaper keep current, each locating its day bucket with
 * daysBetween. The constructor asks PregnancyToolApp to inject the manager, which is fetched
 * through Lazy only when getPapers finds no non-empty cached list for the requested day. Static
 * helpers map a strip's pad value to a degree from 3 to 10, name that degree, and compare two
 * strips' degrees and shoot times to build a suggestion of when to try to conceive.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.data.OvulatePaperReminder;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.OvulatePagerController;
import com.oblatia.pregnancy.plugin.manager.OvulatePagerManager;
import com.oblatia.sdk.core.LogUtil;

import dagger.Lazy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class OvulatePagerUtil {
    /**
     * Set by the generated adapter's injectMembers during construction; Lazy delays creating the
     * manager until get() is first called.
     */
    @Inject
    public Lazy<OvulatePagerManager> ovulatePagerManager;

    /**
     * 不显示任何标识
     */
    public final static String NO_MARK = "无标识";

    /**
     * 时间-日期,格式为：M月d日 HH:00
     */
    public static final SimpleDateFormat DATE_FORMAT_HOUR = new SimpleDateFormat("M月d日 HH:00",
            Locale.getDefault());
    /**
     * 试纸操作 - 添加
     */
    public final static int ACTION_ADD = 1;
    /**
     * 试纸操作 - 移除
     */
    public final static int ACTION_REMOVE = 2;
    /**
     * 试纸操作 - 编辑
     */
    public final static int ACTION_MODIFY = 3;

    /**
     * Each day is keyed by the Calendar of whichever call first filled it. Lookups scan the keys
     * for daysBetween == 0 instead of relying on equals. The stored lists are the same objects
     * that getPapers returns, so callers and the add/update/remove methods share them.
     */
    private ArrayMap<Calendar, List<OvulatePaperDO>> dayCache = new ArrayMap<Calendar, List<OvulatePaperDO>>();

    /**
     * 试纸数据缓存
     */
    private List<OvulatePaperDO> papers = new ArrayList<OvulatePaperDO>();

    public static long cacheTime = 0;

    /**
     * Holder-class idiom: the instance is created when SingletonHolder is first accessed, so
     * construction and injection happen once.
     */
    public static OvulatePagerUtil getInstance() {
        return SingletonHolder.instance;
    }

    private OvulatePagerUtil() {
        PregnancyToolApp.inject(this);
    }

    private static class SingletonHolder {
        public static OvulatePagerUtil instance = new OvulatePagerUtil();
    }

    /**
     * 清除缓存中的试纸记录
     */
    public void clearPapers() {
        if (papers != null) {
            papers.clear();
        }
    }

    /**
     * 试纸记录是否为空
     */
    public boolean isPapersEmpty() {
        // Reports on the flat list only; the per-day cache is not consulted.
        return papers == null || papers.isEmpty();
    }

    /**
     * 试纸变更后及时更新列表
     */
    public void applyPaperChange(int action, OvulatePaperDO paperDO) {
        if (paperDO == null || papers == null) {
            return;
        }

        if (action == ACTION_ADD) {
            // 添加后更新原始列表
            LogUtil.e("OvulateDebug", "===== 增加 ====");
            // Appends without checking for duplicates, so adding the same shoot time twice keeps
            // both entries.
            papers.add(paperDO);
        } else if (action == ACTION_REMOVE) {
            // 移除后更新原始列表
            int index = -1;
            for (int i = 0, size = papers.size(); i < size; i++) {
                OvulatePaperDO tempPager = papers.get(i);
                // Matches on the exact shoot-time millisecond value, not on id, and only the first
                // match is removed.
                if (tempPager.getShootTime() == paperDO.getShootTime()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                LogUtil.e("OvulateDebug", "===== 移除 ====");
                papers.remove(index);
            }
        } else if (action == ACTION_MODIFY) {
            // 修改后更新原始列表
            int index = -1;
            for (int i = 0, size = papers.size(); i < size; i++) {
                OvulatePaperDO tempPager = papers.get(i);
                // Uses the same shoot-time lookup as removal. The incoming paper's getTempTime
                // becomes the stored entry's new shoot time: stored 1000, incoming shoot 1000 with
                // temp 5000 leaves the stored entry at 5000. Any other action code does nothing.
                if (tempPager.getShootTime() == paperDO.getShootTime()) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                LogUtil.e("OvulateDebug", "===== 修改 ====");
                papers.get(index).setShootTime(paperDO.getTempTime());
            }
        }
    }

    /**
     * 获取数据，如果内部已经有数据则不进行本地加载，直接返回
     */
    public List<OvulatePaperDO> getPapers(long userID, Calendar calendar) {
        Set<Calendar> keys = dayCache.keySet();

        Calendar cacheDay = null;
        // Keys are compared by calendar day, so a bucket stored at 08:00 is found by a query for
        // 20:00 on the same date.
        for (Calendar key : keys) {
            if (daysBetween(key, calendar) == 0) {
                cacheDay = key;
                break;
            }
        }

        List<OvulatePaperDO> papersOfDay = null;
        if (cacheDay != null) {
            LogUtil.e("OvulateDebug", "=== 读取缓存好的数据 ===");
            papersOfDay = dayCache.get(cacheDay);
        }

        // An empty cached list counts as a miss and the manager is queried again. Only non-empty
        // results are cached, under this call's Calendar.
        if (papersOfDay == null || papersOfDay.isEmpty()) {
            papersOfDay = ovulatePagerManager.get().getPapersOfDay(userID, calendar);
            if (papersOfDay != null && !papersOfDay.isEmpty()) {
                dayCache.put(calendar, papersOfDay);
            }
        }

        if (papersOfDay != null && !papersOfDay.isEmpty()) {
            // Sorts in place by OvulatePaperDO's natural order, so the cached list itself is
            // reordered. The result is null when the manager returns null.
            Collections.sort(papersOfDay);
        }
        return papersOfDay;
    }

    /**
     * 添加试纸
     */
    public void addPaper(OvulatePaperDO paperDO) {
        if (paperDO == null) {
            return;
        }

        Set<Calendar> keys = dayCache.keySet();

        Calendar shootCalendar = (Calendar) Calendar.getInstance().clone();
        shootCalendar.setTimeInMillis(paperDO.getShootTime());
        Calendar cacheDay = null;
        for (Calendar key : keys) {
            if (daysBetween(key, shootCalendar) == 0) {
                cacheDay = key;
                break;
            }
        }

        if (cacheDay != null) {
            List<OvulatePaperDO> papersOfDay = dayCache.get(cacheDay);
            if (papersOfDay == null) {
                papersOfDay = new ArrayList<>();
            }
            // The new paper goes to the front of the existing bucket; the next getPapers call
            // re-sorts it.
            papersOfDay.add(0, paperDO);
        } else {
            // With no bucket for that day, a one-item list is stored under the shoot-time
            // Calendar, so a later getPapers call for that day is served from the cache.
            List<OvulatePaperDO> list = new ArrayList<>();
            list.add(paperDO);
            dayCache.put(shootCalendar, list);
        }
    }

    /**
     * 更新试纸
     */
    public void updatePaper(OvulatePaperDO paperDO) {
        if (paperDO == null) {
            return;
        }

        Set<Calendar> keys = dayCache.keySet();

        Calendar shootCalendar = (Calendar) Calendar.getInstance().clone();
        shootCalendar.setTimeInMillis(paperDO.getShootTime());
        Calendar cacheDay = null;
        for (Calendar key : keys) {
            if (daysBetween(key, shootCalendar) == 0) {
                cacheDay = key;
                break;
            }
        }

        if (cacheDay != null) {
            List<OvulatePaperDO> papersOfDay = dayCache.get(cacheDay);
            if (papersOfDay != null) {
                for (OvulatePaperDO item : papersOfDay) {
                    // Matches by id, unlike applyPaperChange, and copies degree and shoot time
                    // onto the cached object. Only the bucket for the incoming paper's shoot day
                    // is searched.
                    if (item != null && item.getId() == paperDO.getId()) {
                        item.setDegree(paperDO.getDegree());
                        item.setShootTime(paperDO.getShootTime());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 移除试纸
     */
    public void removePaper(OvulatePaperDO paperDO) {
        if (paperDO == null) {
            return;
        }

        Set<Calendar> keys = dayCache.keySet();

        Calendar shootCalendar = (Calendar) Calendar.getInstance().clone();
        shootCalendar.setTimeInMillis(paperDO.getShootTime());
        Calendar cacheDay = null;
        for (Calendar key : keys) {
            if (daysBetween(key, shootCalendar) == 0) {
                cacheDay = key;
                break;
            }
        }

        if (cacheDay != null) {
            List<OvulatePaperDO> papersOfDay = dayCache.get(cacheDay);
            if (papersOfDay != null) {
                int index = -1;
                for (int i = 0, paperSize = papersOfDay.size(); i < paperSize; i++) {
                    OvulatePaperDO item = papersOfDay.get(i);
                    // Removes only the first cached entry with a matching id in that day's bucket;
                    // entries in other days' buckets are left alone.
                    if (item != null && item.getId() == paperDO.getId()) {
                        index = i;
                        break;
                    }
                }

                if (index != -1) {
                    papersOfDay.remove(index);
                }
            }
        }
    }

    /**
     * 结合排卵试纸，生成提示文字
     */
    public static OvulatePaperReminder buildReminder(final OvulatePaperDO mostNearSrip, final OvulatePaperDO currentSrip) {
        // Both strips must be non-null. When no rule below matches, result and resultLeft stay
        // empty and type stays 0.
        OvulatePaperReminder reminder = new OvulatePaperReminder();

        int type = 0;
        String result = "";
        String resultLeft = "";

        int mostNearDegree = mostNearSrip.getDegree();
        Calendar mostNearCalendar = (Calendar) Calendar.getInstance().clone();
        mostNearCalendar.setTimeInMillis(mostNearSrip.getShootTime());

        int currentDegree = currentSrip.getDegree();
        Calendar currentCalendar = (Calendar) Calendar.getInstance().clone();
        currentCalendar.setTimeInMillis(currentSrip.getShootTime());

        // 上一次取值和当前取值之间的天数差
        int daysBetween = daysBetween(currentCalendar, mostNearCalendar);
        // daysBetween returns its second argument's day minus its first's, so daysBetween is the
        // previous strip's day minus the current strip's day, and currentInterval is today minus
        // the previous strip's day.
        LogUtil.e("OvulateDebug", "==== 上下两个值之间的天数差 = " + daysBetween);

        // 当前时间和上一次取值的天数差
        int currentInterval = daysBetween(mostNearCalendar, Calendar.getInstance());

        // The previous shoot's hour is rounded to the nearest hour: 14:31 becomes 15, while 14:30
        // stays 14. This rounded hour is used for same-day suggestions.
        int hour = mostNearCalendar.get(Calendar.HOUR_OF_DAY);

        int minute = mostNearCalendar.get(Calendar.MINUTE);

        if (minute > 30) {
            hour++;
        }

        // Degree 10 is the strong-positive band produced by toDegree.
        if (currentDegree == 10) {
            if (mostNearDegree == 7 && daysBetween <= 2) {
                // 当日强阳, 上一次为弱阳, 差值范围为2
                type = OvulatePaperReminder.ReminderType.TYPE_STRONG_LOW_4;
                result = "，推测发生排卵，可安排一次同房";
                resultLeft = "强阳转弱";
            } else if (mostNearDegree >= 8 && mostNearDegree < 10 && daysBetween <= 2) {
                // 当日强阳, 上一次为阳, 依据时间给出提示语
                type = OvulatePaperReminder.ReminderType.TYPE_STRONG_MINSTRONG;

                // Previous reading 8 or 9 with current 10: the suggestion is set 5 hours after the
                // previous shoot.
                result = buildSuggestionText(mostNearSrip, mostNearCalendar, currentInterval, hour, 5);
                resultLeft = "强阳转弱";
            }
        } else if (mostNearDegree == 10) {
            if (currentDegree >= 4 && currentDegree < 10 && daysBetween <= 4) {
                // 上一次强阳, 本次低于强阳, 依据时间给出提示语
                type = OvulatePaperReminder.ReminderType.TYPE_LOW_STRONG;
                resultLeft = "进入强阳";
                // Previous reading 10 with current 4 to 9 and daysBetween at most 4: the
                // suggestion is set 12 hours after the previous shoot.
                result = buildSuggestionText(mostNearSrip, mostNearCalendar, currentInterval, hour, 12);
            }
        } else if (mostNearDegree >= 8 && mostNearDegree < 10 && currentDegree >= 4 && currentDegree < 8) {
            // 上一次为阳，本次为弱阳
            result = "，建议持续监测，可安排一次同房";
            // This branch sets text only and leaves type at 0.
            resultLeft = "接近强阳";
        }

        reminder.result = result;
        reminder.resultLeft = resultLeft;
        reminder.type = type;

        return reminder;
    }

    private static String buildSuggestionText(final OvulatePaperDO mostNearSrip, Calendar mostNearCalendar,
                                              final int currentInterval, int hour, int value) {
        String result;
        LogUtil.e("OvulateDebug", "===== 拍摄时间间隔天数 = " + currentInterval);

        // When the previous shoot was at least one day before today, the target is the shoot time
        // plus value hours, rounded to the nearest hour. For example, 09:40 plus 12 hours is
        // 21:40, shown as 22:00. This rewrites the Calendar passed in by buildReminder.
        if (currentInterval >= 1) {
            mostNearCalendar.setTimeInMillis(mostNearSrip.getShootTime() + value * 60 * 60 * 1000);
            int calendarCountWithNowHour = mostNearCalendar.get(Calendar.HOUR_OF_DAY);
            int calendarCountWithNowMinute = mostNearCalendar.get(Calendar.MINUTE);
            LogUtil.e("OvulateDebug", "=== calendarCountWithNow：hourOfNow = " + calendarCountWithNowHour);
            LogUtil.e("OvulateDebug", "=== calendarCountWithNow：minuteOfNow = " + calendarCountWithNowMinute);

            if (calendarCountWithNowMinute > 30) {
                calendarCountWithNowHour++;
            }
            LogUtil.e("OvulateDebug", "=== calendarCountWithNow：hour = " + calendarCountWithNowHour);

            // An hour rounded up to 24 makes the lenient Calendar roll over to 00:00 on the next
            // day.
            mostNearCalendar.set(Calendar.HOUR_OF_DAY, calendarCountWithNowHour);
            mostNearCalendar.set(Calendar.MINUTE, 0);

            result = "，建议" + DATE_FORMAT_HOUR.format(mostNearCalendar.getTime())
                    + "左右安排同房，受孕几率高";
        } else {
            // Same-day case: value is added to the already rounded hour and wrapped at midnight,
            // so hour 20 plus 5 is 25, shown as tomorrow 1:00.
            int realHour = hour + value;
            LogUtil.e("OvulateDebug", "=== realHour = " + realHour);

            if (realHour >= 24) {
                result = "，建议明天" + (realHour - 24)
                        + ":00左右安排同房，受孕几率高";
            } else {
                result = "，建议今天" + realHour
                        + ":00左右安排同房，受孕几率高";
            }
        }

        return result;
    }

    public static String parseAndSortPapers(String allData) {
        String result = "";
        // Parses a JSON array of papers with fastjson, sorts it by natural order, passes it to
        // OvulatePagerController.markResults with true, and serialises it back. Empty input, or a
        // parse that yields null, returns an empty string.
        if (!TextUtils.isEmpty(allData)) {
            List<OvulatePaperDO> list = JSONArray.parseArray(allData,
                    OvulatePaperDO.class);
            if (list != null) {
                Collections.sort(list);
                OvulatePagerController.markResults(list, true);
                result = JSON.toJSONString(list);
            }
            LogUtil.e("OvulateDebug", "=== 转换的json = " + result);

        }

        return result;
    }

    /**
     * @param calendar1 日期1
     * @param calendar2 日期2
     * @return 日期相差天数
     */
    public static int daysBetween(Calendar calendar1, Calendar calendar2) {
        // A null argument stands for the current moment.
        if (calendar1 == null) {
            calendar1 = Calendar.getInstance();
        }

        if (calendar2 == null) {
            calendar2 = Calendar.getInstance();
        }

        // Across a year boundary, a copy of calendar1 gets calendar2's hour, minute and second, so
        // the gap is close to whole days, and it is then rounded. For example, Dec 31 to Jan 2
        // gives 2.
        if (calendar2.get(Calendar.YEAR) != calendar1.get(Calendar.YEAR)) {
            Calendar calendar3 = (Calendar) calendar1.clone();

            calendar3.set(Calendar.HOUR_OF_DAY, calendar2.get(Calendar.HOUR_OF_DAY));
            calendar3.set(Calendar.MINUTE, calendar2.get(Calendar.MINUTE));
            calendar3.set(Calendar.SECOND, calendar2.get(Calendar.SECOND));

            long time2 = calendar2.getTimeInMillis();
            long time1 = calendar3.getTimeInMillis();

            float between_days = (time2 - time1) / 1000L / 86400.0F;

            return Math.round(between_days);
        }

        // Within one year it is the day-of-year difference, second minus first, and time of day is
        // ignored: Mar 1 23:59 to Mar 2 00:01 gives 1, and swapping the arguments gives -1.
        return calendar2.get(Calendar.DAY_OF_YEAR) - calendar1.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 根据pad得出试纸结果
     *
     * @param pad pad
     * @return 根据pad得出的试纸结果，结果范围3~10
     */
    public static int toDegree(float pad) {
        // Bands: (0, 0.15) gives 4, [0.15, 0.3) gives 5, [0.3, 0.5) gives 6, [0.5, 0.75) gives 7,
        // [0.75, 0.85) gives 8, [0.85, 1) gives 9, and 1 or more gives 10. Zero, negatives and NaN
        // fall through to 3; for example, 0.8 gives 8.
        if (pad > 0 && pad < 0.15f) {
            return 4;
        } else if (pad >= 0.15f && pad < 0.3f) {
            return 5;
        } else if (pad >= 0.3f && pad < 0.5f) {
            return 6;
        } else if (pad >= 0.5f && pad < 0.75f) {
            return 7;
        } else if (pad >= 0.75f && pad < 0.85f) {
            // 阳
            return 8;
        } else if (pad >= 0.85f && pad < 1) {
            return 9;
        } else if (pad >= 1) {
            // 强阳
            return 10;
        }

        return 3;
    }

    /**
     * 得出试纸程度的文字描述
     *
     * @param degree 试纸结果，范围为1~10
     * @return 试纸结果的文字描述
     */
    public static String degreeLabel(int degree) {
        // Degrees 4 to 7 share the label 弱阳, and 8 and 9 share 阳. Degrees 1 and 2 lie outside
        // toDegree's range, and any value outside 1 to 10 gets NO_MARK.
        switch (degree) {
            case 1:
                // 最强
                return "最强";

            case 2:
                // 转弱
                return "转弱";

            case 3:
                // 阴
                return "阴";

            case 4:
                // 含弱阳
                return "弱阳";

            case 5:
                // 含弱阳
                return "弱阳";

            case 6:
                // 含弱阳
                return "弱阳";

            case 7:
                // 弱阳
                return "弱阳";

            case 8:
                // 阳
                return "阳";

            case 9:
                // 阳
                return "阳";

            case 10:
                // 强阳
                return "强阳";

            default:
                // 无标识
                return NO_MARK;
        }
    }

}
