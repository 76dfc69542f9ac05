/*
 * Stores one of the user's checks and also derives its times from the due date.
 * computeAntenatalCareTimeMs is the base calculation: it prefers the recorded check time and
 * otherwise builds 23:59 of the scheduled day from pregnancyStart. computeAntenatalCareDay and
 * computeNoticeTimeMs both call it and return 0 whenever it returns 0. Each of the five @Transient
 * lists has a text column beside it, and this class never converts between the two. No compute
 * method writes a field, so antenatalTime, time and noticeTime hold only what their setters put
 * there.
 */
package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.annotation.Id;
import com.oblatia.sdk.common.database.annotation.Transient;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * One of the user's antenatal checks (gcid 1 to 13), stored locally by userId and gcid: the check's
 * description from the server, the day the user was checked (gravidity_check_time, in seconds, 0
 * until set), photos, the doctor's advice and the reminder settings (days ahead, hour, minutes).
 * The lists are kept as JSON text in the table and expanded by the managers.
 */
public class AntenatalCareUserDataDO implements Serializable {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms. The L makes the multiplication long.
     */
    private static final long DAY_MS = 24L * 3600 * 1000;

    /**
     * The row's key for the database layer.
     */
    @Id
    private int columnId;
    private long userId;
    private int gcid;
    private String name;
    private String title;
    private String check_name;
    private String check_point;
    private String check_desc;
    private String brief;
    private String week_focus;
    private String ybb_week_focus;
    private String index_content;
    private String notice;
    private String doctor_url;
    private String doctor_suggest;
    private int gravidity_day_str;
    private int gravidity_day_end;
    /**
     * Seconds, not milliseconds. A non-zero value overrides the scheduled day in every compute
     * method.
     */
    private long gravidity_check_time;
    private boolean is_mark;
    private boolean hasUpload;
    private int has_photo;
    /**
     * The stored text form of check_photos. The setters of the two fields do not update each
     * other.
     */
    private String check_photosList;
    private String deleteCheckPhotoListJsonString;
    private String b_scan_info;
    private String checkItemDoListJsonString;
    private String faqDoListJsonString;
    private int remind_advance_day;
    private int remind_advance_hour;
    /**
     * Despite its name, computeNoticeTimeMs reads this value as minutes. For example, 30 adds 30 ×
     * 60 × 1000 = 1,800,000 ms.
     */
    private long remind_advance_millis;
    private long antenatalTime;
    private long time;
    private long noticeTime;
    private String noticeStr;
    private int detailPageDataVersion;

    /**
     * These five lists are left out of the stored row. Each one is null until its setter is
     * called, and it is not rebuilt from its text column by this class.
     */
    @Transient
    private List<String> check_photos;
    @Transient
    private List<String> deleteCheckPhotoList;
    @Transient
    private List<BScanDO> bScanDOList;
    @Transient
    private List<AntenatalCareCheckItemDo> checkItemDoList;
    @Transient
    private List<AntenatalCareFaqDo> faqDoList;

    /** The first day of the pregnancy: the due date less 280 days, at 00:00. */
    private static Calendar pregnancyStart(Calendar dueDate) {
        // The due date is cloned, so the caller's Calendar is never shifted.
        Calendar start = (Calendar) dueDate.clone();
        // Calendar.add carries the change across month and year boundaries, so subtracting 280
        // days stays correct near a new year.
        start.add(Calendar.DAY_OF_YEAR, -280);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        return start;
    }

    /**
     * When the check is: the day the user was checked, else 23:59 of the suggested day of its gcid
     * (checkDays holds the suggested day of each gcid, counted from the pregnancy's first day);
     * 0 when neither is known.
     */
    public long computeAntenatalCareTimeMs(Calendar dueDate, List<Integer> checkDays) {
        // A recorded check day wins even when dueDate is null. Multiplying by 1000 turns seconds
        // into milliseconds, so 1,000 s becomes 1,000,000 ms.
        if (gravidity_check_time != 0) {
            return gravidity_check_time * 1000;
        }
        // This also guards the index below. With 13 entries, gcid 14 or 0 returns 0 instead of
        // throwing.
        if (dueDate == null || checkDays == null || gcid < 1 || gcid > checkDays.size()) {
            return 0;
        }
        Calendar day = pregnancyStart(dueDate);
        // gcid is 1-based. For example, gcid 1 with checkDays[0] = 84 gives the pregnancy's first
        // day plus 84 days.
        day.add(Calendar.DAY_OF_YEAR, checkDays.get(gcid - 1));
        // Seconds and milliseconds are still 0 from pregnancyStart, so the result is exactly
        // 23:59:00.000 of that day.
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        return day.getTimeInMillis();
    }

