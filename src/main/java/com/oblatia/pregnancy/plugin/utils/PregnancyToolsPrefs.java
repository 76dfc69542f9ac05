/*
 * Stores the pregnancy tools' flags and small values in MMKV files through one lazily created
 * singleton. Most keys live in a per-user file named filePrefix plus the real user id; it is held
 * in sharedPrefs and swapped by resetUserPrefs. Keys shared by all users go to a common file named
 * by filePrefix alone, opened anew on each access, and one pair of methods uses the FileStoreProxy
 * store directly. migrateOldSpData copies legacy FileStoreProxy values into both files once per
 * file, in a background task. Each key string is shared by its getter, its setter and the
 * migration, so all three must keep identical spellings.
 */
package com.oblatia.pregnancy.plugin.utils;

import android.text.TextUtils;

import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.storage.MMKVStore;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.PregnancyToolBaseController;
import com.oblatia.sdk.common.task.TaskManager;

public class PregnancyToolsPrefs {
    /**
     * Part of both file names; changing it points every method at new, empty files.
     */
    private String filePrefix = "pregnancy_tools_sharePreference_";
    /**
     * Bound to the user id read when the store was created; it follows a later user change only
     * after resetUserPrefs.
     */
    private MMKVStore sharedPrefs;

    private PregnancyToolsPrefs() {
        // The user id is read once here, on the first getInstance call, and no migration is
        // scheduled at this point.
        sharedPrefs = createUserPrefs(); // init user prefs when instance created
    }

    /**
     * The JVM creates INSTANCE on first access to this holder, which is the first getInstance
     * call, and class initialization makes that happen once even across threads.
     */
    private static class SingletonHolder {
        // 单例变量
        private final static PregnancyToolsPrefs INSTANCE = new PregnancyToolsPrefs();
    }

    public static PregnancyToolsPrefs getInstance() {
        // 获取单例
        return SingletonHolder.INSTANCE;
    }

    /**
     * 孕管辅类的公用sp，不区分用户
     */
    private MMKVStore createCommonPrefs() {
        // Returns a new MMKVStore on every call; the file name has no user id, so all users share
        // this file.
        return new MMKVStore(PregnancyToolApp.getContext(), filePrefix);
    }

    private MMKVStore createUserPrefs() {
        PregnancyToolBaseController controller = new PregnancyToolBaseController();
        // A fresh controller supplies the user id at call time, and that id is appended to the
        // prefix.
        return new MMKVStore(PregnancyToolApp.getContext(), filePrefix + controller.getRealUserId());
    }

    public void resetUserPrefs() { // 重新创建当前用户相关的文件并迁移旧数据
        sharedPrefs = createUserPrefs();
        // Migration is scheduled after the swap so that the task captures the new user's store.
        migrateOldSpData();
    }

    /**
     * 标记已使用过胎动
     */
    public void setNotFirstUseTaidong() {
        // Flags named "first" default to true until their setter stores false, so a missing key
        // reads as first use.
        sharedPrefs.putBooleanAndCommit("firstUseTaidong", false);
    }

    /**
     * 是否第一次使用胎动
     */
    public boolean isFirstUseTaidong() {
        return sharedPrefs.getBoolean("firstUseTaidong", true);
    }

    /**
     * 标记已记录过纸质产检结果
     */
    public void setNotFirstRecordPaper() {
        sharedPrefs.putBooleanAndCommit("first-record-paper", false);
    }

    /**
     * 是否首次记录纸质产检结果
     */
    public boolean isFirstRecordPaper() {
        return sharedPrefs.getBoolean("first-record-paper", true);
    }

    /**
     * 标记已进行过排卵引导
     */
    public void setOvulateGuideShown() {
        // Flags marking something as shown work the other way round: a missing key reads false and
        // the setter stores true.
        sharedPrefs.putBooleanAndCommit("key_ovulate_guide", true);
    }

    /**
     * 是否进行过排卵引导
     */
    public boolean isOvulateGuideShown() {
        return sharedPrefs.getBoolean("key_ovulate_guide", false);
    }

    /**
     * 保存删除未完成记录的状态
     */
    public void setDeleteUncompleteState(boolean deleteFlag) {
        // The key spelling must match the one in the migration, or migrated values are not found.
        sharedPrefs.putBooleanAndCommit("DeleteUmcompleteState", deleteFlag);
    }

    public boolean isDeleteUncompleteState() {
        return sharedPrefs.getBoolean("DeleteUmcompleteState", false);
    }

    /**
     * 保存今日参数，为空时不保存
     */
    public void setTodayParam(String todayParam) {
        // Null or empty input is ignored, so this method cannot clear a stored value; the getter
        // returns an empty string when nothing is stored.
        if (!TextUtils.isEmpty(todayParam)) {
            sharedPrefs.putString("today_param", todayParam);
        }
    }

    public String getTodayParam() {
        return sharedPrefs.getString("today_param", "");
    }

    public boolean isShowTaidongGuide() {
        return sharedPrefs.getBoolean("showTaidongGuide", true);
    }

