/*
 * Keeps the in-memory and persisted state for ad delivery: per-position ad lists used to avoid
 * fetching or showing the same ads twice, a second per-position list whose ids getLastIds joins
 * with '|', the ad config and validation rule, the inventory (exposure position) list, per-page
 * marks built from that inventory, and a first-in-first-out queue of positions waiting to be sent.
 * The config, rule and inventory getters hand off to CenterCacheManager unless a
 * CompatibilityControlUtil switch is on. When the switch is on, they load lazily from
 * SerializableStore and fall back to empty defaults. markADPage builds page marks from the
 * inventory through isInKucunCache, which can extend ordinals with long-tail positions taken from
 * the config. removeMarkADPage and isExistInMarkCache later trim and query those marks.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CRValidateLog;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CompatibilityControlUtil;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.storage.SerializableStore;
import com.oblatia.sdk.common.taskold.TaskRunner;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存管理
 */
@Deprecated
public class CRCacheManager {
    public static final int KEY_KUCUN_CURRENT_CACHE_WELCOME = 1000;//每个广告的曝光key
    public static final int KEY_KUCUN_CURRENT_CACHE_COMMUNITY_HOME = 1200;//【社区】每个广告的曝光key
    public static final int KEY_KUCUN_CURRENT_CACHE_INSERT = 2100;
    private static final String TAG = "CRCacheManager";
    /**
     * Position keys registered by addADListToCache; a key can be present here with no entry in
     * hashMap when a null list was added.
     */
    private List<Integer> listADPositionCache = new CopyOnWriteArrayList<>();//获取广告位列表，防止对同一广告位重复获取
    private ConcurrentHashMap<Integer, List<CRModel>> hashMap = new ConcurrentHashMap<>();//广告列表缓存，防止重复展示
    /**
     * Separate registry read by getLastIds, kept in step with hashMapForIds by addADListToCacheIds
     * and clearADCacheIds under the same rules as the pair above.
     */
    private List<Integer> listADPositionCacheForIds = new CopyOnWriteArrayList<>();//获取广告Ids列表，防止对同一广告位重复获取
    private ConcurrentHashMap<Integer, List<CRModel>> hashMapForIds = new ConcurrentHashMap<>();//广告Ids列表缓存
    /**
     * getADListForStatics reloads this from the store whenever it is empty, and
     * saveADListForStatics replaces its contents in place.
     */
    private List<CRPositionModel> mListKucunCache = new ArrayList<>();//所有广告位的广告
    /**
     * Page marks keyed by localPage; each value holds copied inventory entries whose ordinal lists
     * are trimmed by removeMarkADPage as exposures are reported.
     */
    private HashMap<Integer, List<CRPositionModel>> mListKucunCurrentCache = new HashMap<>();//曝光广告
    /**
     * Used as a first-in-first-out queue: added at the end, read and removed at index 0.
     */
    private List<CRPositionModel> mWaitSendCache = new ArrayList<>();//等待发送的曝光位
    private Context mContext;
    private CRRule mCRRule;
    private CRConfigModel mCRConfigModel;
    private boolean mCanShowCommunityInsertAD;
    private boolean mCanShowHomeInsertAD;

    public CRCacheManager(Context context) {
        // mContext must be assigned before initCache, because the getters it calls read from
        // SerializableStore with it.
        this.mContext = context;
        initCache();
    }

