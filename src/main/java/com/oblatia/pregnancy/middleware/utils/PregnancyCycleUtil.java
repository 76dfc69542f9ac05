/*
 * Computes menstrual-cycle phases, pregnancy-rate percentages, status tables and pregnancy-age
 * figures from a last-period start date, a cycle length (circle) and a period length (duration),
 * all as whole-day offsets. The fields fix the cycle model: ovulation falls lutealDays before the
 * next cycle start, and the fertile window runs from fertileWindow days before ovulation to
 * fertileWindow - 1 days after it. A later day is folded back into its own cycle by dividing its
 * offset from the last period by the cycle length. getPregnancyRate picks a phase through
 * getCyclePhase and then reads a rate table through one of the index helpers, while
 * getStatusByRecord and getStatusAndIndex return a status code with a day index. Day differences
 * all go through DateUtils2.daysBetweenCalendars(a, b), which is used throughout as the signed day
 * count from a to b. No method writes a field after construction, so the shared instance carries
 * no changing state, though several methods read the current time.
 */
package com.oblatia.pregnancy.middleware.utils;

import android.content.Context;

import com.oblatia.framework.util.AppVersionUtil;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * Instances come only from getInstance, since the constructor is private. The static methods
 * getGestationWeekInfo, toWeekAndDay and getDateDifference need no instance.
 */
public class PregnancyCycleUtil {
    /**
     * Full pregnancy length in days, used by getDaysUntilDue and getGestationWeekInfo.
     */
    public final static int gestationDays = 280;
    private static PregnancyCycleUtil instance;
    private String logTag = "PregnancyUtil";
    /**
     * Subtracted from the cycle length to place ovulation at cycle start + circle - lutealDays, so
     * a 28-day cycle ovulates at offset 14.
     */
    private int lutealDays = 14;
    /**
     * The window opens this many days before ovulation and, in the index helpers, closes
     * fertileWindow - 1 days after it, so with 5 the window is ten days long.
     */
    private int fertileWindow = 5;
    /**
     * Ten entries, indexed by getIndexInOvulationPhase from the window start. Index 5 is the
     * ovulation day itself and reads 90.
     */
    private int[] fertilityRates = {34, 49, 64, 76, 87, 90, 86, 72, 52,
            41};
    /**
     * Nine entries, indexed by getIndexInSafePeriodAfterOvulation. For any cycle length the folded
     * window ends at offset circle - 10, which leaves exactly the nine days circle - 9 to circle -
     * 1 after it, matching this length.
     */
    private int[] safePeriodRates = {36, 26, 21, 17, 14,
            11, 8, 4, 2};
    /**
     * Evaluates to 14 + 5 - 3 = 16, the days-left threshold used by buildStatusTable. It must stay
     * below lutealDays and fertileWindow, because Java rejects a forward reference by simple name
     * in a field initializer.
     */
    private final int preOvulationLimit = lutealDays + fertileWindow - 3;

    private PregnancyCycleUtil() {
    }

    /**
     * Returns true only when the running package name matches the second literal, ignoring case.
     * The first literal and every other name give false. getPackageInfo must return non-null,
     * since its packageName is read without a check.
     */
    public boolean isYunqiApp(Context context) {
        String packageName = AppVersionUtil.getPackageInfo(context).packageName;
        if ("com.velmefen.yunqi".equalsIgnoreCase(packageName)) {
            return false;
        } else if ("com.oblatia.yunqi".equalsIgnoreCase(packageName)) {
            return true;
        } else {
            return false;
        }
    }

    //时间转化为00:00:00
    public long toDayStartMillis(long timeMills) {
        // Works in the default time zone used by Calendar.getInstance, so the result is local
        // midnight: 15:42:10.250 on some day comes back as 00:00:00.000 of that same local day.
        // All four fields must be cleared, or leftover seconds or milliseconds would stay in the
        // result.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(timeMills);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start.getTimeInMillis();
    }

