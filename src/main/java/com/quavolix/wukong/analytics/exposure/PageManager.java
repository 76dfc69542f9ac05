/*
 * Process-wide singleton that holds page state for exposure tracking. It keeps sets of enabled,
 * disabled and ignored page names, and two EntityStore caches keyed by page hash code.
 * pageExposures is filled by the strategies' recordExposure. activityExposures is the cache
 * UniqueBIManager checks to skip entities already exposed. A page must be in enabledPages before
 * any strategy's expose can report for its entities. At construction, per-class skip durations are
 * also read from DoorConfig.
 */
package com.quavolix.wukong.analytics.exposure;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.common.collect.Sets;
import com.quavolix.wukong.analytics.QuavolixBiAgent;
import com.quavolix.wukong.analytics.controller.BiController;
import com.quavolix.wukong.analytics.store.EntityStore;
import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;
import com.oblatia.app.common.door.DoorConfig;
import com.oblatia.framework.app.AppContext;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PageManager {
    private static final String TAG = "PageManager";
    /**
     * enabledPages gates every strategy's expose. isEnabledPage and isDisabledPage treat a null or
     * empty name as not present.
     */
    private Set<String> enabledPages;
    private Set<String> disabledPages;
    private Set<String> ignoredPages;
    /**
     * Keyed by entity.hashCode, a page identifier string; each store maps viewKey to entity. The
     * two maps are separate, so an entity can sit in one and not the other.
     */
    private ConcurrentHashMap<String, EntityStore> pageExposures;        // <PageHashCode, <UniqueViewKey, BiEntity>>
    private ConcurrentHashMap<String, EntityStore> activityExposures;        // <PageHashCode, <UniqueViewKey, BiEntity>>
    private final String skipTrackKey = "page_skip_track";
    /**
     * Null unless the skip-track switch is on. Otherwise it maps a simple class name to a whole
     * number of seconds.
     */
    private HashMap<String, Object> skipDurations = null;

    // 单例
    private static PageManager instance;

    public static synchronized PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }

        return instance;
    }

    private PageManager() {
        enabledPages = Sets.newHashSet();
        disabledPages = Sets.newHashSet();
        ignoredPages = Sets.newHashSet();
        pageExposures = new ConcurrentHashMap<>();
        activityExposures = new ConcurrentHashMap<>();

        Context context = AppContext.getContext();
        if (DoorConfig.getStatus(context, skipTrackKey)) {
            // Loaded once, when the singleton is created. Later changes to the config are not
            // seen.
            skipDurations = JsonUtil.toMap(DoorConfig.getData(context, skipTrackKey));
        }
    }

    public void addEnabledPage(String pageName) {
        if (!enabledPages.contains(pageName)) {
            enabledPages.add(pageName);
        }
    }

    /**
     * 增加被忽略的页面
     *
     * @param pageName
     */
    public void addIgnoredPage(String pageName) {
        if (!ignoredPages.contains(pageName)) {
            ignoredPages.add(pageName);
        }

        // Ignoring a page also drops its already-exposed cache, so its unique entities are no
        // longer treated as exposed.
        if (activityExposures.containsKey(pageName)) {
            activityExposures.remove(pageName);
        }
    }


    public void addDisabledPage(String pageName) {
        if (!disabledPages.contains(pageName)) {
            disabledPages.add(pageName);
        }
    }

    public boolean isEnabledPage(String pageName) {
        if (StringUtils.isEmpty(pageName)) {
            return false;
        }

        return enabledPages.contains(pageName);
    }

    public boolean isDisabledPage(String pageName) {
        if (StringUtils.isEmpty(pageName)) {
            return false;
        }

        return disabledPages.contains(pageName);
    }


    // 下面是个性化处理

    /**
     * 添加页面中的缓存
     *
     * @param entity
     */
    public void addPageExposure(QuavolixBiEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.hashCode)) {
            return;
        }
        // Replaces any existing store for the page with a new one that holds only this entity. The
        // strategies here call it only after getPageExposure returned null.
        EntityStore store = new EntityStore();
        store.save(entity);
        pageExposures.put(entity.hashCode, store);
    }

    /**
     * 通过页面的hashcode获取页面对应的缓存实体
     *
     * @param entity
     * @return
     */
    public EntityStore getPageExposure(QuavolixBiEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.hashCode)) {
            return null;
        }
        EntityStore store = pageExposures.get(entity.hashCode);
        return store;
    }

    /**
     * 更新实体中最新相关属性
     *
     * @param entity 新实体数据
     * @return 传入的实体
     */
    public QuavolixBiEntity updatePageExposure(QuavolixBiEntity entity) {
        // 基础校验
        if (entity == null || StringUtils.isEmpty(entity.hashCode)) {
            return entity;
        }

        EntityStore store = pageExposures.get(entity.hashCode);
        if (store == null) {
            return entity;
        }

        // The same reference is returned, so callers can pass the result straight into store.save.
        store.restoreState(entity);
        return entity;
    }

    /**
     * 从页面中移除指定缓存数据
     *
     * @param entity
     */
    public void removePageExposure(QuavolixBiEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.hashCode)) {
            return;
        }
        EntityStore store = pageExposures.get(entity.hashCode);
        if (store == null) {
            return;
        }

        // Every key is compared with the entity's viewKey, which must not be null.
        Iterator<String> it = store.getEntities().keySet().iterator();
        while (it.hasNext()) {
            String viewKey = it.next();
            if (entity.viewKey.equals(viewKey)) {
                it.remove();
            }
        }
    }

    public ConcurrentHashMap<String, EntityStore> getPageExposures() {
        return pageExposures;
    }

    public int getPageExposureCount() {
        // Counts entities across all page stores. ExposureUtil.shouldResetExposure treats a result
        // of 0 as empty.
        return countExposures(pageExposures);
    }

    // 判断全局的缓存中是否存在
    public boolean hasActivityExposure(QuavolixBiEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.hashCode)) {
            return false;
        }
        EntityStore store = activityExposures.get(entity.hashCode);
        if (store == null) {
            return false;
        }

        Map<String, QuavolixBiEntity> map = store.getEntities();
        // Presence is decided by viewKey within the page's store, so a new view that reuses the
        // same viewKey still counts as exposed.
        boolean contains = map != null && map.containsKey(entity.viewKey);
        // In debug mode a miss walks the store and joins its viewKeys, each followed by '-'.
        if (QuavolixBiAgent.isDebugEnabled() && !contains) {
            StringBuilder sb = new StringBuilder();
            Set<Map.Entry<String, QuavolixBiEntity>> set = map.entrySet();
            Iterator<Map.Entry<String, QuavolixBiEntity>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<String, QuavolixBiEntity> e = it.next();
                sb.append(e.getValue().viewKey);
                sb.append("-");
            }
        }

        return contains;
    }

    // 添加activity中的缓存
    public void addActivityExposure(QuavolixBiEntity entity) {
        if (entity == null || StringUtils.isEmpty(entity.hashCode)) {
            return;
        }

        // The store is created on first use, and later entities for the same page are saved into
        // it.
        EntityStore store = activityExposures.get(entity.hashCode);
        if (store == null) {
            store = new EntityStore();
            activityExposures.put(entity.hashCode, store);
        }
        store.save(entity);
    }

    // 清除话题下对应所有可清除的缓存
    public void clearActivityExposures(Object page) {
        try {
            if (page == null) {
                return;
            }
            // The key is the decimal string of the object's hashCode (hashCode 42 gives "42"). It
            // only finds a store if entities of that page used the same string as their hashCode
            // field.
            EntityStore store = activityExposures.get("" + page.hashCode());
            if (store != null) {
                Map<String, QuavolixBiEntity> map = store.getEntities();
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    QuavolixBiEntity entity = map.get(it.next());

                    // 话题下可清除就要清除缓存
                    if (entity.clearable) {
                        it.remove();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends the sweep early and is only printed.
            e.printStackTrace();
        }

    }

    /**
     * 清除所有对应事件名的收集数据
     *
     * @param page
     * @param eventName 事件名称
     */
    public void clearEventExposures(Object page, String eventName) {
        try {
            if (eventName == null) {
                return;
            }

            // Every page store is scanned, but only the one whose key equals page's hash string is
            // touched. A null page throws inside the try and is just printed.
            for (Map.Entry<String, EntityStore> entryStore : activityExposures.entrySet()) {
                if (!entryStore.getKey().equals("" + page.hashCode())) {
                    continue;
                }
                EntityStore store = entryStore.getValue();
                if (store != null) {
                    Map<String, QuavolixBiEntity> map = store.getEntities();
                    Iterator it = map.keySet().iterator();
                    while (it.hasNext()) {
                        QuavolixBiEntity entity = map.get(it.next());

                        // 话题下可清除就要清除缓存
                        if (entity.clearable && entity.eventName != null && entity.eventName.contains(eventName)) {
                            it.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int getActivityExposureCount() {
        return countExposures(activityExposures);
    }

    /**
     * Null stores are skipped, and each store adds its map size. Two pages holding 3 and 2
     * entities give 5.
     */
    private int countExposures(ConcurrentHashMap<String, EntityStore> store) {
        int count = 0;
        Set<String> keySet = store.keySet();
        Iterator it = keySet.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            EntityStore es = store.get(key);
            if (es == null) {
                continue;
            }
            Map<String, QuavolixBiEntity> map = es.getEntities();
            count += map.size();
        }

        return count;
    }

    /**
     * 是否被忽略页面
     *
     * @param pageName
     * @return true 表示需要被忽略，false表示正常收集
     */
    public boolean isIgnoredPage(String pageName) {
        if (ignoredPages != null) {
            return ignoredPages.contains(pageName);
        }

        return false;
    }

    /**
     * 从可用页面中移除
     *
     * @param pageName
     */
    public void removeEnabledPage(String pageName) {
        if (enabledPages != null) {
            enabledPages.remove(pageName);
        }
    }

    /**
     * 从忽略列表中移除被忽略的页面
     *
     * @param pageName
     */
    public void removeIgnoredPage(String pageName) {
        if (ignoredPages != null) {
            ignoredPages.remove(pageName);
        }
    }

    public void reportPageExposures(String pageHashcode) {
        if (StringUtils.isNotEmpty(pageHashcode)) {
            if (pageExposures.containsKey(pageHashcode)) {
                // Hands each cached entity of the page to BiController.handleReturn and leaves it
                // in the cache.
                Map<String, QuavolixBiEntity> uniqueCache = pageExposures.get(pageHashcode).getEntities();
                Iterator<String> iterator = uniqueCache.keySet().iterator();
                while (iterator.hasNext()) {
                    String viewKey = iterator.next();
                    QuavolixBiEntity frame = uniqueCache.get(viewKey);
                    BiController.getInstance().handleReturn(frame);
                }
            }
        }
    }

    private long getSkipDurationMillis(String className) {
        if (skipDurations != null && skipDurations.containsKey(className)) {
            // Stored values are read as Integer seconds, so 3 becomes 3000 ms. A class with no
            // entry gives 0.
            return ((Integer) skipDurations.get(className)).intValue() * 1000L;
        }
        return 0;
    }

    public long getFragmentSkipDuration(Fragment fragment) {
        if (fragment == null) {
            return 0;
        }
        // The fragment's own class takes priority. When it yields 0, the hosting activity's value
        // applies: for example, an activity entry of 2 gives 2000.
        long duration = getSkipDurationMillis(fragment.getClass().getSimpleName());
        if (duration != 0) {
            return duration;
        }
        return getActivitySkipDuration(fragment.getActivity());
    }

    public long getActivitySkipDuration(Activity activity) {
        if (activity == null) {
            return 0;
        }
        return getSkipDurationMillis(activity.getClass().getSimpleName());
    }
}