    /**
     * 关闭胎动指南
     */
    public void dismissTaidongGuide() {
        sharedPrefs.putBooleanAndCommit("showTaidongGuide", false);
    }

    public boolean isShowGongSuoGuide() {
        return sharedPrefs.getBoolean("isShowGongSuoGuide", true);
    }

    /**
     * 关闭宫缩指南
     */
    public void dismissGongSuoGuide() {
        sharedPrefs.putBooleanAndCommit("isShowGongSuoGuide", false);
    }

    public void dismissExpectantPackageMoveNotice() {
        // Uses the FileStoreProxy store, not the per-user file, so all users share this flag; the
        // copy the migration writes into the user file under the same key is not read here.
        FileStoreProxy.putBoolean("ExpectantPackageMoveNotice", false);
    }

    public boolean shouldShowExpectantPackageMoveNotice() {
        return FileStoreProxy.getBoolean("ExpectantPackageMoveNotice", true);
    }

    public boolean isChunyuLoggedIn() {
        return sharedPrefs.getBoolean("ChunyuLoginState", false);
    }

    public void setChunyuLoggedIn() {
        sharedPrefs.putBooleanAndCommit("ChunyuLoginState", true);
    }

    public void setChoiceHospital(String gsonHospital) {
        sharedPrefs.putString("saveChoiceHospital", gsonHospital);
    }

    public String getChoiceHospital() {
        return sharedPrefs.getString("saveChoiceHospital", "");
    }

    public boolean isFirstCollect() {
        return sharedPrefs.getBoolean("FirstCollect", true);
    }

    public void setNotFirstCollect() {
        sharedPrefs.putBooleanAndCommit("FirstCollect", false);
    }

    /**
     * 上次提醒打开通知的时间
     */
    public void setLastRemindOpenNotifyTime(long currentTime) {
        sharedPrefs.putLong("last_remind_open_notify_time", currentTime);
    }

    /**
     * 上次提醒打开通知的时间
     *
     * @return 时间戳
     */
    public Long getLastRemindOpenNotifyTime() {
        // Returns 0 when no time has been stored.
        return sharedPrefs.getLong("last_remind_open_notify_time", PregnancyToolApp.getContext(), 0L);
    }


    /**
     * 记录产前提醒A/B测试的时间
     */
    public void setAntenatalRemindTime(String time) {
        sharedPrefs.putString("A/B_antenatal_remind_time", time);
    }

    public String getAntenatalRemindTime() {
        // Unlike the other string getters, this one defaults to null, so callers must handle a
        // missing value.
        return sharedPrefs.getString("A/B_antenatal_remind_time", null);
    }

    /**
     * 标识xmly曾经使用过备用域名请求数据
     */
    public void setXmlyUsedStandbyHost() {
        // From here, most keys use the common file, shared across user ids.
        createCommonPrefs().putBooleanAndCommit("xmly_used_standby_host", true);
    }

    /**
     * xmly【是否曾经使用过备用域名请求数据】
     *
     * @return 已经用过标识
     */
    public boolean isXmlyUsedStandbyHost() {
        return createCommonPrefs().getBoolean("xmly_used_standby_host", false);
    }

    /**
     * 设置获取媒体token时的时间戳
     */
    public void setMediaTokenTimestampValidity(long validity) {
        createCommonPrefs().putLong("media_token_timestamp_validity", validity);
    }

    /**
     * 获取媒体token时的时间戳
     */
    public long getMediaTokenTimestampValidity() {
        return createCommonPrefs().getLong("media_token_timestamp_validity", PregnancyToolApp.getContext(), 0);
    }

    /**
     * 设置媒体token，为空时不保存
     */
    public void setMediaToken(String token) {
        // Empty tokens are skipped, leaving any stored token in place.
        if (!TextUtils.isEmpty(token)) {
            createCommonPrefs().putString("media_token", token);
        }
    }

    /**
     * 获取媒体token
     */
    public String getMediaToken() {
        return createCommonPrefs().getString("media_token", "");
    }

    public boolean isBscanFixNeeded() {
        // Defaults to true, so a fix counts as needed until clearBscanFixNeeded runs.
        return createCommonPrefs().getBoolean("isNeedFixBscan", true);
    }

    public void clearBscanFixNeeded() {
        createCommonPrefs().putBooleanAndCommit("isNeedFixBscan", false);
    }

    public boolean isFirstClickExpectantPackagePrepare() {
        return createCommonPrefs().getBoolean("isFirstClickExpectantPackagePrepare", true);
    }

    /**
     * Unlike the one-way markers, this setter takes its value, so it can set the flag back to
     * true.
     */
    public void setFirstClickExpectantPackagePrepare(boolean isFirstClickExpectantPackagePrepare) {
        createCommonPrefs().putBooleanAndCommit("isFirstClickExpectantPackagePrepare", isFirstClickExpectantPackagePrepare);
    }

