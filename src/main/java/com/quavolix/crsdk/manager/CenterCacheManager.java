/*
 * Holds process-wide ad state in one lazily built instance: two position-keyed pools of copied ad
 * lists, the server stock list, the validation rule and the ad config. The constructor seeds the
 * rule, stock and config from Configer's caches, and the register methods later replace them.
 * Setting a config also switches ReportManager's stock-report mode. isInKucunCache reads the stock
 * list and config together. It uses verifiLongKuncun, getLongTailStartKucun and
 * getLongTailIntervalsKuncun to extend eligible long-tail positions with generated ordinals capped
 * at LAST_LONG_MARK. The pools and their position lists use concurrent collections, while the
 * rule, stock and config fields are plain references.
 */
package com.quavolix.crsdk.manager;

import com.quavolix.crsdk.config.Configer;
import com.quavolix.crsdk.model.CRConfigModel;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRule;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.CRLogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告缓存池、库存列表、验证规则及配置的管理
 */
public class CenterCacheManager {
    private static final String TAG = "长尾库存测试";
    private static volatile CenterCacheManager mCenterCacheManager;
    private static final Object mLock = new Object();
    /**
     * Highest ordinal that isInKucunCache will add as a long-tail slot, even though its loop runs
     * to 1000.
     */
    private static int LAST_LONG_MARK = 350;

    /**
     * The null check is repeated inside the lock, so only one instance is ever built.
     */
    public static CenterCacheManager Instance() {
        if (mCenterCacheManager == null) {
            synchronized (mLock) {
                if (mCenterCacheManager == null) {
                    mCenterCacheManager = new CenterCacheManager();
                }
            }
        }
        return mCenterCacheManager;
    }


    private CenterCacheManager() {
        try {
            // Any exception from the cache reads is swallowed, so whatever loaded before the
            // failure is kept and later getters retry null fields.
            if (mCRRule == null) {
                mCRRule = Configer.readValidateCache();
            }
            if (mServerKuCache == null) {
                mServerKuCache = Configer.readKucunListCache();
            }
            if (mCRConfigModel == null) {
                mCRConfigModel = Configer.readConfigCache();
            }
            if (mCRConfigModel != null) {
                //  库存保留上限
                ReportManager.setUseNewStockReport(mCRConfigModel.getInventory_cache_limit() != 1);
            }
        } catch (Exception e) {
        }

    }

