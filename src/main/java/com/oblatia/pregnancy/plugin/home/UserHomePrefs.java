/*
 * Keeps home-page settings for each user in a key-value store named by a prefix plus the real user
 * id. The store is chosen at construction and changes only when refreshPrefs reopens it and then
 * runs migration. Getters return fixed defaults when a key is absent. migrateLegacyPrefs copies
 * FileStoreProxy values in one time per user store, guarded by that store's own "sp_version". The
 * delivery-class lists are strings of entries, each followed by "-", that only grow through
 * duplicate-checked appends unless replaced whole.
 */
package com.oblatia.pregnancy.plugin.home;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.data.HomeBabyBornDO;
import com.oblatia.pregnancy.plugin.proxy.PregnancyHome2SeeyouStub;

import java.util.Locale;

/**
 * 每个用户独立的一些首页信息，这里没有类似myPrfs缓存到内存
 *
 */
public class UserHomePrefs {

    private static final String USER_PREFS_PREFIX = "pregnancy_home_user_";

    private static final String SP_VERSION_KEY = "sp_version";

    /**
     * 是否能够提醒自己关心的人
     **/
    private static final String CAN_EXPOSURE_RECENT_ATTENTION_KEY = "CanExposureForRecentAttentation";

    /**
     * 是否有提醒浮窗权限
     **/
    private static final String HAS_WARN_MUSIC_OVERLAY_PERMISSION_KEY = "has_warn_music_overlay_permission";

    /**
     * 上一次故事提醒点击时间(毫秒)
     **/
    private static final String STORY_NOTICE_TIMESTAMP_KEY = "story_notice_timestamp";

    /**
     * 故事提醒点击次数
     **/
    private static final String STORY_NOTICE_TIMES_KEY = "story_notice_times";

    /**
     * 宝宝出生时间的隐藏策略
     **/
    private static final String HIDE_BABY_BORN_ITEM_TIME_KEY = "hide_baby_born_item_time";


    /**
     * 母亲课堂过后变成产前产后
     **/
    private static final String MOTHER_BABY_BEFORE_SIX_KEY = "mother_baby_before_six";
    private static final String MOTHER_BABY_AFTER_SIX_KEY = "mother_baby_after_six";

    //分娩课堂已学习的天数：学习ID + "-"
    private static final String MOTHER_CLASS_FINISHED_DAYS_KEY = "mother_class_has_finished_days";

    //分娩课堂打卡后未上传成功的天数：天数 + "-"
    private static final String UN_UPLOAD_PARENTING_INFO_KEY = "mother_class_un_upload_parenting_info";
    private static final String LAST_REQUEST_HOME_DATA_TIME_KEY = "last_request_home_data_time";

    /**
     * Points at the store of the user resolved at the last initPrefs call; every accessor reads
     * and writes through it.
     */
    private MMKVStore prefs;

    private UserHomePrefs() {
        initPrefs();
    }

    private void initPrefs() {
        // Uses getUserIdReal for the store name, whereas migration builds its legacy key from
        // getUserId.
        long userId = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getUserIdReal();
        prefs = new MMKVStore(AppContext.getContext(), USER_PREFS_PREFIX + userId, false);
    }

    private static class InstanceHolder {
        private static final UserHomePrefs INSTANCE = new UserHomePrefs();
    }

    public static UserHomePrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // sp版本控制
    public int getSpVersion() {
        return prefs.getInt(SP_VERSION_KEY, 0);
    }

    public void setSpVersion(int version) {
        prefs.putInt(SP_VERSION_KEY, version);
    }


    /**
     * 是否能够提醒自己关心的人
     */
    public boolean isCanExposureForRecentAttention() {
        // Defaults to true when nothing is stored.
        return prefs.getBoolean(CAN_EXPOSURE_RECENT_ATTENTION_KEY, true);
    }

    public void setCanExposureForRecentAttention(boolean noticeAttention) {
        prefs.putBoolean(CAN_EXPOSURE_RECENT_ATTENTION_KEY, noticeAttention);

    }

    // 允许音乐提醒弹框
    public boolean isHasWarnedMusicOverlayPermission() {
        return prefs.getBoolean(HAS_WARN_MUSIC_OVERLAY_PERMISSION_KEY, false);
    }

    public void setHasWarnedMusicOverlayPermission(boolean hasWarn) {
        prefs.putBoolean(HAS_WARN_MUSIC_OVERLAY_PERMISSION_KEY, hasWarn);
    }

    // 故事提醒点击时间
    public long getStoryNoticeTimestamp() {
        return prefs.getLong(STORY_NOTICE_TIMESTAMP_KEY, 0);
    }

    public void setStoryNoticeTimestamp(long timeMillis) {
        prefs.putLong(STORY_NOTICE_TIMESTAMP_KEY, timeMillis);
    }

