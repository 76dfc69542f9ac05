/*
 * Supplies helpers for a vaccine detail screen: turning millisecond times into calendars,
 * formatting dates and weekdays, splitting a description into titled sections, and applying an
 * edited vaccination and reminder time. saveVaccineTime stores nothing itself; it changes the
 * given VaccineDO on a local task and posts it as a type 1 VaccineController.VaccineEvent.
 */
package com.oblatia.pregnancy.plugin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.oblatia.pregnancy.data.VaccineDO;
import com.oblatia.pregnancy.plugin.manager.VaccineManager;

import dagger.Lazy;
import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class VaccineDetailController extends PregnancyToolBaseController
{
    @Inject
    Lazy<VaccineManager> manager;

    @Inject
    public VaccineDetailController()
    {
    }

    public boolean getRequester()
    {
        return getRoleMode() == 3;
    }

    public boolean isNoticeSet(Context context, long time)
    {
        return manager.get().validateVaccineTime(context, time);
    }

    /**
     * The calendar uses GregorianCalendar's default time zone and locale.
     */
    public Calendar toCalendar(long millis)
    {
        Date date = new Date(millis);
        Calendar mCa = new GregorianCalendar();
        mCa.setTime(date);
        return mCa;
    }

    /**
     * analoWhat 1 gives a pattern with hours and minutes, and any other value gives the date
     * alone. A new SimpleDateFormat with the default locale is built on each call.
     */
    public String formatDate(Calendar dt, int analoWhat)
    {
        SimpleDateFormat sdf = null;
        if (analoWhat == 1)
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        else
        {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }
        return sdf.format(dt.getTime());
    }

    public Calendar toCalendarOrNow(long millis)
    {
        // For -1, the calendar comes from Calendar.getInstance() and is set to -1 ms, the same
        // instant the other branch would give.
        if (millis == -1)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(-1);
            return cal;
        }
        else
        {
            Date date = new Date(millis);
            Calendar mCa = new GregorianCalendar();
            mCa.setTime(date);
            return mCa;
        }
    }

    public String formatWeekday(Calendar dt)
    {

        StringBuilder weekday = new StringBuilder("(星期");
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 maps Sunday to 0 and
        // 天; Monday gives "(星期一)".
        switch(dt.get(Calendar.DAY_OF_WEEK) - 1) {
            case 0:
                weekday.append("天");
                break;
            case 1:
                weekday.append("一");
                break;
            case 2:
                weekday.append("二");
                break;
            case 3:
                weekday.append("三");
                break;
            case 4:
                weekday.append("四");
                break;
            case 5:
                weekday.append("五");
                break;
            case 6:
                weekday.append("六");
                break;
        }
        weekday.append(")");
        return weekday.toString();
    }

    /**
     * 疫苗描述文本解析
     */
    public List<Map<String, String>> parseDescription(VaccineDO vaccine)
    {
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();

        if (vaccine.getV_desc() != null)
        {
            vaccine.setV_desc(vaccine.getV_desc().replace("\r", ""));
            String[] strings = vaccine.getV_desc().split("【");
            for (String string : strings)
            {
                if (TextUtils.isEmpty(string))
                { // 去除遗留空串
                    continue;
                }
                String[] details = string.split("】");
                if (details.length > 1)
                {
                    Map<String, String> row = new HashMap<String, String>();

                    // 消除描述前后空行
                    if (details[1].contains("\n\n"))
                    {
                        int start = 0;
                        // Only a blank line at the very start is cut, as two characters; a body
                        // that starts with text keeps start at 0.
                        if (details[1].indexOf("\n\n") == 0)
                        {
                            start = 2;
                        }

                        int end = details[1].lastIndexOf("\n");
                        if (end == details[1].length() - 2)
                        { // 左右都找到
                            details[1] = details[1].substring(start, end);
                            if (details[1].lastIndexOf("\n") == details[1].length() - 2)
                            {
                                details[1] = details[1].substring(0,
                                        details[1].lastIndexOf("\n"));
                            }
                        }
                        else
                        {
                            // In the example, "\n\ntext\n\n" becomes "text\n\n" here and then
                            // "text" after the trailing trim below.
                            details[1] = details[1].substring(start);
                        }
                    }

                    // Then cuts off the trailing newline or newlines. A body that does not end in
                    // a newline is kept as it is.
                    if (details[1].endsWith("\n\n"))
                    { // 存在多行的情况
                        details[1] = details[1].substring(0, details[1].length() - 2);
                    }
                    else if (details[1].endsWith("\n"))
                    {
                        details[1] = details[1].substring(0, details[1].length() - 1);
                    }

                    row.put(details[0], details[1]);
                    items.add(row);
                }
            }
        }
        return items;
    }

    /**
     * 获取某个数组中值索引比较
     */
    public int indexOfValue(int index, int[] idxs)
    {
        for (int i = 0; i < idxs.length; i++)
        {
            if (index == idxs[i])
            {
                return i;
            }
        }
        return 0;
    }

    /**
     * 保存疫苗提醒新数据
     *
     * @param alarmTime
     *            提醒时间
     */
    public void saveVaccineTime(final VaccineDO vaccine, final Calendar vaccineTime,
                                final Calendar alarmTime)
    {
        // Changes the caller's vaccineTime calendar to 23:59 on its day, leaving seconds and
        // milliseconds as they were. An alarmTime of exactly 1 ms becomes notice time -1; any
        // other value is copied.
        submitLocalTask("", new Runnable()
        {
            @Override
            public void run()
            {
                vaccineTime.set(Calendar.HOUR_OF_DAY, 23);
                vaccineTime.set(Calendar.MINUTE, 59);
                vaccine.setVaccinate_time(vaccineTime.getTimeInMillis());

                if (alarmTime.getTimeInMillis() == 1)
                {
                    vaccine.setNotice_time(-1);
                }
                else
                {
                    vaccine.setNotice_time(alarmTime.getTimeInMillis());
                }
                // Only this event carries the change; no manager or store is called here.
                EventBus.getDefault().post(new VaccineController.VaccineEvent(vaccine,
                        1));
            }
        });
    }
}