    /** 广告缓存池 start**********************************************************************************/
    // 广告缓存池 值：位置信息
    private List<Integer> listADPositionCache = new CopyOnWriteArrayList<>();
    // 广告缓存池 值：广告信息
    private ConcurrentHashMap<Integer, List<CRModel>> hashMap = new ConcurrentHashMap<>();
    /**
     * 清理缓存池中的这个位置的所有信息
     */
    public void clearADCache(int mPostion) {
        try {
            // Removes the position from both the position list and the map, so a later
            // addADListToCache for it stores a fresh list.
            listADPositionCache.remove(Integer.valueOf(mPostion));
            hashMap.remove(Integer.valueOf(mPostion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInADPisitionCache(int position) {
        // The Integer is unboxed for the comparison, so matching is by value.
        for (Integer positionTemp : listADPositionCache) {
            if (positionTemp == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把广告列表加进发布缓存池内
     *
     * @param mPostion
     * @param list
     */
    public void addADListToCache(int mPostion, List<CRModel> list) {
        // The position is recorded even when list is null, so isInADPisitionCache can be true
        // while the map has no entry.
        if (!listADPositionCache.contains(mPostion)) {
            listADPositionCache.add(Integer.valueOf(mPostion));
        }
        // The first list stored for a position wins; later calls are ignored until clearADCache
        // removes it, and each ad is copied through the CRModel copy constructor.
        if (!isInHashmap(mPostion, hashMap) && list != null) {
            List<CRModel> listTemp = new ArrayList<CRModel>();
            for (CRModel ad : list) {
                listTemp.add(new CRModel(ad));
            }
            hashMap.put(mPostion, listTemp);
        }
    }

    // 广告缓存池 值：位置信息
    private List<Integer> listADPositionCacheForIds = new CopyOnWriteArrayList<>();
    // 广告缓存池 值：广告信息
    private ConcurrentHashMap<Integer, List<CRModel>> hashMapForIds = new ConcurrentHashMap<>();

    /**
     * Same first-wins, copy-on-store behaviour as addADListToCache, but for the separate pool that
     * getLastIds reads.
     */
    public void addADListToCacheIds(int mPostion, List<CRModel> list) {
        if (!listADPositionCacheForIds.contains(mPostion)) {
            listADPositionCacheForIds.add(Integer.valueOf(mPostion));
        }
        if (!isInHashmap(mPostion, hashMapForIds) && list != null) {
            List<CRModel> listTemp = new ArrayList<CRModel>();
            for (CRModel ad : list) {
                listTemp.add(new CRModel(ad));
            }
            hashMapForIds.put(mPostion, listTemp);
        }
    }

    /**
     * Walks the keys one by one; the result equals a key lookup, and a null map gives false.
     */
    private boolean isInHashmap(int mPostion, ConcurrentHashMap<Integer, List<CRModel>> hashMap) {
        boolean isIn = false;
        if (hashMap == null) {
            return isIn;
        }
        Iterator<Map.Entry<Integer, List<CRModel>>> it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<CRModel>> item = it.next();
            int key = item.getKey();
            if (key == mPostion) {
                return true;
            }
        }
        return isIn;
    }

    /**
     * 清理缓存池中的这个位置的所有信息
     */
    public void clearADCacheIds(int mPostion) {
        try {
            listADPositionCacheForIds.remove(Integer.valueOf(mPostion));
            hashMapForIds.remove(Integer.valueOf(mPostion));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getLastIds(int position) {
        // A position that was never added or has been cleared gives an empty string.
        if (!listADPositionCacheForIds.contains(position)) {
            return "";
        }
        List<CRModel> list = hashMapForIds.get(position);
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            // Joins ids with "|" and no trailing separator; for example, ids 5, 7 and 9 give
            // "5|7|9", and an empty stored list gives "".
            for (int i = 0; i < list.size(); i++) {
                CRModel m = list.get(i);
                if (i == list.size() - 1) {
                    builder.append(m.id);
                } else {
                    builder.append(m.id).append("|");
                }
            }
            return builder.toString();
        }
        return "";
    }

    public boolean isInADListCache(String id) {
        if (hashMap != null && id != null) {
            Iterator<Map.Entry<Integer, List<CRModel>>> it = hashMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, List<CRModel>> item = it.next();
                List<CRModel> list = item.getValue();
                for (CRModel model : list) {
                    // Appending "" turns the model id into text, so a string id matches its
                    // printed form.
                    if (id.equals(model.id + "")) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * 从缓存容器中移除改广告
     *
     * @param id
     */
    public void removeAdFromCache(String id) {
        // Only the main pool is searched, not the ids pool; the position stays listed even if its
        // list becomes empty.
        Iterator<Map.Entry<Integer, List<CRModel>>> it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<CRModel>> item = it.next();
            List<CRModel> list = item.getValue();
            Iterator<CRModel> adModelIterator = list.iterator();
            while (adModelIterator.hasNext()) {
                CRModel adModel = adModelIterator.next();
                if (adModel.id.equals(id)) {
                    // Removal goes through the iterator, which the ArrayList copies made in
                    // addADListToCache support.
                    adModelIterator.remove();
                }
            }
        }
    }

    /** 广告缓存池 end**********************************************************************************/
    private CRRule mCRRule;

    public int restartLimit() {
        // Uses getADConfig, which gives a non-null fallback when no config is loaded.
        return getADConfig().getRestart_ad_show_limit();
    }

    /**
     * True once a stock list has been read from the cache or registered, even if that list is
     * empty.
     */
    public boolean canAddKucunQueue() {
        return mServerKuCache != null;
    }

    /**
     * 是否包含在库存中
     *
     * @param mPageId
     * @param mPositionId
     * @return
     */
    public List<CRPositionModel> isInKucunCache(int mPageId, int mPositionId) {
        // Always returns a new list of copies, so callers may change the entries without touching
        // the stock list; with no stock list it is empty.
        List<CRPositionModel> list = new ArrayList<>();
        if (mServerKuCache == null) {
            return list;
        }
        try {
            // Matches entries on the page id; a position id of 0 matches every position on that
            // page.
            for (CRPositionModel model : mServerKuCache) {
                int page_id = model.getPage_id();
                int pos_id = model.getPos_id();
                //是否包含再库里面
                if (mPageId == page_id && (mPositionId == 0 || mPositionId == pos_id)) {
                    boolean isLongTail = false;
                    //是否是需要长尾的位置
                    if (pos_id == CR_ID.HOME.value()
                            || pos_id == CR_ID.HOME_ITEM_NEW.value()
                            || pos_id == CR_ID.HOME_P_NEWS_TAB.value()
                            || pos_id == CR_ID.BLOCK_ITEM.value()
                            || pos_id == CR_ID.TAB_VIDEO_ITEM.value()
                            || pos_id == CR_ID.FEEDS_SEE_TO_SEE.value()
                            || pos_id == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value()
                            || pos_id == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()
                            || pos_id == CR_ID.FEEDS_SEE_TO_SEE_NEW.value()
                            || pos_id == CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE.value()
                            || pos_id == CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE_2.value()
                            || pos_id == CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE.value()
                            || pos_id == CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE_2.value()
                            || pos_id == CR_ID.COMUNITY_HOME_FEED_NEW.value()) {
                        isLongTail = true;
                    }
                    // Start and interval are computed for every match when config is loaded, even
                    // positions that are not long-tail.
                    int mStart = mCRConfigModel != null ? getLongTailStartKucun(model) : 0;
                    int mIntervals = mCRConfigModel != null ? getLongTailIntervalsKuncun(model) : 0;
                    CRLogUtils.i("长尾库存测试", "" + mStart + "," + mIntervals);
                    //还是长尾位置并且该库存合法
                    if (isLongTail && verifiLongKuncun(model)) {
                        //转化库存数据
                        CRPositionModel mLongList = new CRPositionModel();
                        mLongList.copy(model);
                        //间隔大于0才需要赋值长尾库存
                        if (mIntervals > 0) {
                            List<String> listNew = mLongList.getOrdinalToList();
                            // Example: start 21 and interval 4 add 21, 26, 31 … 346, which is 66
                            // ordinals, after those already in the entry; a start above 350 adds
                            // none.
                            int index = mStart;
                            //限制1000广告位置以内的所有
                            while (index <= 1000) {
                                if (index <= LAST_LONG_MARK) {
                                    listNew.add("" + index);
                                }
                                index += (mIntervals + 1);
                            }
                            mLongList.setListToOrdinal(listNew);
                        }
                        list.add(mLongList);
                    } else {
                        CRPositionModel mNewList = new CRPositionModel();
                        mNewList.copy(model);
                        list.add(mNewList);
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, the copies gathered so far are returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 验证是否可以显示长尾广告
     *
     * @param model
     * @return
     */
    public boolean verifiLongKuncun(CRPositionModel model) {
        // A null model or a missing config gives false.
        if (model != null && mCRConfigModel != null) {
            int type = model.getPos_id();
            // BLOCK_ITEM needs topic_long_tail_begin of at least 11; otherwise it passes, because
            // the list below does not name it.
            if (type == CR_ID.BLOCK_ITEM.value()
                    && mCRConfigModel.topic_long_tail_begin < 11) {
                return false;
            }
            // Types outside this list always pass. The listed types, TAB_VIDEO_ITEM included, pass
            // only when long_tail_begin is at least 21, so 20 fails and 21 passes.
            if (type != CR_ID.HOME.value()
                    && type != CR_ID.HOME_ITEM_NEW.value()
                    && type != CR_ID.HOME_P_NEWS_TAB.value()
                    && type != CR_ID.TAB_VIDEO_ITEM.value()
                    && type != CR_ID.FEEDS_SEE_TO_SEE.value()
                    && type != CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value()
                    && type != CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()
                    && type != CR_ID.FEEDS_SEE_TO_SEE_NEW.value()
                    && type != CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE.value()
                    && type != CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE_2.value()
                    && type != CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE.value()
                    && type != CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE_2.value()
                    && type != CR_ID.COMUNITY_HOME_FEED_NEW.value()) {
                return true;
            } else if (mCRConfigModel.long_tail_begin < 21) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * 长尾间隔
     *
     * @param model
     * @return
     */
    public int getLongTailIntervalsKuncun(CRPositionModel model) {
        // Needs a non-null config, which isInKucunCache checks first; unlisted types give 0, which
        // turns off ordinal generation there.
        int type = model.getPos_id();
        if (type == CR_ID.BLOCK_ITEM.value()) {
            return mCRConfigModel.getTopic_long_tail_intervals();
        }
        if (type == CR_ID.HOME.value()
                || type == CR_ID.HOME_ITEM_NEW.value()
                || type == CR_ID.HOME_P_NEWS_TAB.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE_NEW.value()
                || type == CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE.value()
                || type == CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE_2.value()
                || type == CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE.value()
                || type == CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE_2.value()) {
            return mCRConfigModel.getLong_tail_intervals();
        } else if (type == CR_ID.TAB_VIDEO_ITEM.value()) {
            return mCRConfigModel.getLong_tail_intervals();
        } else if (type == CR_ID.COMUNITY_HOME_FEED.value()
                || type == CR_ID.COMUNITY_HOME_FEED_NEW.value()) {
            // The community feeds take their interval from the tata tab settings, and
            // COMUNITY_HOME_FEED is matched here too.
            return mCRConfigModel.getTata_tab_tail_intervals();
        }
        return 0;
    }

    /**
     * 长尾的开头
     *
     * @param model
     * @return
     */
    public int getLongTailStartKucun(CRPositionModel model) {
        // Needs a non-null config, which isInKucunCache checks first; unlisted types start at 20.
        int type = model.getPos_id();
        if (type == CR_ID.BLOCK_ITEM.value()) {
            return mCRConfigModel.topic_long_tail_begin;
        }
        if (type == CR_ID.HOME.value()
                || type == CR_ID.HOME_ITEM_NEW.value()
                || type == CR_ID.HOME_P_NEWS_TAB.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN.value()
                || type == CR_ID.FEEDS_SEE_TO_SEE_NEW.value()
                || type == CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE.value()
                || type == CR_ID.YBB_PREGNANCY_FEEDS_SEE_TO_SEE_2.value()
                || type == CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE.value()
                || type == CR_ID.YBB_MOTHER_FEEDS_SEE_TO_SEE_2.value()) {
            return mCRConfigModel.long_tail_begin;
        } else if (type == CR_ID.TAB_VIDEO_ITEM.value()) {
            // Video takes its start from video_long_tail_begin, although its interval above comes
            // from long_tail_intervals.
            return mCRConfigModel.video_long_tail_begin;
        } else if (type == CR_ID.COMUNITY_HOME_FEED.value()
                || type == CR_ID.COMUNITY_HOME_FEED_NEW.value()) {
            return mCRConfigModel.getTata_tab_tail_begin();
        }
        return 20;
    }

    /**
     * Set from the cache or by registerKucunList; it is held as given and never copied here.
     */
    private List<CRPositionModel> mServerKuCache;

    /**
     * 获取库存中的广告列表
     *
     * @return
     */
    public List<CRPositionModel> getADListForStatics() {
        // Returns the stored list itself, or null if none was loaded, so changes by the caller
        // affect later stock lookups.
        return mServerKuCache;
    }

    private CRConfigModel mCRConfigModel;

    public CRConfigModel getADConfig() {
        // Rereads the cache only while no config is held; after that, a default CRConfigModel is
        // kept so later calls stop rereading.
        if (mCRConfigModel == null) {
            mCRConfigModel = Configer.readConfigCache();
        }
        if (mCRConfigModel == null) {
            mCRConfigModel = new CRConfigModel();
        }
        return mCRConfigModel;
    }

    public CRRule getCRRule() {
        // Same lazy read and default fallback as getADConfig, applied to the validation rule.
        if (mCRRule == null) {
            mCRRule = Configer.readValidateCache();
        }
        if (mCRRule == null) {
            mCRRule = new CRRule();
        }
        return mCRRule;
    }

    /**
     * 注册验证规则
     *
     * @param models
     */
    public void registerValidate(CRRule models) {
        // Replaces the rule outright; registering null makes the next getCRRule read the cache
        // again.
        mCRRule = models;
    }

    /**
     * 注册库存列表
     *
     * @param models
     */
    public void registerKucunList(List<CRPositionModel> models) {
        // Replaces the stock list by reference; null makes canAddKucunQueue false and
        // isInKucunCache return empty lists.
        mServerKuCache = models;
    }

    /**
     * 注册配置更新
     *
     * @param adconfig
     */
    public void registerConfig(CRConfigModel adconfig) {
        // A null config leaves the report mode as it was, and the next getADConfig reads the cache
        // again.
        mCRConfigModel = adconfig;
        if (mCRConfigModel != null) {
            //  库存保留上限
            ReportManager.setUseNewStockReport(mCRConfigModel.getInventory_cache_limit() != 1);
        }
    }


}
