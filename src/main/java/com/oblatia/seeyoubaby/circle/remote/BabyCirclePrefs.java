/*
 * Keeps baby circle state in preferences: the last visited baby, invite prompts, guide flags,
 * float ball data, the cached home baby and visit records. The shared instance comes from
 * getInstance; once clearUserCache has run, it reads and writes under a name built from the
 * current real user id. clearInstance drops the singleton so that the next getInstance builds a
 * new store. Objects are saved as Gson JSON strings. A few timestamps and flags go through a
 * separately constructed PrefStore instead of this instance.
 */
package com.oblatia.seeyoubaby.circle.remote;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.sdk.core.LogUtil;
import com.oblatia.seeyoubaby.baseservice.account.BabyListItem;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleHomeBaby;
import com.oblatia.seeyoubaby.circle.bean.BabyCircleVisitRecord;
import com.oblatia.seeyoubaby.circle.info.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class BabyCirclePrefs extends PrefStore {
    /**
     * 用户存储名称前缀，按应用类型区分：baby_circle_user / bbj_circle_user
     */
    public static final String USER_PREF_NAME;

    static {
        // The prefix is chosen once, at class load, from CommonConfig.isSeeyouBaby; clearUserCache
        // appends the user id to it, e.g. bbj_circle_user42.
        USER_PREF_NAME = (com.oblatia.framework.common.CommonConfig.isSeeyouBaby() ? "baby_circle_user" : "bbj_circle_user");
    }

    private final Context appContext;

    public static final String KEY_OPEN_PUSH_REMIND_TIME = "open_push_remind_time";
    public static final String KEY_OPEN_PUSH_REMIND_CLOSE_TIMES = "open_push_remind_close_times";
    public static final String KEY_LAST_SYNC_MEDIA_ID = "last_sync_media_id";
    //记录宝宝圈访客记录的缓存key
    public static final String KEY_RECORD_VISIT_LOG = "record_visit_log";
    //记录拉取记录时间日期的key
    public static final String KEY_RECORD_VISIT_LOG_DATE = "record_visit_log_date";
    public static final String KEY_LAST_VISITED_BABY_COVER = "last_visited_baby_cover";
    /**
     * 访问过的上一个宝宝的头像地址
     */
    public static final String KEY_LAST_VISITED_BABY_AVATAR = "last_visited_baby_avatar";
    /**
     * 最后请求ai的时间
     */
    public static final String KEY_LAST_AI_TIME = "last_ai_time";

    //浮球生活记录的key
    private static final String KEY_FLOAT_BALL_LIFE_RECORD = "float_ball_life_record";
    //浮球是否有权限
    private static final String KEY_FLOAT_BALL_PERMISSION = "float_ball_permission";
    //首页宝宝信息
    private static final String KEY_LAST_HOME_BABY = "last_home_baby";
    //头像更新时间的key
    private static final String KEY_AVATAR_UPDATE_TIME = "avatar_update_time";
    //宝宝头像更新时间的key
    private static final String KEY_BABY_AVATAR_UPDATE_TIME = "baby_avatar_update_time";
    private static final String KEY_BABY_VISIT_RECORD = "baby_visit_record";

    /**
     * A baby id is appended to this prefix, e.g. id 7 gives
     * hasUpdateToolHistoryAccordingToOblatia2_7, so each baby has its own flag.
     */
    private static final String KEY_TOOL_HISTORY_UPDATED_PREFIX = "hasUpdateToolHistoryAccordingToOblatia2_";
    private static final String KEY_PRE_TEST_MEDIA_CODEC = "pre_test_media_codec";

    /**
     * Shared instance; clearInstance resets it to null.
     */
    private static BabyCirclePrefs instance;

    /**
     * Uses the application context of the argument, so the singleton outlives any activity passed
     * in; clearUserCache takes the same class lock, so it cannot run in the middle of the first
     * creation.
     */
    public static BabyCirclePrefs getInstance(Context context) {
        synchronized (BabyCirclePrefs.class) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new BabyCirclePrefs(appContext);
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so instances other than the singleton can exist; calling
     * clearUserCache on one of them does not rename another.
     */
    public BabyCirclePrefs(@NonNull Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * 清除实例
     */
    public void clearInstance() {
        // Only the static reference is dropped; this object keeps working, and the next
        // getInstance builds a new store whose name is set again only through clearUserCache.
        instance = null;
    }

    /**
     * 保存最近访问的宝宝id
     *
     * @param id
     */
    public void saveLastVisitedBabyId(int id) {
        putInt("last_visited_baby_id", id);
    }

    /**
     * 获取最近访问的宝宝id
     *
     * @return 宝宝id
     */
    public int getLastVisitedBabyId() {
        // -1 means no baby has been visited, or the choice was cleared by clearLastVisitedBaby.
        return getInt("last_visited_baby_id", -1);
    }

    /**
     * 保存最近访问的宝宝生日
     *
     * @param birthday 生日
     */
    public void saveLastVisitedBirthday(String birthday) {
        putString("last_visited_birthday", birthday);
    }

    /**
     * 获取最近访问的宝宝生日
     *
     * @return 生日
     */
    public String getLastVisitedBirthday() {
        return getString("last_visited_birthday", "");
    }

    /**
     * 保存最后访问的宝宝通用id 用来区分跨端的数据
     *
     * @param babyId 宝宝id
     */
    public void saveLastVisitedCommonBabyId(int babyId) {
        LogUtil.log("lgr", "saveLastVisitedBabyCommonId: %1$d", babyId);
        putInt("last_visited_common_baby_id", babyId);
    }

    /**
     * 获取最近访问的宝宝通用id 用来区分跨端的数据
     *
     * @return 宝宝id
     */
    public int getLastVisitedCommonBabyId() {
        return getInt("last_visited_common_baby_id", -1);
    }

    /**
     * 保存最近访问的宝宝名字
     *
     * @param name 名字
     */
    public void saveLastVisitedBabyName(String name) {
        putString("last_visited_baby_name", name);
    }

    /**
     * 是否还未更新工具历史
     *
     * @param babyId
     * @return
     */
    public boolean isToolHistoryNotUpdated(int babyId) {
        // The result is inverted: it stays true until markToolHistoryUpdated has run for this
        // baby, and that includes ids never seen.
        return !getBoolean(KEY_TOOL_HISTORY_UPDATED_PREFIX + babyId, false);
    }

    /**
     * 更新
     *
     * @param babyId
     */
    public void markToolHistoryUpdated(int babyId) {
        // Uses putBooleanAndCommit, as resetToolHistoryUpdated does, so setting and resetting the
        // flag take the same write path.
        putBooleanAndCommit(KEY_TOOL_HISTORY_UPDATED_PREFIX + babyId, true);
    }

    /**
     * 重置
     */
    public void resetToolHistoryUpdated() {
        // Only babies returned by CircleDao.loadBabyList are reset; flags for babies missing from
        // that list stay set.
        List<BabyListItem> babyList = CircleDao.loadBabyList();
        for (BabyListItem babyListItem : babyList) {
            putBooleanAndCommit(KEY_TOOL_HISTORY_UPDATED_PREFIX + babyListItem.getBabyId(), false);
        }
    }

    /**
     * 获取访问的上一个宝宝的封面地址
     *
     * @return 封面地址
     */
    public String getLastVisitedBabyCover() {
        return getString(KEY_LAST_VISITED_BABY_COVER, "");
    }

    /**
     * 保存访问的上一个宝宝的封面地址
     *
     * @param cover 封面地址
     */
    public void saveLastVisitedBabyCover(String cover) {
        putString(KEY_LAST_VISITED_BABY_COVER, cover);
    }

    /**
     * 获取访问的上一个宝宝的头像地址
     *
     * @return 头像地址
     */
    public String getLastVisitedBabyAvatar() {
        return getString(KEY_LAST_VISITED_BABY_AVATAR, "");
    }

    /**
     * 保存访问的上一个宝宝的头像地址
     *
     * @param avatar 头像地址
     */
    public void saveLastVisitedBabyAvatar(String avatar) {
        putString(KEY_LAST_VISITED_BABY_AVATAR, avatar);
    }

    /**
     * 获取最近访问的宝宝名字
     *
     * @return 名字
     */
    public String getLastVisitedBabyName() {
        return getString("last_visited_baby_name", "");
    }

    /**
     * 清空上次访问的宝宝id
     */
    public void clearLastVisitedBaby() {
        // Both ids go back to -1, the value their getters return when unset; the name, birthday,
        // cover and avatar are kept.
        saveLastVisitedBabyId(-1);
        saveLastVisitedCommonBabyId(-1);
    }

    /**
     * 清空上次访问的宝宝名字
     */
    public void clearLastVisitedBabyName() {
        // An empty string matches the default of getLastVisitedBabyName, so a cleared name and a
        // never-saved name look the same.
        saveLastVisitedBabyName("");
    }

    public void saveTipAddBaby(boolean enable) {
        putBooleanAndCommit("tip_add_baby", enable);
    }

    public boolean isTipAddBaby() {
        return getBoolean("tip_add_baby", false);
    }

    /**
     * 将存储切换为当前用户的存储名称
     */
    public void clearUserCache() {
        // No data is deleted here: the store is pointed at USER_PREF_NAME plus the real user id,
        // and every later read and write on this instance uses that name. Example: user 42 in the
        // bbj variant gives bbj_circle_user42. Calls made before this one use the earlier name.
        synchronized (BabyCirclePrefs.class) {
            long userId = ServiceManager.getInstance().getAccountService().getRealUserId(AppContext.getContext());
            setPrefName(USER_PREF_NAME + userId);
        }
    }

    /**
     * The invite shows while the show_invite flag is true, which is also the default when nothing
     * is saved. After saveShowInvite(false) stores the hide time, it shows again only once days
     * full days have passed; e.g. days 3 needs 259,200,000 ms to elapse.
     */
    public boolean shouldShowInvite(int babyId, int days) {
        String key = "show_invite" + babyId;
        if (getBoolean(key, true)) {
            return true;
        }
        key = "show_invite_time" + babyId;
        long lastTime = getLong(key, 0);
        long now = System.currentTimeMillis();
        // 24L makes the product a long, so large values of days do not overflow an int.
        return (now - lastTime) >= (days * 24L * 60 * 60 * 1000);
    }

    public boolean shouldShowInvitePopup(int babyId, int days, int maxNum) {
        String numKey = "show_invite_popup_num" + babyId;
        // The test is strictly greater, so the check can still pass when the count equals maxNum;
        // e.g. maxNum 2 allows counts 0, 1 and 2.
        if (getInt(numKey, 0) > maxNum) {
            return false;
        }
        String key = "show_invite_popup_time" + babyId;
        long lastTime = getLong(key, 0);
        long now = System.currentTimeMillis();
        // When no time has been recorded, lastTime is 0, so the elapsed check passes on first use.
        return (now - lastTime) >= (days * 24L * 60 * 60 * 1000);
    }

    /**
     * A success adds one to the count and a failure subtracts one, e.g. a failure at count 0
     * stores -1. In both cases the time is reset, so the wait of days starts again.
     */
    public void recordInvitePopupShown(int babyId, boolean success) {
        String numKey = "show_invite_popup_num" + babyId;
        int num = getInt(numKey, 0);
        if (success) {
            num++;
            putInt(numKey, num);
        } else {
            //数量-1
            num--;
            putInt(numKey, num);
        }
        String key = "show_invite_popup_time" + babyId;
        putLong(key, System.currentTimeMillis());
    }

    /**
     * Hiding also records the current time as show_invite_time, which shouldShowInvite measures
     * its wait from; showing leaves the old time in place.
     */
    public void saveShowInvite(int babyId, boolean show) {
        String key = "show_invite" + babyId;
        putBooleanAndCommit(key, show);

        if (!show) {
            String keyTime = "show_invite_time" + babyId;
            putLong(keyTime, System.currentTimeMillis());
        }
    }

    public void saveFutureLooks(String videoUrl, int loopTime) {
        putString("future_looks_videoUrl", videoUrl);
        putInt("future_looks_loopTime", loopTime);
    }

    public String getFutureLooksVideoUrl() {
        return getString("future_looks_videoUrl", "");
    }

    public int getFutureLooksLoopTime() {
        // Defaults to 5 when saveFutureLooks has not stored a value.
        return getInt("future_looks_loopTime", 5);
    }

    /**
     * The key includes the real user id, e.g. show_red_guide42, so each user keeps its own state;
     * the result is 0 when unset.
     */
    public int getShowRedGuide() {
        long mUserId = ServiceManager.getInstance().getAccountService().getRealUserId(AppContext.getContext());
        return getInt("show_red_guide" + mUserId, 0);
    }

    /**
     * @param value 引导状态
     */
    public void saveShowRedGuide(int value) {
        long mUserId = ServiceManager.getInstance().getAccountService().getRealUserId(AppContext.getContext());
        putInt("show_red_guide" + mUserId, value);
    }

    public void saveFloatBallLifeRecord(String record) {
        putString(KEY_FLOAT_BALL_LIFE_RECORD, record);
    }

    /**
     * 获取悬浮球当前生活记录文案
     *
     * @return
     */
    public String getFloatBallLifeRecord() {
        return getString(KEY_FLOAT_BALL_LIFE_RECORD, "");
    }

    /**
     * 保存使用了浮球权限
     */
    public void saveFloatBallPermission() {
        putBooleanAndCommit(KEY_FLOAT_BALL_PERMISSION, true);
    }

    /**
     * 是否有悬浮球权限
     *
     * @return
     */
    public boolean hasFloatBallPermission() {
        return getBoolean(KEY_FLOAT_BALL_PERMISSION, false);
    }

    /**
     * The whole object is serialized as one JSON string under the key that getHomeBaby reads back.
     */
    public void saveHomeBaby(BabyCircleHomeBaby baby) {
        Gson gson = new Gson();
        putString(KEY_LAST_HOME_BABY, gson.toJson(baby));
    }

    public BabyCircleHomeBaby getHomeBaby() {
        String babyStr = getString(KEY_LAST_HOME_BABY, "");

        Gson gson = new Gson();
        // When nothing is saved the stored string is empty, and Gson.fromJson returns null for
        // empty input, so callers get null.
        BabyCircleHomeBaby baby = gson.fromJson(babyStr, BabyCircleHomeBaby.class);
        return baby;
    }

    /**
     * 保存头像更新的时间
     */
    public void saveAvatarUpdateTime() {
        // A fresh PrefStore on the app context is used, so the time is stored under that store's
        // starting name, not under the per-user name this instance may have been switched to.
        PrefStore prefStore = new PrefStore(AppContext.getContext());
        prefStore.putLong(KEY_AVATAR_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * 保存宝宝头像更新的时间
     */
    public void saveBabyAvatarUpdateTime() {
        PrefStore prefStore = new PrefStore(AppContext.getContext());
        // Uses the same kind of separate store as saveAvatarUpdateTime.
        prefStore.putLong(KEY_BABY_AVATAR_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * Rebuilds the records from babyList: babies absent from it are dropped, each kept baby
     * carries its old last visit time, and only babyId gets the current time. Example: old records
     * {1: t1, 5: t5}, list [1, 2] and babyId 2 give {1: t1, 2: now}.
     */
    public void saveBabyVisitRecords(List<BabyListItem> babyList, int babyId) {
        List<BabyCircleVisitRecord> babylList = new ArrayList<>();
        List<BabyCircleVisitRecord> oldlList = getBabyVisitRecords();
        for (BabyListItem item : babyList) {
            BabyCircleVisitRecord babyListInfo = new BabyCircleVisitRecord();
            babyListInfo.setBabyId(item.getBabyId());
            //找出历史的访问记录
            if (oldlList != null) {
                for (BabyCircleVisitRecord oldInfo : oldlList) {
                    // The first match wins; a baby with no old record keeps the record's default
                    // time unless it is babyId.
                    if (babyListInfo.getBabyId() == oldInfo.getBabyId()) {
                        babyListInfo.setLastVisitTime(oldInfo.getLastVisitTime());
                        break;
                    }
                }
            }
            //更新本地的
            if (babyListInfo.getBabyId() == babyId) {
                babyListInfo.setLastVisitTime(System.currentTimeMillis());
            }
            babylList.add(babyListInfo);
        }
        Gson gson = new Gson();
        putString(KEY_BABY_VISIT_RECORD, gson.toJson(babylList));
    }

    /**
     * Returns null, not an empty list, when nothing is saved; saveBabyVisitRecords checks for this
     * case.
     */
    public List<BabyCircleVisitRecord> getBabyVisitRecords() {
        String str = getString(KEY_BABY_VISIT_RECORD, "");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        Gson gson = new Gson();
        // The TypeToken supplies the generic list type, so Gson builds BabyCircleVisitRecord
        // elements instead of maps.
        List<BabyCircleVisitRecord> babyList = gson.fromJson(str, new com.google.gson.reflect.TypeToken<List<BabyCircleVisitRecord>>() {
        }.getType());
        return babyList;
    }

    public boolean isPreTestMediaCodec() {
        // Read from a fresh PrefStore rather than from this instance, so the value does not depend
        // on clearUserCache; false when unset.
        PrefStore prefStore = new PrefStore(AppContext.getContext());
        return prefStore.getBoolean(KEY_PRE_TEST_MEDIA_CODEC, false);
    }


}
