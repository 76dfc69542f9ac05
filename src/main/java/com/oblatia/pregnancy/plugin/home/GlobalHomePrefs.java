/*
 * Stores home-page settings that are the same for every user, in a single key-value store named
 * "pregnancy_home_global". Each setting has a getter and setter pair, and each getter has its own
 * default for when nothing is stored. migrateLegacyPrefs copies the older ConfigStore and
 * FileStoreProxy values into this store one time. An "sp_version" entry moves from 0 to 1 to mark
 * that the copy is done.
 */
package com.oblatia.pregnancy.plugin.home;

import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.framework.storage.FileStoreProxy;
import com.oblatia.framework.storage.MMKVStore;

/**
 * 首页sp管理中心，与用户无关的sp
 *
 */
public class GlobalHomePrefs {

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call. The store
     * is therefore opened lazily, and class initialization guarantees a single instance without
     * explicit locking.
     */
    private static class InstanceHolder {
        private static final GlobalHomePrefs INSTANCE = new GlobalHomePrefs();
    }

    public static GlobalHomePrefs getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String GLOBAL_PREFS_NAME = "pregnancy_home_global";
    private static final String SP_VERSION_KEY = "sp_version";
    private static final String NEWS_MODULE_KEY = "oblatia_index_news_module";
    private static final String NEWS_TITLE_KEY = "oblatia_index_news_title";
    private static final String MEDIA_LOOP_TYPE_KEY = "media_loop_type";
    private static final String PLAY_MUSIC_UNDER_NET_MODE_KEY = "playMusicUnderNetMode";
    private static final String GLOBAL_SEARCH_KEYWORD_KEY = "global_search_keyword_config_knowledge";
    private static final String MOTHER_GUIDE_TIP_KEY = "mother_guide_tip";

    private MMKVStore prefs;

    private GlobalHomePrefs() {
        prefs = new MMKVStore(AppContext.getContext(), GLOBAL_PREFS_NAME, false);
    }

    // sp版本控制
    public int getSpVersion() {
        // A value of 0, which is also what an empty store returns, means legacy data has not been
        // migrated yet; migrateLegacyPrefs moves it to 1.
        return prefs.getInt(SP_VERSION_KEY, 0);
    }

    public void setSpVersion(int version) {
        prefs.putInt(SP_VERSION_KEY, version);
    }


    // 是否展示新闻
    public boolean isNewsModuleOn() {
        // Returns true when the key has never been written.
        return prefs.getBoolean(NEWS_MODULE_KEY, true);
    }

    public void setNewsModuleOn(boolean isOn) {
        prefs.putBoolean(NEWS_MODULE_KEY, isOn);
    }


    // 新闻标识
    public String getNewsTitle() {
        return prefs.getString(NEWS_TITLE_KEY, "");
    }

    public void setNewsTitle(String title) {
        prefs.putString(NEWS_TITLE_KEY, title);
    }

    // 音乐模式
    public int getMediaLoopType() {
        // The default of 2 matches the fallback used during migration, so fresh and migrated
        // stores agree when no legacy value exists.
        return prefs.getInt(MEDIA_LOOP_TYPE_KEY, 2);
    }

    public void setMediaLoopType(int type) {
        prefs.putInt(MEDIA_LOOP_TYPE_KEY, type);
    }

    // 是否允许非wifi播放
    public boolean isPlayMusicUnderNetMode() {
        return prefs.getBoolean(PLAY_MUSIC_UNDER_NET_MODE_KEY, false);
    }

    public void setPlayMusicUnderNetMode(boolean allow) {
        prefs.putBoolean(PLAY_MUSIC_UNDER_NET_MODE_KEY, allow);
    }

    // 获取全局搜索关键字
    public String getGlobalSearchKeyword() {
        return prefs.getString(GLOBAL_SEARCH_KEYWORD_KEY, "");
    }

    public void setGlobalSearchKeyword(String keyword) {
        prefs.putString(GLOBAL_SEARCH_KEYWORD_KEY, keyword);
    }

    // 是否展示过孕妈引导
    public void markMotherGuideTipShown() {
        prefs.putBoolean(MOTHER_GUIDE_TIP_KEY, true);
    }
    public boolean isMotherGuideTipShown() {
        return prefs.getBoolean(MOTHER_GUIDE_TIP_KEY, false);
    }

    // 旧版sp迁移
    public void migrateLegacyPrefs() {
        // The copy runs only while the version is still 0.
        if (getSpVersion() == 0) {

            // 是否展示新闻
            setNewsModuleOn(ConfigStore.getBoolean(AppContext.getContext(), NEWS_MODULE_KEY, false));

            // 新闻标识
            setNewsTitle(ConfigStore.getString(NEWS_TITLE_KEY, AppContext.getContext()));

            // 音乐模式
            setMediaLoopType(FileStoreProxy.getIntDefaultTag(MEDIA_LOOP_TYPE_KEY, 2));

            // 是否允许非wifi播放
            setPlayMusicUnderNetMode(FileStoreProxy.getBooleanDefaultTag(PLAY_MUSIC_UNDER_NET_MODE_KEY, false));

            // 搜索关键字
            setGlobalSearchKeyword(FileStoreProxy.getStringDefaultTag(GLOBAL_SEARCH_KEYWORD_KEY));

            // The version is written after every copy. If the process dies partway through, the
            // version is still 0 and the whole copy runs again next time.
            setSpVersion(1);
        }
    }
}
