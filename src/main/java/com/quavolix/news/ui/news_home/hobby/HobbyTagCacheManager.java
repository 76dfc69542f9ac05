/*
 * Persists a user's hobby tag set as JSON in ConfigStore. Once per load cycle it reads the set
 * back on a background task and submits it through HobbyTalkController. The single instance shares
 * the loaded flag: fetchTags sets it, the task clears it when nothing is stored, and resetCache
 * can clear it or wipe the storage. Requests are sent under keys from nextCacheKey, so clearCache
 * can cancel them together.
 */
package com.quavolix.news.ui.news_home.hobby;

import com.alibaba.fastjson.JSON;
import com.quavolix.news.ui.news_home.controler.HobbyTalkController;
import com.quavolix.news.ui.news_home.hobby_tag.HobbyTagModel;
import com.oblatia.app.common.config.UserManager;
import com.oblatia.framework.app.AppContext;
import com.oblatia.framework.storage.ConfigStore;
import com.oblatia.sdk.common.taskold.TaskRunner;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HobbyTagCacheManager {
    AtomicInteger keyCounter = new AtomicInteger(0);
    final String cacheKey = "HobbyTagCacheManager" + this.hashCode();
    /**
     * Volatile because the background task in fetchTags writes it while other threads read it.
     */
    private volatile boolean loaded;

    public String nextCacheKey() {
        // With instance hash h, successive keys are "HobbyTagCacheManager" + h + "0", then + h +
        // "-1", then + h + "-2", because the counter counts down from zero.
        return this.cacheKey + this.keyCounter.getAndDecrement();
    }

    public void clearCache() {
        // cancelRequests matches keys by prefix, so this also cancels every key made by
        // nextCacheKey.
        HobbyTalkController.createRequester().cancelRequests(this.cacheKey);
    }

    private HobbyTagCacheManager() {
    }

    public static HobbyTagCacheManager getInstance() {
        return HobbyTagCacheManager.SingletonHolder.INSTANCE;
    }

    /**
     * Writes on a TaskRunner background task; the result is discarded and onFinish does nothing.
     */
    public void saveTagsAsync(final HashSet<HobbyTagModel> tags) {
        TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
            @Override
            public Object onExcute() {
                return HobbyTagCacheManager.this.saveTags(tags);
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }

    private int getUserId() {
        return UserManager.getInstance().getUserId(AppContext.getContext());
    }

    /**
     * The storage key is per user: "news_hobby_list" plus the user id. A null or empty set is
     * stored as an empty string, the same value resetCache writes. Synchronized so that concurrent
     * saves run one after another.
     */
    private synchronized Object saveTags(HashSet<HobbyTagModel> tags) {
        String content = "";
        if (tags != null && !tags.isEmpty()) {
            content = JSON.toJSONString(tags);
        }

        ConfigStore.saveString("news_hobby_list" + this.getUserId(), content, AppContext.getContext());
        return null;
    }

    /**
     * The two flags are independent: resetStorage blanks the current user's stored list, and
     * resetFlag lets the next fetchTags call load again.
     */
    public void resetCache(boolean resetStorage, boolean resetFlag) {
        if (resetStorage) {
            ConfigStore.saveString("news_hobby_list" + this.getUserId(), "", AppContext.getContext());
        }

        if (resetFlag) {
            this.loaded = false;
        }

    }

    private String loadStoredTags() {
        return ConfigStore.getString("news_hobby_list" + this.getUserId(), AppContext.getContext());
    }

    /**
     * Runs at most once until loaded is cleared; loaded is set before the background task starts
     * and cleared again by the task when no stored tags exist.
     */
    public synchronized void fetchTags(final int offset1, final int offset2, final String tag) {
        if (!this.loaded) {
            this.loaded = true;
            TaskRunner.execute(AppContext.getContext(), new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    List<HobbyTagModel> tags = JSON.parseArray(HobbyTagCacheManager.this.loadStoredTags(), HobbyTagModel.class);
                    // An empty or missing stored list clears loaded, so a later call retries.
                    if (tags != null && tags.size() > 0) {
                        // offset1, offset2 and tag are passed through unchanged, together with
                        // true and a fresh request key.
                        HobbyTalkController.createRequester().submitHobbyTags(HobbyTagCacheManager.this.nextCacheKey(), tags, true, offset1, offset2, tag);
                    } else {
                        HobbyTagCacheManager.this.loaded = false;
                    }

                    return null;
                }

                @Override
                public void onFinish(Object result) {
                }
            });
        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialisation
     * guarantees a single instance.
     */
    private static class SingletonHolder {
        private static final HobbyTagCacheManager INSTANCE = new HobbyTagCacheManager();

        private SingletonHolder() {
        }
    }
}