    /** The day of the pregnancy the check falls on (0 is the first day); 0 when its time is unknown. */
    public int computeAntenatalCareDay(Calendar dueDate, List<Integer> checkDays) {
        long timeMs = computeAntenatalCareTimeMs(dueDate, checkDays);
        // A recorded time still needs dueDate here, because the day is counted from the
        // pregnancy's start.
        if (timeMs <= 0 || dueDate == null) {
            return 0;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMs);
        // Moving the time to noon makes the gap from the midnight start N days and 12 hours, so
        // the integer division lands on N. A recorded 08:00 and the scheduled 23:59 on day 84 both
        // give 84, and a daylight-saving hour cannot tip the count.
        day.set(Calendar.HOUR_OF_DAY, 12);
        return (int) ((day.getTimeInMillis() - pregnancyStart(dueDate).getTimeInMillis()) / DAY_MS);
    }

    /**
     * When to remind the user: remind_advance_day days before the check's day, at
     * remind_advance_hour o'clock and remind_advance_millis minutes (the list's picker gives
     * minutes); 0 when the check's time is unknown.
     */
    public long computeNoticeTimeMs(Calendar dueDate, List<Integer> checkDays) {
        // With no known check time there is nothing to count back from, so no reminder is set.
        long timeMs = computeAntenatalCareTimeMs(dueDate, checkDays);
        if (timeMs <= 0) {
            return 0;
        }
        Calendar notice = Calendar.getInstance();
        notice.setTimeInMillis(timeMs);
        // For example, a check at 23:59 with remind_advance_day 1, hour 20 and a value of 30 gives
        // the day before at 20:00, plus 30 minutes, which is 20:30.
        notice.add(Calendar.DAY_OF_YEAR, -remind_advance_day);
        notice.set(Calendar.HOUR_OF_DAY, remind_advance_hour);
        // The check's own 23:59 is cleared here, so only the reminder's hour and the added minutes
        // remain.
        notice.set(Calendar.MINUTE, 0);
        notice.set(Calendar.SECOND, 0);
        notice.set(Calendar.MILLISECOND, 0);
        // The field is long, so the multiplication is done in long and cannot overflow int.
        return notice.getTimeInMillis() + remind_advance_millis * 60 * 1000;
    }