    // setter and getter for FloatPermission
    public void markNoNeedWarnFloatPermission() {
        // Per-user flag: after resetUserPrefs it is read from the new user's file, where it starts
        // out false.
        sharedPrefs.putBooleanAndCommit("NoNeedWarnFloatPermission", true);
    }

    public boolean isNoNeedWarnFloatPermission() {
        return sharedPrefs.getBoolean("NoNeedWarnFloatPermission", false);
    }

    // setter and getter for AntenatalCare
    public void setShowedAntenatalCareUploadPhotoDialog() {
        sharedPrefs.putBooleanAndCommit("ShowedAntenatalCareUploadPhotoDialog", true);
    }

    public boolean isShowedAntenatalCareUploadPhotoDialog() {
        return sharedPrefs.getBoolean("ShowedAntenatalCareUploadPhotoDialog", false);
    }

    public void setMotherGuideTipViewpager() {
        sharedPrefs.putBooleanAndCommit("mother_guide_tip_viewpager", true);
    }

    public boolean isMotherGuideTipViewpager() {
        return sharedPrefs.getBoolean("mother_guide_tip_viewpager", false);
    }

    public void setBabyGuideTipViewpager() {
        sharedPrefs.putBooleanAndCommit("baby_guide_tip_viewpager", true);
    }

    public boolean isBabyGuideTipViewpager() {
        return sharedPrefs.getBoolean("baby_guide_tip_viewpager", false);
    }


    /**
     * 将旧的公共存储中的数据迁移到用户文件和公用文件中，每个文件只迁移一次
     */
    public void migrateOldSpData() {
        // The copy runs as a background task. sharedPrefs is captured when the task is scheduled,
        // so it writes into the user file that was current at that moment.
        final MMKVStore sharedPrefs = this.sharedPrefs;
        TaskManager.getInstance().execute("migrate-pregnancy-tools-old-sp-data",
                new Runnable() {
                    @Override
                    public void run() {
                        // 在后台任务中执行迁移
                        if (sharedPrefs.getBoolean("needMigrateOldData", true)) { // 仅迁移一次
                            // Each boolean and long legacy read uses the same default as the
                            // matching getter, so keys missing from the legacy store keep their
                            // usual meaning.
                            sharedPrefs.putBooleanAndCommit("firstUseTaidong", FileStoreProxy.getBoolean("firstUseTaidong", true));
                            sharedPrefs.putBooleanAndCommit("first-record-paper", FileStoreProxy.getBoolean("first-record-paper", true));
                            sharedPrefs.putBooleanAndCommit("key_ovulate_guide", FileStoreProxy.getBoolean("key_ovulate_guide", false));
                            sharedPrefs.putBooleanAndCommit("DeleteUmcompleteState", FileStoreProxy.getBoolean("DeleteUmcompleteState", false));
                            sharedPrefs.putString("today_param", FileStoreProxy.getStringNoTag("today_param"));
                            sharedPrefs.putBooleanAndCommit("showTaidongGuide", FileStoreProxy.getBoolean("showTaidongGuide", true));
                            sharedPrefs.putBooleanAndCommit("isShowGongSuoGuide", FileStoreProxy.getBoolean("isShowGongSuoGuide", true));
                            sharedPrefs.putBooleanAndCommit("ExpectantPackageMoveNotice", FileStoreProxy.getBoolean("ExpectantPackageMoveNotice", true));
                            sharedPrefs.putBooleanAndCommit("ChunyuLoginState", FileStoreProxy.getBoolean("ChunyuLoginState", false));
                            sharedPrefs.putString("saveChoiceHospital", FileStoreProxy.getStringNoTag("saveChoiceHospital"));
                            sharedPrefs.putBooleanAndCommit("FirstCollect", FileStoreProxy.getBoolean("FirstCollect", true));
                            sharedPrefs.putLong("last_remind_open_notify_time", FileStoreProxy.getLong("last_remind_open_notify_time", 0L));
                            sharedPrefs.putBooleanAndCommit("needMigrateOldData", false);
                        }

                        // The common file has its own needMigrateOldData flag, so once it has been
                        // copied completely, later runs for any user skip it.
                        MMKVStore commonMMKVStore = createCommonPrefs();
                        if (commonMMKVStore.getBoolean("needMigrateOldData", true)) { // 仅迁移一次
                            // These defaults match the common-file getters: false, 0 and true.
                            commonMMKVStore.putBooleanAndCommit("xmly_used_standby_host", FileStoreProxy.getBooleanNoTag("xmly_used_standby_host", false));
                            commonMMKVStore.putLong("media_token_timestamp_validity", FileStoreProxy.getLongNoTag("media_token_timestamp_validity", 0L));
                            commonMMKVStore.putString("media_token", FileStoreProxy.getStringDefaultTag("media_token"));
                            commonMMKVStore.putBooleanAndCommit("isNeedFixBscan", FileStoreProxy.getBooleanNoTag("isNeedFixBscan", true));
                            commonMMKVStore.putBooleanAndCommit("needMigrateOldData", false);
                        }
                    }
                });
    }
}
