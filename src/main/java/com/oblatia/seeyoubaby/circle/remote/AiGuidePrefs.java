/*
 * Stores preferences for AI recognition guidance in the bbj_circle_user_new file through a lazily
 * created singleton. The downloaded version uses one shared key. The last recognition time and the
 * close count are keyed by their prefix, the current real user id and a date supplied by the
 * caller, so each user and each date gets its own value.
 */
package com.oblatia.seeyoubaby.circle.remote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.seeyoubaby.circle.info.ServiceManager;

public class AiGuidePrefs extends PrefStore {
    private static final String USER_PREF_NAME_NEW = "bbj_circle_user_new";

    //下载Ai识别版本信息
    private static final String KEY_DOWNLOAD_AI_IDENTIFY_VER = "download_ai_identify_ver";
    //是否需要弹窗提示Ai识别更新
    private static final String KEY_IS_AI_GUIDE_TIPS = "is_ai_guide_tips";
    //最后一次ai识别的时间点
    private static final String KEY_LAST_AI_IDENTIFY_TIME = "last_ai_identify_time";
    //关闭弹窗的次数
    private static final String KEY_CLOSE_AI_GUIDE_COUNT = "close_ai_guide_count";

    @SuppressLint("StaticFieldLeak")
    private static AiGuidePrefs instance;

    private AiGuidePrefs(@NonNull Context context) {
        super(context);
        setPrefName(USER_PREF_NAME_NEW);
    }

    /**
     * The singleton is always built from the application context, so the static field does not
     * keep an activity alive; the class lock makes sure the first creation happens only once.
     */
    public static AiGuidePrefs getInstance() {
        Context context = AppContext.getContext();
        synchronized (AiGuidePrefs.class) {
            if (instance == null) {
                Context appContext = context.getApplicationContext();
                instance = new AiGuidePrefs(appContext);
            }
        }
        return instance;
    }

    private String buildUserKey(String key) {
        long userId = ServiceManager.getInstance().getAccountService().getRealUserId(AppContext.getContext());
        return key + "_" + userId;
    }

    /**
     * Example: prefix last_ai_identify_time, user 42 and key x give last_ai_identify_time_42_x.
     */
    private String buildKey(String key, String prefix) {
        long userId = ServiceManager.getInstance().getAccountService().getRealUserId(AppContext.getContext());
        return prefix + "_" + userId + "_" + key;
    }

    //下载Ai识别版本信息
    public String getDownloadAiIdentifyVer() {
        return getString(KEY_DOWNLOAD_AI_IDENTIFY_VER, "");
    }

    public void saveDownloadAiIdentifyVer(String ver) {
        putString(KEY_DOWNLOAD_AI_IDENTIFY_VER, ver);
    }

    public long getLastAiIdentifyTime(String date) {
        String key = buildKey(date, KEY_LAST_AI_IDENTIFY_TIME);
        // 0 means no recognition has been recorded for this user and date.
        return getLong(key, 0L);
    }

    public void saveLastAiIdentifyTime(String date) {
        String key = buildKey(date, KEY_LAST_AI_IDENTIFY_TIME);
        putLong(key, System.currentTimeMillis());
    }

    public void incrementCloseAiGuideCount(String date) {
        String key = buildKey(date, KEY_CLOSE_AI_GUIDE_COUNT);
        // The count starts from 0 when absent, so the first close stores 1.
        putInt(key, getCloseAiGuideCount(date) + 1);
    }

    public int getCloseAiGuideCount(String date) {
        String key = buildKey(date, KEY_CLOSE_AI_GUIDE_COUNT);
        return getInt(key, 0);
    }

}