    /** The reminder's text as the user set it; empty until set. */
    public String computeNoticeStr() {
        // Returns the stored field unchanged, exactly as getNoticeStr does. It computes nothing
        // from the check time.
        return noticeStr;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public List<String> getCheck_photos() {
        return check_photos;
    }

    public void setCheck_photos(List<String> check_photos) {
        this.check_photos = check_photos;
    }

    public List<String> getDeleteCheckPhotoList() {
        return deleteCheckPhotoList;
    }

    public void setDeleteCheckPhotoList(List<String> deleteCheckPhotoList) {
        this.deleteCheckPhotoList = deleteCheckPhotoList;
    }

    public List<BScanDO> getbScanDOList() {
        return bScanDOList;
    }

    public void setbScanDOList(List<BScanDO> bScanDOList) {
        this.bScanDOList = bScanDOList;
    }

    public List<AntenatalCareCheckItemDo> getCheckItemDoList() {
        return checkItemDoList;
    }

    public void setCheckItemDoList(List<AntenatalCareCheckItemDo> checkItemDoList) {
        this.checkItemDoList = checkItemDoList;
    }

    public List<AntenatalCareFaqDo> getFaqDoList() {
        return faqDoList;
    }

    public void setFaqDoList(List<AntenatalCareFaqDo> faqDoList) {
        this.faqDoList = faqDoList;
    }
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getGcid() {
        return gcid;
    }

    public void setGcid(int gcid) {
        this.gcid = gcid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public String getCheck_point() {
        return check_point;
    }

    public void setCheck_point(String check_point) {
        this.check_point = check_point;
    }

    public String getCheck_desc() {
        return check_desc;
    }

    public void setCheck_desc(String check_desc) {
        this.check_desc = check_desc;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getWeek_focus() {
        return week_focus;
    }

    public void setWeek_focus(String week_focus) {
        this.week_focus = week_focus;
    }

    public String getYbb_week_focus() {
        return ybb_week_focus;
    }

    public void setYbb_week_focus(String ybb_week_focus) {
        this.ybb_week_focus = ybb_week_focus;
    }

    public String getIndex_content() {
        return index_content;
    }

    public void setIndex_content(String index_content) {
        this.index_content = index_content;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getDoctor_url() {
        return doctor_url;
    }

    public void setDoctor_url(String doctor_url) {
        this.doctor_url = doctor_url;
    }

    public String getDoctor_suggest() {
        return doctor_suggest;
    }

    public void setDoctor_suggest(String doctor_suggest) {
        this.doctor_suggest = doctor_suggest;
    }

    public int getGravidity_day_str() {
        return gravidity_day_str;
    }

    public void setGravidity_day_str(int gravidity_day_str) {
        this.gravidity_day_str = gravidity_day_str;
    }

    public int getGravidity_day_end() {
        return gravidity_day_end;
    }

    public void setGravidity_day_end(int gravidity_day_end) {
        this.gravidity_day_end = gravidity_day_end;
    }

    public long getGravidity_check_time() {
        return gravidity_check_time;
    }

    public void setGravidity_check_time(long gravidity_check_time) {
        this.gravidity_check_time = gravidity_check_time;
    }

    /**
     * getIs_mark and isIs_mark both return is_mark, so code that looks up either getter name finds
     * one.
     */
    public boolean getIs_mark() {
        return is_mark;
    }

    public boolean isIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public boolean getHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public int getHas_photo() {
        return has_photo;
    }

    public void setHas_photo(int has_photo) {
        this.has_photo = has_photo;
    }

    public String getCheck_photosList() {
        return check_photosList;
    }

    public void setCheck_photosList(String check_photosList) {
        this.check_photosList = check_photosList;
    }

    public String getDeleteCheckPhotoListJsonString() {
        return deleteCheckPhotoListJsonString;
    }

    public void setDeleteCheckPhotoListJsonString(String deleteCheckPhotoListJsonString) {
        this.deleteCheckPhotoListJsonString = deleteCheckPhotoListJsonString;
    }

    public String getB_scan_info() {
        return b_scan_info;
    }

    public void setB_scan_info(String b_scan_info) {
        this.b_scan_info = b_scan_info;
    }

    public String getCheckItemDoListJsonString() {
        return checkItemDoListJsonString;
    }

    public void setCheckItemDoListJsonString(String checkItemDoListJsonString) {
        this.checkItemDoListJsonString = checkItemDoListJsonString;
    }

    public String getFaqDoListJsonString() {
        return faqDoListJsonString;
    }

    public void setFaqDoListJsonString(String faqDoListJsonString) {
        this.faqDoListJsonString = faqDoListJsonString;
    }

    public int getRemind_advance_day() {
        return remind_advance_day;
    }

    public void setRemind_advance_day(int remind_advance_day) {
        this.remind_advance_day = remind_advance_day;
    }

    public int getRemind_advance_hour() {
        return remind_advance_hour;
    }

    public void setRemind_advance_hour(int remind_advance_hour) {
        this.remind_advance_hour = remind_advance_hour;
    }

    public long getRemind_advance_millis() {
        return remind_advance_millis;
    }

    public void setRemind_advance_millis(long remind_advance_millis) {
        this.remind_advance_millis = remind_advance_millis;
    }

    /**
     * Set only from outside; computeAntenatalCareTimeMs does not fill it.
     */
    public long getAntenatalTime() {
        return antenatalTime;
    }

    public void setAntenatalTime(long antenatalTime) {
        this.antenatalTime = antenatalTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Separate from computeNoticeTimeMs: that method neither reads nor writes this field.
     */
    public long getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(long noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeStr() {
        return noticeStr;
    }

    public void setNoticeStr(String noticeStr) {
        this.noticeStr = noticeStr;
    }

    public int getDetailPageDataVersion() {
        return detailPageDataVersion;
    }

    public void setDetailPageDataVersion(int detailPageDataVersion) {
        this.detailPageDataVersion = detailPageDataVersion;
    }
}