    // 故事提醒点击次数
    public int getStoryNoticeTimes() {
        return prefs.getInt(STORY_NOTICE_TIMES_KEY, 0);
    }

    public void setStoryNoticeTimes(int times) {
        prefs.putInt(STORY_NOTICE_TIMES_KEY, times);
    }

    // 宝宝出生时间的隐藏策略，与用户相关
    public long getHideBabyBornItemTime() {
        return prefs.getLong(HIDE_BABY_BORN_ITEM_TIME_KEY, 0);
    }

    public void setHideBabyBornItemTime(long time) {
        prefs.putLong(HIDE_BABY_BORN_ITEM_TIME_KEY, time);
    }

    // 上次从网络请求首页数据的时间，0为从未请求
    public long getLastRequestHomeDataTime() {
        return prefs.getLong(LAST_REQUEST_HOME_DATA_TIME_KEY, 0);
    }

    public void setLastRequestHomeDataTime(long time) {
        prefs.putLong(LAST_REQUEST_HOME_DATA_TIME_KEY, time);
    }

    //======================================更新缓存===================================================

    /**
     * 按当前用户重新创建缓存并迁移旧数据
     */
    public void refreshPrefs() {
        // Reopening must come first, so the version check and the copied values apply to the new
        // user's store. In the reverse order, migration would check and write the previous user's
        // store.
        initPrefs();
        migrateLegacyPrefs();
    }


    public void migrateLegacyPrefs() {
        // The version is kept per user store, so each user's legacy values are copied the first
        // time that user's store is migrated.
        if (getSpVersion() == 0) {
            long userId = ProtocolInterpreter.getDefault().create(PregnancyHome2SeeyouStub.class).getUserId();

            setCanExposureForRecentAttention(FileStoreProxy.getBoolean(CAN_EXPOSURE_RECENT_ATTENTION_KEY, true));

            setHasWarnedMusicOverlayPermission(FileStoreProxy.getBoolean(HAS_WARN_MUSIC_OVERLAY_PERMISSION_KEY, false));

            setStoryNoticeTimestamp(FileStoreProxy.getLong(STORY_NOTICE_TIMESTAMP_KEY, 0));

            setStoryNoticeTimes(FileStoreProxy.getInt(STORY_NOTICE_TIMES_KEY, 0));

            // The legacy key is the constant immediately followed by the user id's digits. For
            // example, id 42 gives the constant plus "42".
            setHideBabyBornItemTime(FileStoreProxy.getLong(String.format(Locale.getDefault(), "%s%s", HomeBabyBornDO.KEY_HIDE_BABY_BORN_ITEM_TIME, userId), 0));

            // Written last, so an interrupted migration repeats in full.
            setSpVersion(1);
        }
    }

    ////////////////////////////分娩课堂//////////////////////////////////

    /**
     * 已学习的天数，以"-"分隔
     */
    public String getMotherClassFinishedDays() {
        // An empty string means no days are recorded; otherwise every entry ends with "-", as in
        // "3-7-12-".
        return prefs.getString(MOTHER_CLASS_FINISHED_DAYS_KEY, "");

    }

    public void addMotherClassFinishedDay(String day) {
        String finishedDays = getMotherClassFinishedDays();
        // Matches whole "-" delimited entries, so day "1" is not found when only "11-" is stored.
        if (("-" + finishedDays).contains("-" + day + "-"))
            return;

        // Example: "3-7-" plus day "9" gives "3-7-9-". Adding "7" to "3-7-" returns earlier,
        // because "-3-7-" contains "-7-".
        finishedDays = finishedDays + day + "-";
        prefs.putString(MOTHER_CLASS_FINISHED_DAYS_KEY, finishedDays);
    }

    /**
     * Replaces the whole list. The string must keep the trailing "-" format, or the duplicate
     * check in addMotherClassFinishedDay stops matching the last entry.
     */
    public void setMotherClassFinishedDays(String days) {
        prefs.putString(MOTHER_CLASS_FINISHED_DAYS_KEY, days);
    }

    /**
     * 打卡后未上传成功的天数，以"-"分隔
     */
    public String getUnUploadParentingInfo() {
        return prefs.getString(UN_UPLOAD_PARENTING_INFO_KEY, "");
    }

    public void saveUnUploadParentingInfo(String parentingInfos) {
        prefs.putString(UN_UPLOAD_PARENTING_INFO_KEY, parentingInfos);
    }

    public void addUnUploadParentingInfo(String parentingInfo) {
        String parentingInfos = getUnUploadParentingInfo();
        // Same whole-entry match as for finished days: "-" is prefixed so the first entry can also
        // be matched.
        if (("-" + parentingInfos).contains("-" + parentingInfo + "-")) {
            return;
        }
        // Example: an empty list plus "20" stores "20-"; adding "20" again leaves it unchanged.
        saveUnUploadParentingInfo(parentingInfos + parentingInfo + "-");
    }
}