    /**
     * Creates the single instance lazily. The null check is repeated inside the class lock, so two
     * threads that both saw null before locking still construct only one object.
     */
    public static PregnancyCycleUtil getInstance() {
        if (instance == null) {
            synchronized (PregnancyCycleUtil.class) {
                if (instance == null) {
                    instance = new PregnancyCycleUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取预产期倒计时
     *
     * @param day
     */
    public int getDaysUntilDue(Calendar day) {
        try {
            // The result is gestationDays minus the day count from today to day, minus one. A day
            // 100 days ahead gives 280 - 100 - 1 = 179, a day 280 or more days ahead gives 0 after
            // the clamp, and a past day gives more than 279. Any exception from the date helper is
            // printed and 1 is returned instead.
            int daysUntilDue = gestationDays
                    - DateUtils2.daysBetweenCalendars(Calendar.getInstance(), day) - 1;
            if (daysUntilDue < 0) {
                daysUntilDue = 0;
            }
            return daysUntilDue;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    // 状态：1 经期，2 经期后，3 排卵期，4 排卵期后
    public StatusModel getStatusByRecord(Calendar operationDay, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        // Index counts days inside the chosen status and starts at 0 for statuses 2, 3 and 4. A
        // null menstrualTimeDO returns the fresh StatusModel untouched, as does a day before the
        // recorded start. userInfoDO must be non-null, because this method has no catch.
        StatusModel statusModel = new StatusModel();
        if (menstrualTimeDO == null) {
            return statusModel;
        }
        // The 28-day fallback applies only to the window arithmetic here. isInMenstrualPeriod and
        // getIndexInMenstruation read the raw cycle length from userInfoDO.
        int periodCircle = userInfoDO.getPeriodCircle();
        if (periodCircle == 0) {
            periodCircle = 28;
        }
        int periodDuration = userInfoDO.getPeriodDuration();
        Calendar startDay = menstrualTimeDO.getLastPeriodFormatCalendar();
        // pailuanDay here is the last day of the recorded period, start + duration - 1, so a 5-day
        // period ends at offset 4.
        Calendar pailuanDay = (Calendar) startDay.clone();
        pailuanDay.add(Calendar.DAY_OF_YEAR, periodDuration - 1);
        // Period days, including repeats in later cycles when the stored cycle is non-zero, are
        // settled first, so the windows below do not claim them.
        if (isInMenstrualPeriod(operationDay, userInfoDO, menstrualTimeDO)) {
            int result = getIndexInMenstruation(operationDay, userInfoDO, menstrualTimeDO);
            statusModel.status = 1;
            statusModel.index = result;
            return statusModel;
        } else {
            // Only days after the recorded period's last day are placed in a window. An earlier
            // non-period day falls through to the untouched model.
            if (DateUtils2.daysBetweenCalendars(pailuanDay, operationDay) > 0) {
                int count = DateUtils2.daysBetweenCalendars(startDay, operationDay);
                // A day one or more whole cycles after the start is folded into its own cycle.
                // With circle 28 and an offset of 61, circleCount is 2 and nearestPeriodDay is
                // start + 56.
                if (count >= periodCircle) {
                    int circleCount = count / periodCircle;
                    Calendar nearestPeriodDay = (Calendar) startDay.clone();
                    nearestPeriodDay.add(Calendar.DAY_OF_YEAR, circleCount * periodCircle);
                    Calendar nearestEndPeriodDay = (Calendar) nearestPeriodDay.clone();
                    nearestEndPeriodDay.add(Calendar.DAY_OF_YEAR, periodDuration - 1);
                    // With circle 28 and duration 5, measured from nearestPeriodDay: ovulation is
                    // at 28 - 14 = 14, nextPailuanStart at 9, nextPailuanEnd at 14 + 4 = 18, and
                    // nextNextPeriod, the last status-2 day, at 9 + 2 = 11.
                    Calendar nearestPailuanDay = (Calendar) nearestPeriodDay.clone();
                    nearestPailuanDay.add(Calendar.DAY_OF_YEAR, periodCircle);
                    nearestPailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar nextPailuanStart = (Calendar) nearestPailuanDay.clone();
                    nextPailuanStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar nextPailuanEnd = (Calendar) nearestPailuanDay.clone();
                    nextPailuanEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    Calendar nextNextPeriod = (Calendar) nextPailuanStart.clone();
                    nextNextPeriod.add(Calendar.DAY_OF_YEAR, 2);
                    // Counts from the folded period's end minus one. With the period ending at
                    // offset 60, offset 61 gets 0.
                    int index = DateUtils2.daysBetweenCalendars(nearestEndPeriodDay, operationDay) - 1;
                    // The first test compares against the recorded start, which this branch has
                    // already passed, so status 2 covers every day up to nextNextPeriod.
                    if (DateUtils2.daysBetweenCalendars(startDay, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, nextNextPeriod) >= 0) {
                        statusModel.status = 2;
                        statusModel.index = index;
                        return statusModel;
                    } else {
                        // Status 3 covers nextPailuanStart + 3 through + 9, which is offsets 12 to
                        // 18 in the 28-day example, with index 0 on offset 12. Offsets 9 to 11
                        // already went to status 2.
                        Calendar anquanqiStart = (Calendar) nextPailuanStart.clone();
                        anquanqiStart.add(Calendar.DAY_OF_YEAR, 3);
                        Calendar anquanqiEnd = (Calendar) nextPailuanStart.clone();
                        anquanqiEnd.add(Calendar.DAY_OF_YEAR, 9);
                        int index_anquanqi = DateUtils2.daysBetweenCalendars(anquanqiStart, operationDay);
                        if (DateUtils2.daysBetweenCalendars(anquanqiStart, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, anquanqiEnd) >= 0) {
                            statusModel.status = 3;
                            statusModel.index = index_anquanqi;
                            return statusModel;
                        } else {
                            // Status 4 runs from the window end to the next period start, offsets
                            // 18 to 28. Offset 18 is already status 3 and offset 28 is a period
                            // day, so the first index returned is 0 on offset 19.
                            Calendar nextMenstrualPeriod = (Calendar) nearestPeriodDay.clone();
                            nextMenstrualPeriod.add(Calendar.DAY_OF_YEAR, periodCircle);
                            int index_yueJingQi = DateUtils2.daysBetweenCalendars(nextPailuanEnd, operationDay) - 1;
                            if (DateUtils2.daysBetweenCalendars(nextPailuanEnd, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, nextMenstrualPeriod) >= 0) {
                                statusModel.status = 4;
                                statusModel.index = index_yueJingQi;
                                return statusModel;
                            }
                        }
                    }

                } else {
                    // Applies the same layout to a day still inside the first cycle, measured from
                    // startDay itself.
                    Calendar nearestPailuanDay = (Calendar) startDay.clone();
                    nearestPailuanDay.add(Calendar.DAY_OF_YEAR, periodCircle);
                    nearestPailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar nextPailuanStart = (Calendar) nearestPailuanDay.clone();
                    nextPailuanStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar nextPailuanEnd = (Calendar) nearestPailuanDay.clone();
                    nextPailuanEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    Calendar nextNextPeriod = (Calendar) nextPailuanStart.clone();
                    nextNextPeriod.add(Calendar.DAY_OF_YEAR, 2);
                    // Here the index counts from the recorded period's end, so with duration 5
                    // offset 5 gives 5 - 4 - 1 = 0.
                    int index = DateUtils2.daysBetweenCalendars(pailuanDay, operationDay) - 1;
                    if (DateUtils2.daysBetweenCalendars(startDay, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, nextNextPeriod) >= 0) {
                        statusModel.status = 2;
                        statusModel.index = index;
                        return statusModel;
                    } else {
                        Calendar anquanqiStart = (Calendar) nextPailuanStart.clone();
                        anquanqiStart.add(Calendar.DAY_OF_YEAR, 3);
                        Calendar anquanqiEnd = (Calendar) nextPailuanStart.clone();
                        anquanqiEnd.add(Calendar.DAY_OF_YEAR, 9);
                        int index_anquanqi = DateUtils2.daysBetweenCalendars(anquanqiStart, operationDay);
                        if (DateUtils2.daysBetweenCalendars(anquanqiStart, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, anquanqiEnd) >= 0) {
                            statusModel.status = 3;
                            statusModel.index = index_anquanqi;
                            return statusModel;
                        } else {
                            Calendar nextMenstrualPeriod = (Calendar) startDay.clone();
                            nextMenstrualPeriod.add(Calendar.DAY_OF_YEAR, periodCircle);
                            int index_yueJingQi = DateUtils2.daysBetweenCalendars(nextPailuanEnd, operationDay) - 1;
                            if (DateUtils2.daysBetweenCalendars(nextPailuanEnd, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, nextMenstrualPeriod) >= 0) {
                                statusModel.status = 4;
                                statusModel.index = index_yueJingQi;
                                return statusModel;
                            }
                        }
                    }
                }
            }
        }

        // Reached when no status applied, for example for a day before the recorded start. status
        // and index keep StatusModel's defaults.
        return statusModel;
    }

    /**
     * 获取当前状态+下标
     *
     * @param day
     * @param circle
     * @param duration
     * @param lastPeroid
     */
    public StatusModel getStatusAndIndex(Calendar day, int circle, int duration, Calendar lastPeroid) {
        // Parameter-based counterpart of getStatusByRecord, with the same window layout and status
        // codes. lastPeroid must be non-null, because it is cloned outside any try.
        StatusModel statusModel = new StatusModel();
        int nCircle = circle;
        // Only the window arithmetic uses the 28-day fallback. isInPeriod and getIndexInPeriod get
        // the raw circle, and with circle 0 their modulo throws, which their catch blocks turn
        // into false and -1. Only the recorded period itself then counts as status 1.
        if (nCircle == 0) {
            nCircle = 28;
        }
        Calendar pailuanDay = (Calendar) lastPeroid.clone();
        pailuanDay.add(Calendar.DAY_OF_YEAR, duration - 1);
        if (isInPeriod(day, circle, duration, lastPeroid)) {
            int result = getIndexInPeriod(day, circle, duration, lastPeroid);
            LogUtil.debug(logTag, "-->getStatusAndIndex 调理安神期：" + result);
            statusModel.status = 1;
            statusModel.index = result;
            return statusModel;
        } else {
            // count > 0 means the day is after the recorded period's last day. Otherwise, with
            // duration of at least 1, it is before lastPeroid, and only a debug line is written.
            int count = DateUtils2.daysBetweenCalendars(pailuanDay, day);
            LogUtil.debug(logTag, "getStatusAndIndex 距离结束：" + count);
            if (count > 0) {
                int startCount = DateUtils2.daysBetweenCalendars(lastPeroid, day);
                LogUtil.debug(logTag, "getStatusAndIndex 距离开始：" + startCount);
                // With nCircle 28 and duration 5, a day 40 days after lastPeroid folds to start
                // +28, end +32, pailuan +42, preStart +37, preEnd +46 and nextStart +39. Offset 40
                // is past nextStart and equals paiStart = +40, so it gets status 3 with index_pai
                // 0.
                if (startCount >= nCircle) {
                    int circleCount = startCount / nCircle;
                    Calendar start = (Calendar) lastPeroid.clone();
                    start.add(Calendar.DAY_OF_YEAR, circleCount * nCircle);
                    Calendar end = (Calendar) start.clone();
                    end.add(Calendar.DAY_OF_YEAR, duration - 1);
                    Calendar pailuan = (Calendar) start.clone();
                    pailuan.add(Calendar.DAY_OF_YEAR, nCircle);
                    pailuan.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar preStart = (Calendar) pailuan.clone();
                    preStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar preEnd = (Calendar) pailuan.clone();
                    preEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    Calendar nextStart = (Calendar) preStart.clone();
                    nextStart.add(Calendar.DAY_OF_YEAR, 2);
                    int index = DateUtils2.daysBetweenCalendars(end, day) - 1;
                    if (DateUtils2.daysBetweenCalendars(lastPeroid, day) >= 0 && DateUtils2.daysBetweenCalendars(day, nextStart) >= 0) {
                        statusModel.status = 2;
                        statusModel.index = index;
                        return statusModel;
                    } else {
                        Calendar paiStart = (Calendar) preStart.clone();
                        paiStart.add(Calendar.DAY_OF_YEAR, 3);
                        Calendar paiEnd = (Calendar) preStart.clone();
                        paiEnd.add(Calendar.DAY_OF_YEAR, 9);
                        int index_pai = DateUtils2.daysBetweenCalendars(paiStart, day);
                        if (DateUtils2.daysBetweenCalendars(paiStart, day) >= 0 && DateUtils2.daysBetweenCalendars(day, paiEnd) >= 0) {
                            statusModel.status = 3;
                            statusModel.index = index_pai;
                            return statusModel;
                        } else {
                            Calendar pai_next = (Calendar) start.clone();
                            pai_next.add(Calendar.DAY_OF_YEAR, nCircle);
                            // Status 4 counts from preEnd minus one, so the day after preEnd gets
                            // 0. preEnd itself already falls in status 3, which is checked first.
                            int index_next = DateUtils2.daysBetweenCalendars(preEnd, day) - 1;
                            if (DateUtils2.daysBetweenCalendars(preEnd, day) >= 0 && DateUtils2.daysBetweenCalendars(day, pai_next) >= 0) {
                                statusModel.status = 4;
                                statusModel.index = index_next;
                                return statusModel;
                            }
                        }
                    }
                } else {
                    Calendar end = (Calendar) lastPeroid.clone();
                    end.add(Calendar.DAY_OF_YEAR, nCircle);
                    end.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar preStart = (Calendar) end.clone();
                    preStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar preEnd = (Calendar) end.clone();
                    preEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    Calendar nextStart = (Calendar) preStart.clone();
                    nextStart.add(Calendar.DAY_OF_YEAR, 2);
                    // For a first-cycle day the status-2 index counts from the recorded period's
                    // end, just as in getStatusByRecord.
                    int index = DateUtils2.daysBetweenCalendars(pailuanDay, day) - 1;
                    if (DateUtils2.daysBetweenCalendars(lastPeroid, day) >= 0 && DateUtils2.daysBetweenCalendars(day, nextStart) >= 0) {
                        statusModel.status = 2;
                        statusModel.index = index;
                        return statusModel;
                    } else {
                        Calendar paiStart = (Calendar) preStart.clone();
                        paiStart.add(Calendar.DAY_OF_YEAR, 3);
                        Calendar paiEnd = (Calendar) preStart.clone();
                        paiEnd.add(Calendar.DAY_OF_YEAR, 9);
                        int index_pai = DateUtils2.daysBetweenCalendars(paiStart, day);
                        if (DateUtils2.daysBetweenCalendars(paiStart, day) >= 0 && DateUtils2.daysBetweenCalendars(day, paiEnd) >= 0) {
                            statusModel.status = 3;
                            statusModel.index = index_pai;
                            return statusModel;
                        } else {
                            Calendar next = (Calendar) lastPeroid.clone();
                            next.add(Calendar.DAY_OF_YEAR, nCircle);
                            int index_next = DateUtils2.daysBetweenCalendars(preEnd, day) - 1;
                            if (DateUtils2.daysBetweenCalendars(preEnd, day) >= 0 && DateUtils2.daysBetweenCalendars(day, next) >= 0) {
                                statusModel.status = 4;
                                statusModel.index = index_next;
                                return statusModel;
                            }
                        }
                    }
                }
            }else {
                LogUtil.debug(logTag,"getStatusAndIndex 异常，当天在最后一次经期之前");
            }
        }
        // Returned with default fields for a day before lastPeroid or one that matched no window.
        return statusModel;
    }

    /**
     * 获取状态描述
     *
     * @param day
     * @param circle
     * @param duration
     * @param lastPeroid
     * @param ovulationRemained
     */
    public String getStatusDescription(Calendar day, int circle, int duration, Calendar lastPeroid, int ovulationRemained) {
        // Picks the text in a fixed order: period day, then ovulation day, then the countdown. A
        // negative ovulationRemained is the days left before this cycle's ovulation and is shown
        // as its absolute value. Zero or positive is the wait for the following cycle's ovulation.
        // The period text is 1-based, so index 2 reads as day 3.
        if (isInPeriod(day, circle, duration, lastPeroid)) {
            return StringUtils.concat("今天是月经期第",
                    getIndexInPeriod(day, circle, duration, lastPeroid) + 1, "天");
        } else {
            if (isOvulationDay(day, circle, duration, lastPeroid)) {
                return "今天是排卵日";
            } else {
                if (ovulationRemained < 0) {
                    return StringUtils.concat("距排卵日还有", Math.abs(ovulationRemained),
                            "天");
                } else {
                    return StringUtils.concat("距离下次排卵日还有", ovulationRemained,
                            "天");
                }
            }
        }
    }

    /**
     * 指定天描述
     *
     * @param day
     * @param circle
     * @param duration
     * @param lastPeroid
     */
    public String getDescriptionForDay(Calendar day, int circle, int duration, Calendar lastPeroid) {
        // One set of day, cycle and period arguments drives both the countdown and the period and
        // ovulation checks inside getStatusDescription.
        int ovulationRemained = getDaysUntilNextOvulation(day, circle,
                duration, lastPeroid);
        return getStatusDescription(day, circle, duration, lastPeroid, ovulationRemained);
    }

    /**
     * 获取指定日期在该经期的相对位置
     *
     * @return -1 or 0-n
     */
    public int getIndexInPeriod(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // Returns the 0-based day within the recorded period, or within a later repeat found by
        // folding the offset with the cycle length. With circle 28 and duration 5, a day 58 days
        // after lastPeriodDay gives 58 % 28 = 2. A non-period day or any exception gives -1.
        try {
            // Runs the same tests as below, so the later branches only run for days already known
            // to be period days.
            if (!isInPeriod(day, circle, duration, lastPeriodDay)) {
                LogUtil.debug(logTag, "不处于月经");
                return -1;
            }
            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
            int result = DateUtils2.daysBetweenCalendars(lastPeriodDay, day);
            if (result >= 0 && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0)
                return result;
            else {
                int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
                LogUtil.debug(logTag, "getIndexInPeroid end count:" + count
                        + "-->circle:" + circle);
                if (count > 0) {
                    // 经期外
                    int startCount = DateUtils2
                            .daysBetweenCalendars(lastPeriodDay, day);
                    LogUtil.debug(logTag, "getIndexInPeroid start count:"
                            + startCount + "-->circle:" + circle);
                    // Uses the raw circle, so with circle 0 the modulo throws and the catch leads
                    // to -1.
                    if (startCount >= circle) {
                        int circleCount = startCount % circle;
                        if (circleCount <= duration - 1) {
                            return circleCount;
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }

    /**
     * 获取距离下次排卵
     */
    private int getDaysUntilNextOvulation(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // Returns a signed countdown. It is negative or zero while this cycle's ovulation is still
        // ahead or today, and positive once ovulation has passed, meaning the wait for the next
        // cycle's ovulation. With circle 28, offset 10 gives 10 - 14 = -4, and offset 20 is 6 days
        // past ovulation and gives 28 - 6 = 22. Days of the recorded period, earlier days and
        // exceptions return -1.
        try {
            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);

            boolean insideLastMenstrualPeroid = DateUtils2.daysBetweenCalendars(lastPeriodDay, day) >= 0 && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0;
            if (insideLastMenstrualPeroid) {
                return -1;
            }
            boolean beforeLastPaiLuan = DateUtils2
                    .daysBetweenCalendars(lastPeriodDay, day) <= 0;
            if (beforeLastPaiLuan) {
                return -1;
            }

            int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
            if (count > 0) {
                // 经期外
                int startCount = DateUtils2
                        .daysBetweenCalendars(lastPeriodDay, day);
                // A first-cycle day measures from lastPeriodDay itself. A later day measures from
                // the folded start lastPeriodDay + (startCount / circle) * circle, so the same
                // rule repeats in every cycle.
                if (startCount < circle) {
                    Calendar pailuanDay = (Calendar) lastPeriodDay.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    int ovulationRemained = DateUtils2.daysBetweenCalendars(
                            pailuanDay, day);
                    if (ovulationRemained > 0) {
                        return circle - ovulationRemained;
                    } else if (ovulationRemained <= 0) {
                        return ovulationRemained;
                    }
                } else {
                    int circleCount = startCount / circle;
                    Calendar nearestStart = (Calendar) lastPeriodDay.clone();
                    nearestStart.add(Calendar.DAY_OF_YEAR, circleCount * circle);
                    Calendar nearestEndDay = (Calendar) nearestStart.clone();
                    nearestEndDay.add(Calendar.DAY_OF_YEAR, duration - 1);
                    Calendar pailuanDay = (Calendar) nearestStart.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    int ovulationRemained = DateUtils2.daysBetweenCalendars(
                            pailuanDay, day);
                    if (ovulationRemained > 0) {
                        return circle - ovulationRemained;
                    } else if (ovulationRemained <= 0) {
                        return ovulationRemained;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    /**
     * 指定天是否是排卵日
     */
    private boolean isOvulationDay(Calendar day, int circle, int duration, Calendar lastPeroid) {
        // True only when the day is exactly the ovulation day of its own cycle, cycle start +
        // circle - lutealDays, which for circle 28 is offsets 14, 42, 70 and so on. Recorded
        // period days, earlier days and exceptions give false, including circle 0 after the
        // period, where the division throws.
        try {
            Calendar nearestEndDay = (Calendar) lastPeroid.clone();
            nearestEndDay.add(Calendar.DAY_OF_YEAR, duration - 1);

            boolean insideLastMenstrualPeroid = DateUtils2
                    .daysBetweenCalendars(lastPeroid, day) >= 0
                    && DateUtils2.daysBetweenCalendars(day, nearestEndDay) >= 0;
            if (insideLastMenstrualPeroid) {
                return false;
            }
            boolean beforeLastPaiLuan = DateUtils2
                    .daysBetweenCalendars(lastPeroid, day) <= 0;
            if (beforeLastPaiLuan) {
                return false;
            }
            int count = DateUtils2.daysBetweenCalendars(nearestEndDay, day);
            if (count > 0) {
                int countAfterPeroid = DateUtils2.daysBetweenCalendars(
                        lastPeroid, day);
                if (countAfterPeroid >= circle) {
                    int circleCount = countAfterPeroid / circle;
                    Calendar periodStart = (Calendar) lastPeroid.clone();
                    periodStart.add(Calendar.DAY_OF_YEAR, circleCount * circle);
                    Calendar periodEnd = (Calendar) periodStart.clone();
                    periodEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
                    Calendar pailuanDay = (Calendar) periodStart.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    int circleDay = DateUtils2.daysBetweenCalendars(pailuanDay,
                            day);
                    if (circleDay == 0) {
                        return true;
                    }
                } else {
                    Calendar pailuanDay = (Calendar) lastPeroid.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    int circleCount = DateUtils2.daysBetweenCalendars(
                            pailuanDay, day);
                    if (circleCount == 0) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Applies the same test as isInPeriod, reading the cycle length and duration from userInfoDO
     * and the start from menstrualTimeDO. A null argument or a stored cycle of 0 ends in the catch
     * and gives false.
     */
    private boolean isInMenstrualPeriod(Calendar operationDay, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        try {
            int userCircle = userInfoDO.getPeriodCircle();
            int duration = userInfoDO.getPeriodDuration();
            Calendar startDay = menstrualTimeDO.getLastPeriodFormatCalendar();
            Calendar pailuanDay = (Calendar) startDay.clone();
            pailuanDay.add(Calendar.DAY_OF_YEAR, duration - 1);

            // 处于最后一次经期
            boolean insideLastMenstrualPeroid = DateUtils2.daysBetweenCalendars(startDay, operationDay) >= 0 && DateUtils2.daysBetweenCalendars(operationDay, pailuanDay) >= 0;
            if (insideLastMenstrualPeroid) {
                return true;
            } else {
                // Non-period days on or before the recorded start are earlier than the recorded
                // period and never count.
                boolean beforeLastPaiLuan = DateUtils2
                        .daysBetweenCalendars(startDay, operationDay) <= 0;
                if (beforeLastPaiLuan) {
                    return false;
                }
                // 经期外
                int afterPeroidDays = DateUtils2.daysBetweenCalendars(pailuanDay, operationDay);
                if (afterPeroidDays > 0) {
                    int startCount = DateUtils2
                            .daysBetweenCalendars(startDay, operationDay);
                    if (startCount >= userCircle) {
                        int circleCount = startCount % userCircle;
                        if (circleCount <= duration - 1) {
                            return true;

                        }
                    }


                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return false;
    }

    /**
     * 当天是否月经期
     */
    private boolean isInPeriod(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // With circle 28 and duration 5, offsets 0 to 4 match directly. Offset 30 gives 30 % 28 =
        // 2 and matches, while offset 33 gives 5 and does not. Days before lastPeriodDay return
        // false before any modulo is taken.
        try {
            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
            int result = DateUtils2.daysBetweenCalendars(lastPeriodDay, day);
            if (result >= 0 && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0)
                return true;
            else {
                if (result <= 0) {
                    return false;
                }
                int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
                LogUtil.debug(logTag, "isInPeroid end count:" + count
                        + "-->circle:" + circle);
                if (count > 0) {
                    // 经期外
                    int startCount = DateUtils2
                            .daysBetweenCalendars(lastPeriodDay, day);
                    LogUtil.debug(logTag, "isInPeroid start count:" + startCount
                            + "-->circle:" + circle);
                    if (startCount >= circle) {
                        int circleCount = startCount % circle;
                        if (circleCount <= duration - 1) {
                            return true;

                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        return false;
    }


    /**
     * 指定天怀孕率
     *
     * @return 0-90
     */
    public int getPregnancyRate(Calendar day, int circle, int duration, Calendar lastPeroid) {
        // Converts the phase from getCyclePhase into a percentage. Window days read
        // fertilityRates, period days read a six-entry pattern, and safe days read safePeriodRates
        // after the window or otherwise the linear formula in getSafeRateBeforeOvulation. In the
        // window and period cases, out-of-range indexes and exceptions leave rate at 0.
        int rate = 0;
        try {
            int cyclePhase = getCyclePhase(day, circle, duration, lastPeroid);
            switch (cyclePhase) {
                case 1: // 排卵期
                    // With circle 28 the window spans offsets 9 to 18, which gives indexes 0 to 9
                    // and fits the ten entries. The ovulation day at offset 14 is index 5 and
                    // reads 90.
                    int index = getIndexInOvulationPhase(day, circle,
                            duration, lastPeroid);
                    if (index < fertilityRates.length && index >= 0) {
                        rate = fertilityRates[index];
                    }
                    break;
                case 3: // 排卵日
                    rate = 90;
                    break;
                case 2: // 月经期
                    int menstrualIndex = getIndexInPeriod(day, circle,
                            duration, lastPeroid);
                    // Period indexes 0 to 5 read the pattern directly, and a longer period repeats
                    // it, so index 7 reads periodRate[1] = 3. A -1 from getIndexInPeriod leaves
                    // rate at 0.
                    int[] periodRate = new int[]{2, 3, 4, 5, 4, 3};
                    if (menstrualIndex >= periodRate.length) {
                        rate = periodRate[menstrualIndex % periodRate.length];
                    } else {
                        if (menstrualIndex >= 0) {
                            rate = periodRate[menstrualIndex];
                        }
                    }
                    break;
                case 0: // 安全期
                    // Safe days after the window get indexes 0 to 8, which are offsets 19 to 27
                    // when circle is 28. Every other safe day takes the pre-ovulation rate, and
                    // that rate is 0 for days before lastPeroid.
                    int ovulationIndex = getIndexInSafePeriodAfterOvulation(
                            day, circle, duration, lastPeroid);
                    if (ovulationIndex >= 0
                            && ovulationIndex < safePeriodRates.length) {
                        rate = safePeriodRates[ovulationIndex];
                    } else {
                        rate = getSafeRateBeforeOvulation(day, circle, duration, lastPeroid);
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rate;
    }

    /**
     * 指定天所处周期
     *
     * @return 0 安全期，1 排卵期，2 月经期，3 排卵日
     */
    public int getCyclePhase(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // Checks in this order: recorded period (2), days before lastPeriodDay (0), a folded later
        // period (2), the window from ovulation - fertileWindow to ovulation + 4 (1), then the
        // exact ovulation day (3); anything else is 0. Exceptions also give 0, including circle 0
        // after the recorded period, where the division throws.
        try {
            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);
            boolean insideLastMenstrualPeroid = DateUtils2.daysBetweenCalendars(lastPeriodDay, day) >= 0 && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0;
            if (insideLastMenstrualPeroid) {
                return 2;
            }

            boolean beforeLastPaiLuan = DateUtils2.daysBetweenCalendars(lastPeriodDay, day) <= 0;
            if (beforeLastPaiLuan) {
                return 0;
            }

            int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
            if (count > 0) {
                int startCount = DateUtils2.daysBetweenCalendars(lastPeriodDay, day);
                if (startCount >= circle) {
                    int circleCount = startCount / circle;
                    Calendar start = (Calendar) lastPeriodDay.clone();
                    start.add(Calendar.DAY_OF_YEAR, circleCount * circle);
                    Calendar end = (Calendar) start.clone();
                    end.add(Calendar.DAY_OF_YEAR, duration - 1);
                    if (DateUtils2.daysBetweenCalendars(start, day) >= 0 && DateUtils2.daysBetweenCalendars(day, end) >= 0) {
                        return 2;
                    }
                    Calendar pailuan = (Calendar) start.clone();
                    pailuan.add(Calendar.DAY_OF_YEAR, circle);
                    pailuan.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar prepareStart = (Calendar) pailuan.clone();
                    prepareStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar prepareEnd = (Calendar) pailuan.clone();
                    // The window end is a fixed 4, which equals fertileWindow - 1 with the current
                    // fields. Changing fertileWindow moves only the start of this range, while the
                    // index helpers use fertileWindow - 1 for the end.
                    prepareEnd.add(Calendar.DAY_OF_YEAR, 4);
                    boolean isBetweenPrepareStartAndEnd = DateUtils2.daysBetweenCalendars(prepareStart, day) >= 0 && DateUtils2.daysBetweenCalendars(day, prepareEnd) >= 0;
                    if (isBetweenPrepareStartAndEnd) {
                        return 1;
                    }
                    int circleCount2 = DateUtils2.daysBetweenCalendars(pailuan, day);
                    if (circleCount2 == 0) {
                        return 3;
                    }
                } else {
                    Calendar pailuan = (Calendar) lastPeriodDay.clone();
                    pailuan.add(Calendar.DAY_OF_YEAR, circle);
                    pailuan.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar prepareStart = (Calendar) pailuan.clone();
                    prepareStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar prepareEnd = (Calendar) pailuan.clone();
                    prepareEnd.add(Calendar.DAY_OF_YEAR, 4);
                    boolean insidePrepareTime = DateUtils2.daysBetweenCalendars(prepareStart, day) >= 0 && DateUtils2.daysBetweenCalendars(day, prepareEnd) >= 0;
                    if (insidePrepareTime) {
                        return 1;
                    }
                    int circleCount = DateUtils2.daysBetweenCalendars(pailuan, day);
                    if (circleCount == 0) {
                        return 3;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return 0;
    }

    /**
     * 获取指定某天相对于排卵期的下标
     */
    public int getIndexInOvulationPhase(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // Returns the signed offset from the window start of the day's own cycle and does not
        // check the window end. With circle 28, offset 9 gives 0, offset 14 gives 5 and offset 25
        // gives 16, so callers must bound it. Recorded period days, earlier days and exceptions
        // return -1.
        try {
            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);

            // 处于最后一次月经
            boolean insideLastMenstrualPeroid = DateUtils2.daysBetweenCalendars(lastPeriodDay, day) >= 0 && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0;
            if (insideLastMenstrualPeroid) {
                return -1;
            }

            // 在最后一次月经期间之前
            boolean beforeLastPaiLuan = DateUtils2.daysBetweenCalendars(lastPeriodDay, day) <= 0;
            if (beforeLastPaiLuan) {
                return -1;
            }
            // 月经结束之后的天数
            int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
            if (count > 0) {
                // 月经开始到指定天数
                int startCount = DateUtils2.daysBetweenCalendars(lastPeriodDay, day);
                if (startCount >= circle) {
                    int circleCount = startCount / circle;
                    Calendar nearestStart = (Calendar) lastPeriodDay.clone();
                    nearestStart.add(Calendar.DAY_OF_YEAR, circleCount * circle);
                    Calendar nearestEndDay = (Calendar) nearestStart.clone();
                    nearestEndDay.add(Calendar.DAY_OF_YEAR, duration - 1);
                    Calendar pailuanDay = (Calendar) nearestStart.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar ovulationStart = (Calendar) pailuanDay.clone();
                    ovulationStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar ovulationEnd = (Calendar) pailuanDay.clone();
                    ovulationEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    return DateUtils2.daysBetweenCalendars(ovulationStart, day);
                } else {
                    Calendar pailuanDay = (Calendar) lastPeriodDay.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar ovulationStart = (Calendar) pailuanDay.clone();
                    ovulationStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar ovulationEnd = (Calendar) pailuanDay.clone();
                    ovulationEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    return DateUtils2.daysBetweenCalendars(ovulationStart, day);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取指定天在安全期的下标
     *
     * @param day
     * @param circle
     * @param duration
     * @param lastPeriodDay
     */
    public int getIndexInSafePeriodAfterOvulation(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // Counts days after the window end of the day's own cycle, starting at 0 on the next day.
        // With circle 28 the end is offset 18, so offset 19 gives 0 and offset 27 gives 8. Days on
        // or before the window end, recorded period days, earlier days and exceptions give -1.
        try {
            LogUtil.debug(logTag, "--->getIndexInAnquanqiAfterPailuan");

            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);

            // 处于最后一次月经
            boolean insideLastMenstrualPeroid = DateUtils2
                    .daysBetweenCalendars(lastPeriodDay, day) >= 0
                    && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0;
            if (insideLastMenstrualPeroid) {
                return -1;
            }

            // 在最后一次月经期间之前
            boolean beforeLastPaiLuan = DateUtils2
                    .daysBetweenCalendars(lastPeriodDay, day) <= 0;
            if (beforeLastPaiLuan) {
                return -1;
            }
            // 月经结束之后的天数
            int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
            LogUtil.debug(logTag, "--->getIndexInAnquanqiAfterPailuan" + "  " +
                    "end count:" + count + "-->nCircle:" + circle);
            if (count > 0) {
                // 月经开始到指定天数
                int startCount = DateUtils2
                        .daysBetweenCalendars(lastPeriodDay, day);
                LogUtil.debug(logTag, "--->getIndexInAnquanqiAfterPailuan"
                        + "  " + "start count:" + startCount);
                if (startCount >= circle) {
                    int circleCount = startCount / circle;
                    Calendar nearestStart = (Calendar) lastPeriodDay.clone();
                    nearestStart.add(Calendar.DAY_OF_YEAR, circleCount * circle);
                    Calendar nearestEndDay = (Calendar) nearestStart.clone();
                    nearestEndDay.add(Calendar.DAY_OF_YEAR, duration - 1);
                    Calendar pailuanDay = (Calendar) nearestStart.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar ovulationStart = (Calendar) pailuanDay.clone();
                    ovulationStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar ovulationEnd = (Calendar) pailuanDay.clone();
                    ovulationEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    int index = DateUtils2.daysBetweenCalendars(ovulationEnd, day) - 1;
                    if (index >= 0) {
                        return index;
                    }

                } else {
                    Calendar pailuanDay = (Calendar) lastPeriodDay.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar ovulationStart = (Calendar) pailuanDay.clone();
                    ovulationStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar ovulationEnd = (Calendar) pailuanDay.clone();
                    ovulationEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    int index = DateUtils2.daysBetweenCalendars(ovulationEnd, day) - 1;
                    if (index >= 0) {
                        return index;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }

    /**
     * 获取指定天在排卵期之前的安全几率
     */
    public int getSafeRateBeforeOvulation(Calendar day, int circle, int duration, Calendar lastPeriodDay) {
        // Rises linearly after the period end as 8.8 + daysAfterEnd * lutealDays / (safeStartCount
        // - 1), where safeStartCount is the days from period end to window start. With circle 28
        // and duration 5 that count is 9 - 4 = 5, so offset 5 gives 8.8 + 14 / 4 = 12.3, rounded
        // to 12, and offset 8 gives 8.8 + 56 / 4 = 22.8, rounded to 23. Recorded period and
        // earlier days give 0, and an exception gives -1.
        try {
            LogUtil.debug(logTag, "--->getIndexInAnquanqiBeforePailuanRate");

            Calendar nearestEnd = (Calendar) lastPeriodDay.clone();
            nearestEnd.add(Calendar.DAY_OF_YEAR, duration - 1);

            // 处于最后一次月经
            boolean insideLastMenstrualPeroid = DateUtils2
                    .daysBetweenCalendars(lastPeriodDay, day) >= 0
                    && DateUtils2.daysBetweenCalendars(day, nearestEnd) >= 0;
            if (insideLastMenstrualPeroid) {
                return 0;
            }

            // 在最后一次月经期间之前
            boolean beforeLastPaiLuan = DateUtils2
                    .daysBetweenCalendars(lastPeriodDay, day) <= 0;
            if (beforeLastPaiLuan) {
                return 0;
            }
            // 月经结束之后的天数
            int count = DateUtils2.daysBetweenCalendars(nearestEnd, day);
            if (count > 0) {
                // 月经开始到指定天数
                int startCount = DateUtils2
                        .daysBetweenCalendars(lastPeriodDay, day);
                if (startCount >= circle) {
                    int circleCount = startCount / circle;
                    Calendar nearestStart = (Calendar) lastPeriodDay.clone();
                    nearestStart.add(Calendar.DAY_OF_YEAR, circleCount * circle);
                    Calendar nearestEndDay = (Calendar) nearestStart.clone();
                    nearestEndDay.add(Calendar.DAY_OF_YEAR, duration - 1);
                    Calendar pailuanDay = (Calendar) nearestStart.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar ovulationStart = (Calendar) pailuanDay.clone();
                    ovulationStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar ovulationEnd = (Calendar) pailuanDay.clone();
                    ovulationEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    int safeStartCount = DateUtils2.daysBetweenCalendars(nearestEndDay, ovulationStart);
                    // The float casts keep the division from truncating, so 14 / 4 stays 3.5. The
                    // final multiplication by 1.0f leaves the value unchanged.
                    return roundToInt(8.8f + (((float) ((DateUtils2.daysBetweenCalendars(nearestEndDay, day) * lutealDays)) / (float) (safeStartCount - 1)) * 1.0f));
                } else {
                    Calendar pailuanDay = (Calendar) lastPeriodDay.clone();
                    pailuanDay.add(Calendar.DAY_OF_YEAR, circle);
                    pailuanDay.add(Calendar.DAY_OF_YEAR, -lutealDays);
                    Calendar ovulationStart = (Calendar) pailuanDay.clone();
                    ovulationStart.add(Calendar.DAY_OF_YEAR, -fertileWindow);
                    Calendar ovulationEnd = (Calendar) pailuanDay.clone();
                    ovulationEnd.add(Calendar.DAY_OF_YEAR, fertileWindow - 1);
                    int safeStartCount = DateUtils2.daysBetweenCalendars(nearestEnd, ovulationStart);
                    return roundToInt(8.8f + (((float) (lutealDays * (DateUtils2.daysBetweenCalendars(nearestEnd, day))) / (float) (safeStartCount - 1)) * 1.0f));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }


    /**
     * Counts whole 30-day blocks from groupStartDate to circleStartTotals, with integer division
     * truncating toward zero: 65 days gives 2, 29 gives 0 and -45 gives -1.
     */
    public int getDaysUntilOvulationGap(Calendar circleStartTotals, Calendar groupStartDate) {
        return DateUtils2.daysBetweenCalendars(groupStartDate, circleStartTotals) / 30;
    }


    /**
     * Builds the status-4 row for a day at least a full cycle past the period start. planDate is
     * moved forward by circleDay in place, and the index is the days from there to now plus 10,
     * capped at 32. For example, 5 days gives 15, and 30 days gives 40, capped to 32. The second
     * row is always [1, 1].
     */
    private int[][] buildStatusTableForDate(Calendar planDate, int circleDay) {
        int[][] statusTable = new int[2][2];
        planDate.add(Calendar.DAY_OF_YEAR, circleDay);
        int daysFromWarmToCurrentDate = DateUtils2.daysBetweenCalendars(planDate, Calendar.getInstance());
        statusTable[0][0] = 4;
        statusTable[0][1] = daysFromWarmToCurrentDate + 10;
        statusTable[0][1] = statusTable[0][1] >= 33 ? 32 : statusTable[0][1];
        statusTable[1][0] = 1;
        statusTable[1][1] = 1;
        return statusTable;
    }

    /**
     * 获取状态表
     *
     * @param circleDay
     * @param duration
     * @param date
     * @param headAvat
     */
    public int[][] buildStatusTable(int circleDay, int duration, Calendar date, Calendar headAvat) {
        // Returns two [status, index] rows using the codes 1 to 4 from getStatusByRecord. Row 0 is
        // for today and row 1 for the following day, as the +1 and rollover cases below show. date
        // is the period start, duration its length and circleDay the cycle length.
        int[][] statusTable = new int[2][2];
        Calendar endDate = (Calendar) date.clone();
        endDate.add(Calendar.DAY_OF_YEAR, duration - 1);

        if (headAvat != null) {
            //若最新经期晚于本次经期结束，则以最新经期为准
            boolean anchorFupdateToLatestDate = (DateUtils2.daysBetweenCalendars(endDate, headAvat)) > 0;
            if (anchorFupdateToLatestDate) {
                // Both replacements are clones, so the callers' objects stay untouched here. With
                // duration 5, a headAvat on the 20th sets the period to the 16th through the 20th.
                endDate = (Calendar) headAvat.clone();
                date = (Calendar) endDate.clone();
                date.add(Calendar.DAY_OF_YEAR, 1 - duration);
            }
        }


        //距经期开始已超过一个周期，则直接推算
        if (DateUtils2.daysBetweenCalendars(date, Calendar.getInstance()) >= circleDay) {
            // Unless headAvat replaced it above, date is still the caller's Calendar, and
            // buildStatusTableForDate moves it forward in place.
            return buildStatusTableForDate(date, circleDay);
        } else if (DateUtils2.daysBetweenCalendars(Calendar.getInstance(), endDate) >= 0) {
            //处于经期内
            int daysFromInVariedDateToCurrentDate = DateUtils2.daysBetweenCalendars(Calendar.getInstance(), endDate);
            // The day index is 1-based, so on the period start row 0 is [1, 1]. On the last period
            // day the next row becomes [2, 1]; otherwise it is [1, index + 1].
            statusTable[0][0] = 1;
            statusTable[0][1] = DateUtils2.daysBetweenCalendars(date, Calendar.getInstance()) + 1;
            if (daysFromInVariedDateToCurrentDate == 0) {
                statusTable[1][0] = 2;
                statusTable[1][1] = 1;
            } else {
                statusTable[1][0] = 1;
                statusTable[1][1] = statusTable[0][1] + 1;
            }

        } else {
            /*
             * 状态：1 经期，2 经期后，3 排卵期，4 排卵期后
            */
            Calendar futureAvatDate = DateUtils2.nextOccurrenceFromNow(date, circleDay);
            // absCircleDay is the day count from today to the date nextOccurrenceFromNow returns.
            // The bands use preOvulationLimit = 16: more than 16 days left is status 2, 10 to 16
            // days is status 3, and fewer than 10 is status 4.
            int absCircleDay = DateUtils2.daysBetweenCalendars(Calendar.getInstance(), futureAvatDate);
            if (absCircleDay > preOvulationLimit) {
                /*尚未进入排卵期*/
                statusTable[0][0] = 2;
                Calendar lastPaiDate = (Calendar) endDate.clone();
                // When more than a cycle has passed since endDate, the index is taken from the
                // countdown, circleDay - duration - absCircleDay + 1, for example 28 - 5 - 20 + 1
                // = 4. Otherwise it is the days since endDate, so 3 days after the period end
                // gives 3.
                if (DateUtils2.daysBetweenCalendars(lastPaiDate, Calendar.getInstance()) > circleDay) {
                    statusTable[0][1] = circleDay - duration - absCircleDay + 1;
                } else {
                    statusTable[0][1] = DateUtils2.daysBetweenCalendars(lastPaiDate, Calendar.getInstance());
                }

                statusTable[1][0] = 2;
                statusTable[1][1] = statusTable[0][1] + 1;
            } else if (absCircleDay <= preOvulationLimit && absCircleDay >= preOvulationLimit - 6) {
                /*处于排卵期*/
                statusTable[0][0] = 3;
                // The status-3 index runs from 1 at 16 days left to 7 at 10 days left. At exactly
                // 10 days left the next row rolls over to [4, 1].
                statusTable[0][1] = preOvulationLimit - absCircleDay + 1;
                if (absCircleDay == preOvulationLimit - 6) {
                    statusTable[1][0] = 4;
                    statusTable[1][1] = 1;
                } else {
                    statusTable[1][0] = 3;
                    statusTable[1][1] = statusTable[0][1] + 1;
                }
            } else {
                /*排卵期之后*/
                statusTable[0][0] = 4;
                // The status-4 index is 10 - absCircleDay, from 1 at 9 days left to 9 at 1 day
                // left. At 1 day left the next row rolls over to [1, 1].
                statusTable[0][1] = (preOvulationLimit - 6) - absCircleDay;
                if (absCircleDay == 1) {
                    statusTable[1][0] = 1;
                    statusTable[1][1] = 1;
                } else {
                    statusTable[1][0] = 4;
                    statusTable[1][1] = statusTable[0][1] + 1;
                }
            }
        }
        return statusTable;
    }

    /**
     * 获取某天的孕龄
     *
     * @return 孕周、孕天、总天数
     */
    public static int[] getGestationWeekInfo(Calendar day) {
        // The total is gestationDays minus the days from today to day, clamped to the range 1 to
        // gestationDays + 14 = 294, then split into weeks and days. A day 140 days ahead gives
        // {20, 0, 140}, and a null day ends at 1 through the lower clamp.
        int scs = 0;
        if (day != null) {
            scs = gestationDays - DateUtils2.daysBetweenCalendars(Calendar.getInstance(), day);
        }
        if (scs <= 0) {
            scs = 1;
        } else if (scs > gestationDays + 14) {
            scs = gestationDays + 14;
        }
        return toWeekAndDay(scs);
    }

    /**
     * Integer division splits the count, so 45 gives {6, 3, 45}. Negative input yields
     * non-positive parts, for example -10 gives {-1, -3, -10}.
     */
    public static int[] toWeekAndDay(int days) {
        return new int[]{days / 7, days % 7, days};
    }

    /**
     * Returns {years, months, days} for day1 minus day2. It borrows a month when the day-of-month
     * difference is negative and a year when the month difference is negative. A null day2 means
     * now, both inputs are cloned before use, and day1 must be non-null.
     */
    public static int[] getDateDifference(Calendar day1, Calendar day2) {
        int[] dates = new int[3];
        if (day2 == null) {
            day2 = Calendar.getInstance();
        }
        day2 = (Calendar) day2.clone();
        Calendar day1Clone = (Calendar) day1.clone();
        int day2Day = day2.get(Calendar.DAY_OF_MONTH);
        int firstEndDay = day1Clone.get(Calendar.DAY_OF_MONTH) - day2Day;
        int firstEndMonth = 0;
        int firstEndYear = 0;

        int month1 = day1Clone.get(Calendar.MONTH);
        int month2 = day2.get(Calendar.MONTH);

        firstEndMonth = month1 - month2;
        int year1 = day1Clone.get(Calendar.YEAR);
        int year2 = day2.get(Calendar.YEAR);
        firstEndYear = year1 - year2;

        // A borrow adds the length of the month before day1's month, or day2's day of month if
        // that is larger. March 10 against January 20 of a non-leap year gives -10 + 28 = 18 days
        // and 2 - 0 - 1 = 1 month, so {0, 1, 18}.
        if (firstEndDay < 0) {
            firstEndMonth -= 1;
            day1Clone.add(Calendar.MONTH, -1);
            int maxMonth = day1Clone.getActualMaximum(Calendar.DAY_OF_MONTH);

            firstEndDay += maxMonth < day2Day ? day2Day : maxMonth;
        }

        // February against the prior November with equal days gives 1 - 10 = -9 months. This
        // becomes 3 with one year taken off, so the years are 1 - 1 = 0.
        if (firstEndMonth < 0) {
            firstEndMonth += 12;
            firstEndMonth %= 12;
            firstEndYear -= 1;
        }
        int day1year = day1Clone.get(Calendar.YEAR);
        int currentYear = day2.get(Calendar.YEAR);
        // The year is read after a possible borrow moved day1Clone back a month. With equal years
        // and no whole month, one day is added, so March 15 against March 10 gives {0, 0, 6}.
        if (day1year == currentYear && firstEndMonth == 0) {
            firstEndDay++;
        }
        dates[0] = firstEndYear;
        dates[1] = firstEndMonth;
        dates[2] = firstEndDay;
        return dates;
    }

    /**
     * 获取指定某天相对于月经期的下标
     *
     * @return -1 or 0-n
     */
    public int getIndexInMenstruation(Calendar operationDay, UserInfoDO userInfoDO, MenstrualTimeDO menstrualTimeDO) {
        // Applies the same folding as getIndexInPeriod, with the cycle and duration from
        // userInfoDO and the start from menstrualTimeDO. With a 28-day cycle, a period of at least
        // 2 days and a day 57 days after the start, the result is 57 % 28 = 1. Non-period days and
        // exceptions give -1.
        try {
            boolean insideLastMenstrualPeroid = isInMenstrualPeriod(operationDay, userInfoDO, menstrualTimeDO);
            if (!insideLastMenstrualPeroid) {
                return -1;
            }
            int userCircle = userInfoDO.getPeriodCircle();
            int duration = userInfoDO.getPeriodDuration();
            Calendar startDay = menstrualTimeDO.getLastPeriodFormatCalendar();
            Calendar pailuanDay = (Calendar) startDay.clone();
            pailuanDay.add(Calendar.DAY_OF_YEAR, duration - 1);

            int result = DateUtils2.daysBetweenCalendars(startDay, operationDay);
            if (result >= 0 && DateUtils2.daysBetweenCalendars(operationDay, pailuanDay) >= 0)
                return result;
            else {
                // 经期外
                int afterPeroidDays = DateUtils2.daysBetweenCalendars(pailuanDay, operationDay);
                if (afterPeroidDays > 0) {
                    int startCount = DateUtils2.daysBetweenCalendars(startDay, operationDay);
                    if (startCount >= userCircle) {
                        int circleCount = startCount % userCircle;
                        if (circleCount <= duration - 1) {
                            return circleCount;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return -1;
    }

    /**
     * 简单四舍五入取整
     */
    public int roundToInt(float f) {
        // Adds 0.5 and truncates toward zero. Non-negative input rounds half up (12.5 gives 13,
        // 12.3 gives 12), while negative input moves toward zero, so -1.2 gives 0.
        return (int) (f + 0.5f);
    }

    /** The whole months from day2 to day1 (see getDateDifference). */
    public int getMonthsBetween(Calendar day1, Calendar day2) {
        // Converts the year part to months and drops the days, so {1, 2, 18} gives 14.
        int[] difference = getDateDifference(day1, day2);
        return difference[0] * 12 + difference[1];
    }
}