    private void initCache() {
        // Warms the inventory, config and rule caches at construction; each getter catches its own
        // failures, so one failing load does not skip the others.
        try {
            getADListForStatics();
            getADConfig();
            getCRRule();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //2.清除缓存
    public void clearADCache(int localKey) {
        try {
            // Integer.valueOf selects List.remove(Object); a bare int would be taken as an index
            // and remove the wrong element or throw.
            listADPositionCache.remove(Integer.valueOf(localKey));
            hashMap.remove(localKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //3.判断是否在缓存列表中
    public boolean isInADPisitionCache(int localKey) {
        // Gives the same result as listADPositionCache.contains(localKey); each element is unboxed
        // for the == test.
        for (int i : listADPositionCache) {
            if (i == localKey) return true;
        }
        return false;
    }

    //4.添加到缓存
    public void addADListToCache(int localKey, List<CRModel> listad) {
        // The key is registered even when listad is null, so isInADPisitionCache turns true while
        // hashMap still holds no list for it.
        if (!listADPositionCache.contains(localKey)) {
            listADPositionCache.add(localKey);
        }
        // Only the first non-null list for a key is stored and kept until clearADCache removes the
        // key. It is stored as a new ArrayList of new CRModel objects built from the given ones,
        // so later adds or removes on the caller's list do not change the cache.
        if (!isInHashmap(localKey, hashMap)) {
            if (listad != null) {
                List<CRModel> cache = new ArrayList<>();
                for (CRModel ms : listad) {
                    cache.add(new CRModel(ms));
                }
                hashMap.put(localKey, cache);
            }
        }
    }

    //5.判断广告是否在广告列表缓存中
    public boolean isInADListCache(String ad_id) {
        if (hashMap == null || ad_id == null) return false;
        // Searches every position's list and matches the id against the string form of each
        // model's id; for example, an id of 42 matches "42".
        for (Map.Entry<Integer, List<CRModel>> entry : hashMap.entrySet()) {
            for (CRModel m : entry.getValue()) {
                if (ad_id.equals(m.id + "")) return true;
            }
        }
        return false;
    }

    public void removeAdFromCache(String id) {
        // Removes every model with this id from every position's list; the position key stays even
        // when its list becomes empty, so isInHashmap still reports it.
        for (Map.Entry<Integer, List<CRModel>> entry : hashMap.entrySet()) {
            List<CRModel> value = entry.getValue();
            for (Iterator<CRModel> iterator = value.iterator(); iterator.hasNext(); ) {
                CRModel next = iterator.next();
                if (next.id.equals(id)) {
                    iterator.remove();
                }
            }
        }
    }

    private boolean isInHashmap(int localKey, ConcurrentHashMap<Integer, List<CRModel>> hashMap) {
        if (hashMap == null) return false;
        // Same result as hashMap.containsKey(localKey), done as a linear scan with the Integer key
        // unboxed for the comparison.
        for (Map.Entry<Integer, List<CRModel>> entry : hashMap.entrySet()) {
            if (entry.getKey() == localKey) return true;
        }
        return false;
    }

    //6广告缓存
    public void addADListToCacheIds(int localKey, List<CRModel> listad) {
        if (!listADPositionCacheForIds.contains(localKey)) {
            listADPositionCacheForIds.add(localKey);
        }
        // As in addADListToCache: the key is always registered, only the first non-null list per
        // key is kept, and the models are copied into a new list.
        if (!isInHashmap(localKey, hashMapForIds)) {
            if (listad != null) {
                List<CRModel> cache = new ArrayList<>();
                for (CRModel ms : listad) {
                    cache.add(new CRModel(ms));
                }
                hashMapForIds.put(localKey, cache);
            }
        }
    }

    //8.清除缓存
    public void clearADCacheIds(int localKey) {
        try {
            listADPositionCacheForIds.remove(Integer.valueOf(localKey));
            hashMapForIds.remove(localKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLastIds(int localKey) {
        // Joins the ids of the cached list with '|'; for example, ids 11, 12 and 13 give
        // "11|12|13". An unregistered key, a key added with a null list, or an empty list gives
        // "".
        if (!listADPositionCacheForIds.contains(localKey)) {
            return "";
        }
        List<CRModel> list = hashMapForIds.get(localKey);
        if (list != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                CRModel ms = list.get(i);
                //如果是最后一个
                if (i == list.size() - 1) {
                    sb.append(ms.id);
                } else {
                    sb.append(ms.id + "|");
                }
            }

            return sb.toString();
        }
        return "";
    }

    public void saveADConfig(Context context, CRConfigModel configModel) {
        try {
            // The field is set before the write, so getADConfig returns the new value even if the
            // store call throws.
            mCRConfigModel = configModel;
            if (mCRConfigModel != null) {
                // The new stock report is turned on for every inventory_cache_limit value other
                // than 1; a null config leaves the flag as it was.
                ReportManager.setUseNewStockReport(mCRConfigModel.getInventory_cache_limit() != 1);
            }
            SerializableStore.saveObject(context, configModel, "ad_config");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //9.获取广告配置信息
    public CRConfigModel getADConfig() {
        try {
            // With the switch off, CenterCacheManager answers and this instance's field is neither
            // read nor filled.
            if (!CompatibilityControlUtil.CRController.isCompatibility(8L)) {//未开启兼容处理时，使用CenterCacheManager提供的缓存
                return CenterCacheManager.Instance().getADConfig();
            }
            // Loaded from the store only once; after that the field is returned until saveADConfig
            // replaces it.
            if (mCRConfigModel == null) {
                mCRConfigModel = SerializableStore.getObject(mContext, "ad_config", CRConfigModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCRConfigModel == null) {
            // A missing or failed load yields a default config that is then kept, so later calls
            // do not retry the store.
            mCRConfigModel = new CRConfigModel();
        }
        return mCRConfigModel;
    }

    //10.保存广告规则
    public boolean saveADRule(CRRule value) {
        try {
            // Assigned first, so getCRRule returns the new rule even when saving fails.
            mCRRule = value;
            return SerializableStore.saveObject(mContext, value, "ad_rule");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when the save failed or threw.
        return false;
    }

    /**
     * 11.获取广告规则配置
     */
    public CRRule getCRRule() {

        try {
            if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_CRRule)) {//未开启兼容处理时，使用CenterCacheManager提供的缓存
                return CenterCacheManager.Instance().getCRRule();
            }
            // Read from the store only while no rule is held; the default created below counts as
            // held, so a failed load is not retried.
            if (mCRRule == null) {
                mCRRule = SerializableStore.getObject(mContext, "ad_rule", CRRule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCRRule == null) {
            mCRRule = new CRRule();
        }
        return mCRRule;
    }

    /**
     * 检查广告合法性
     *
     * @param target_type 用于关键词和来源校验的内容
     * @param target_url  用于链接校验的内容，同时作为日志ID
     * @return 验证失败则返回失败logModel,如果通过，则返回null
     */
    public CRValidateLog checkValidate(CRModel model, String target_type, String target_url) {
        try {
            // Runs up to five checks and returns the first failure log. The order is
            // keywords_ignore against target_type, urls_ignore against target_url, the rule's
            // source check, then keywords and urls. Each later check runs only while all earlier
            // ones have passed, so the earliest failing check decides the returned log.
            CRRule mCRRule = getCRRule();
            if (mCRRule == null) return null;
            CRValidateLog logModel;
            logModel = CRRule.checkValidate(model, mCRRule.keywords_ignore, target_type, true, false, target_url);
            if (logModel == null)
                logModel = CRRule.checkValidate(model, mCRRule.urls_ignore, target_url, true, true, target_url);
            if (logModel == null)
                logModel = mCRRule.checkSourceValidate(model, target_type, target_url);
            if (logModel == null)
                logModel = CRRule.checkValidate(model, mCRRule.keywords, target_type, false, false, target_url);
            if (logModel == null)
                logModel = CRRule.checkValidate(model, mCRRule.urls, target_url, false, true, target_url);
            return logModel;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception returns null, the same value a passing ad gets.
            return null;
        }

    }

    /**
     * 添加一个待发送的例曝光位
     */
    public void addToWaitSendKucunCache(CRPositionModel logModelKucun) {
        try {
            if (mWaitSendCache == null) return;
            boolean isAlready = false;
            // The add is skipped when an entry equal by CRPositionModel.isEqual is already queued;
            // the scan continues after a match, but the outcome is the same.
            for (CRPositionModel model : mWaitSendCache) {
                if (model.isEqual(logModelKucun)) {
                    isAlready = true;
                }
            }
            if (!isAlready) mWaitSendCache.add(logModelKucun);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取第一个等待发送的曝光位
     */
    public CRPositionModel getFirstWaitSendKucunCache() {
        if (mWaitSendCache == null) return null;
        // Returns the head without removing it; removeFirstWaitSendKucunCache must be called
        // before the next entry can be read.
        if (mWaitSendCache.size() > 0) {
            return mWaitSendCache.get(0);
        } else {
            return null;
        }
    }

    /**
     * 移除第一个等待发送的曝光位
     */
    public void removeFirstWaitSendKucunCache() {
        if (mWaitSendCache == null) return;
        if (mWaitSendCache.size() > 0) {
            mWaitSendCache.remove(0);
        }
    }

    /**
     * 更新曝光库存列表，并在后台保存
     */
    public boolean saveADListForStatics(List<CRPositionModel> listad) {
        try {
            // A null list is treated as empty, which clears the inventory.
            if (listad == null) {
                listad = new ArrayList<>();
            }
            // Contents are replaced in place, so a list object earlier returned by
            // getADListForStatics also sees the new entries.
            mListKucunCache.clear();
            mListKucunCache.addAll(listad);
            // Saving happens in the background on a copy of the list taken now, so later calls
            // that change the shared list do not affect what this save writes.
            final ArrayList<CRPositionModel> snapshot = new ArrayList<>(mListKucunCache);
            TaskRunner.execute(mContext, "", new TaskRunner.TaskCallback() {
                @Override
                public Object onExcute() {
                    return SerializableStore.saveObject(mContext, (Serializable) snapshot, "ad_list_for_static_new");
                }

                @Override
                public void onFinish(Object result) {

                }
            });
            // True means the save was scheduled, not that the write succeeded; onFinish ignores
            // the task's result.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 12获取广告库存列表
     */
    public List<CRPositionModel> getADListForStatics() {
        try {
            // As with the config and rule, the switch decides whether CenterCacheManager or this
            // instance's cache serves the list.
            if (!CompatibilityControlUtil.CRController.isCompatibility(CompatibilityControlUtil.CRCONTROLLER_ADListForStatics)) {//未开启兼容处理时，使用CenterCacheManager提供的缓存
                return CenterCacheManager.Instance().getADListForStatics();
            }
            // An empty list counts as not loaded, so after an empty inventory is saved, each call
            // reads the store again.
            if (mListKucunCache == null || mListKucunCache.size() == 0) {
                mListKucunCache = SerializableStore.getList(mContext, "ad_list_for_static_new", CRPositionModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ensures callers never get null when the store has nothing or fails.
        if (mListKucunCache == null) {
            mListKucunCache = new ArrayList<>();
        }
        return mListKucunCache;
    }

    /**
     * 开始标致页面
     *
     * @param page_id   页面ID
     * @param pos_id    广告位ID
     * @param localPage 与业务对应的页面
     */
    public void markADPage(int page_id, int pos_id, int localPage) {
        try {
            // Earlier marks for the same page and position under localPage are dropped first, so
            // calling again replaces rather than duplicates them; with pos_id 0, every mark under
            // localPage is dropped.
            removeMarkADPageIfExist(page_id, pos_id, localPage);
            List<CRPositionModel> listModel = isInKucunCache(page_id, pos_id);
            // With no list yet, the fresh list from isInKucunCache is stored as is; otherwise its
            // entries are appended to the existing one.
            if (mListKucunCurrentCache.get(localPage) == null) {
                mListKucunCurrentCache.put(localPage, listModel);
            } else {
                mListKucunCurrentCache.get(localPage).addAll(listModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前页面ID中，是否存在配置缓存的广告位，并记录同一页面同一广告位同一广告位中多个名次，如果找不到，则返回空列表
     */
    public List<CRPositionModel> isInKucunCache(int pageId, int pos_id) {
        // Returned entries are new CRPositionModel objects filled by copy(), not the inventory
        // objects themselves; failures yield whatever was collected so far.
        List<CRPositionModel> list = new ArrayList<>();
        try {
            List<CRPositionModel> listCache = getADListForStatics();
            for (CRPositionModel kucunModel : listCache) {
                int page_id_cache = kucunModel.getPage_id();
                int pos_id_cache = kucunModel.getPos_id();
                // A pos_id of 0 matches every position on the page.
                if (pageId == page_id_cache && (pos_id == 0 || pos_id == pos_id_cache)) {
                    boolean isNeedLongTail = pos_id_cache == CR_ID.HOME.value() || pos_id_cache == CR_ID.HOME_P_NEWS_TAB.value() || pos_id_cache == CR_ID.BLOCK_ITEM.value() || pos_id_cache == CR_ID.TAB_VIDEO_ITEM.value();
                    int startOrdinal = getLongTailStartKucun(kucunModel);
                    // Long tail applies only to HOME, HOME_P_NEWS_TAB, BLOCK_ITEM and
                    // TAB_VIDEO_ITEM with a start above 0. Example: a HOME entry with ordinal
                    // "5,20" starts at 20; with an interval of 10, the loop appends 30, 40, ...,
                    // 1000, and 1010 ends the loop.
                    if (isNeedLongTail && startOrdinal > 0) {
                        //生成假的曝光名次
                        CRPositionModel tempKucunModel = new CRPositionModel();
                        tempKucunModel.copy(kucunModel);
                        int long_tail_intervals = 0;
                        // BLOCK_ITEM uses the topic interval; the other three long-tail positions
                        // use the general one.
                        if (pos_id_cache != CR_ID.BLOCK_ITEM.value()) {
                            long_tail_intervals = getADConfig().getLong_tail_intervals();
                        } else {
                            long_tail_intervals = getADConfig().getTopic_long_tail_intervals();
                        }
                        // An interval of 0 or less leaves the ordinals unchanged and keeps the
                        // loop below from never ending.
                        if (long_tail_intervals > 0) {
                            List<String> ordinalToList = tempKucunModel.getOrdinalToList();
                            boolean loop = true;
                            while (loop) {
                                startOrdinal += long_tail_intervals;
                                if (startOrdinal > 1000) {
                                    loop = false;//不考虑超过1000名的曝光
                                } else {
                                    ordinalToList.add(startOrdinal + "");
                                }
                            }
                            tempKucunModel.setListToOrdinal(ordinalToList);
                        }
                        list.add(tempKucunModel);
                    } else {
                        //不走长尾策略，直接复制配置
                        CRPositionModel tempKucunModel = new CRPositionModel();
                        tempKucunModel.copy(kucunModel);
                        list.add(tempKucunModel);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 计算出缓存中的长尾起始坐标
     * 如果配置的名次不低于默认值，就直接返回这个值作为展示的名次。
     */
    public int getLongTailStartKucun(CRPositionModel kucunModel) {
        // Returns the first comma-separated ordinal at or above the position's minimum (20 for
        // HOME, HOME_P_NEWS_TAB and TAB_VIDEO_ITEM, 10 for BLOCK_ITEM, 0 otherwise), or 0 when
        // none qualifies. For example, "3,12,25" gives 12 for BLOCK_ITEM and 25 for HOME, while
        // "3,5" gives 0 for HOME.
        int startOrdinal = 0;//没设置，则不走长尾策略
        int def = 0;
        if (kucunModel.getPos_id() == CR_ID.HOME.value() || kucunModel.getPos_id() == CR_ID.HOME_P_NEWS_TAB.value() || kucunModel.getPos_id() == CR_ID.TAB_VIDEO_ITEM.value()) {
            def = 20;
        } else if (kucunModel.getPos_id() == CR_ID.BLOCK_ITEM.value()) {
            def = 10;
        }
        String ordinal = kucunModel.getOrdinal();
        if (!StringUtil.isEmptyOrNull(ordinal)) {
            String[] split = ordinal.split(",");
            for (String s : split) {
                try {
                    // Parts that are not plain integers, such as " 25" with a leading space, throw
                    // here and are skipped.
                    int no = Integer.parseInt(s);
                    if (no >= def) {
                        startOrdinal = no;
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
        return startOrdinal;
    }

    /**
     * 判断是否标记过页面
     */
    public boolean isExistInMarkCache(CRPositionModel kucunModel) {
        // An empty ordinal in the query matches any mark with the same page and position;
        // otherwise the mark must contain that ordinal.
        List<CRPositionModel> listModel = mListKucunCurrentCache.get(kucunModel.localKey);
        if (listModel != null) {
            for (CRPositionModel model : listModel) {
                if (model.getPage_id() == kucunModel.getPage_id()
                        && model.getPos_id() == kucunModel.getPos_id()
                        && (TextUtils.isEmpty(kucunModel.getOrdinal()) || model.containsOrdinal(kucunModel.getOrdinal()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 如果存在，清除掉
     */
    public void removeMarkADPageIfExist(int page_id, int posid, int localPage) {
        if (mListKucunCurrentCache.get(localPage) != null) {
            // A non-zero posid removes only marks for that page and position and may leave an
            // empty list; posid 0 drops the whole localPage entry whatever page_id is.
            if (posid != 0) {
                Iterator<CRPositionModel> iterator = mListKucunCurrentCache.get(localPage).iterator();
                while (iterator.hasNext()) {
                    CRPositionModel model = iterator.next();
                    if (page_id == model.getPage_id() && posid == model.getPos_id()) {
                        iterator.remove();
                    }
                }
            } else {
                mListKucunCurrentCache.remove(localPage);
            }
        }
    }


    /**
     * 移除logModel在缓存中的数据
     */
    public void removeMarkADPage(CRPositionModel logModel) {
        try {
            List<CRPositionModel> listModel = mListKucunCurrentCache.get(logModel.localKey);
            if (listModel == null) return;
            Iterator<CRPositionModel> iterator = listModel.iterator();
            while (iterator.hasNext()) {
                CRPositionModel model = iterator.next();
                if (model.getPage_id() == logModel.getPage_id() && logModel.getPos_id() == model.getPos_id()) {
                    // A mark with ordinals only loses the reported ordinal and stays in the list
                    // even when none remain; a mark without ordinals is removed outright.
                    if (!TextUtils.isEmpty(model.getOrdinal())) {
                        model.setListToOrdinal(removeList(model.getOrdinalToList(), logModel.getOrdinal()));
                        continue;
                    }
                    iterator.remove();//没有名次配置，移除当前配置model
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List removeList(List<String> list, String remove_string) {
        try {
            // Removes only the first equal string, so a duplicated ordinal keeps one copy; the
            // same list object is returned after the in-place change.
            for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); ) {
                String target_string = iterator.next();
                if (StringUtils.isEqual(target_string, remove_string)) {
                    iterator.remove();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public boolean isCanShowCommunityInsertAD() {
        // Plain flags kept for callers; both start false and are not read elsewhere in this class.
        return mCanShowCommunityInsertAD;
    }

    public void setCanShowCommunityInsertAD(boolean canShowCommunityInsertAD) {
        this.mCanShowCommunityInsertAD = canShowCommunityInsertAD;
    }

    public boolean isCanShowHomeInsertAD() {
        return mCanShowHomeInsertAD;
    }

    public void setCanShowHomeInsertAD(boolean canShowHomeInsertAD) {
        this.mCanShowHomeInsertAD = canShowHomeInsertAD;
    }
}
