/*
 * Wraps another RecyclerView adapter and interleaves ad rows stored in a TreeMap keyed by list
 * position. getItemCount, getObject and getOriginalPosition decide, for each adapter position,
 * whether it holds an ad list or maps to an index of the wrapped adapter. getItemViewType and
 * onBindViewHolder route through those two methods, while onCreateViewHolder routes by view type.
 * For the page whose id equals CR_ID.PREGNANCY_HOME, positions are computed against a count of
 * leading non-topic items, and getItemCount may move ad keys down and recount. Exposure duration
 * is tracked per visible position in mShowPeriodData, refreshed on bind and on scroll by
 * checkRangeChanged, and posted through CRController. When ads are hidden or the view manager is
 * released, the adapter behaves like the wrapped one.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterRecyclerManager;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * RecycleView 适配器
 * 1.要注意 itemCount 流内广告是怎么跳转的
 */
public class FeedsRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "FeedsRecyclerAdapter";

    private Context mContext;

    private int mPageId;
    private int mPosId;
    private int mForumId;
    /**
     * Ad lists by adapter position; carousel ads all share key 0, other lists use the mPosition of
     * their first element. Being a TreeMap, iteration is in ascending key order, which
     * getNotTopicFixNum, getObject and needModifyPosition depend on. Only the first element of
     * each list is read for closed state, position id and ordinal.
     */
    private TreeMap<Integer, List<CRDataModel>> mObjectHashMap = new TreeMap<>();

    /**
     * Receives every position that holds no ad, after getOriginalPosition removes the ads placed
     * before it.
     */
    private RecyclerView.Adapter mOrginalAdapter;//原生适配器

    /**
     * While true, getItemCount, getObject and getOriginalPosition short-circuit, so only the
     * wrapped adapter's items are shown.
     */
    private boolean mIsNeedHideAd = false;//是否要隐藏广告
    /**
     * Set to null by releaseAll; most methods check it and its request config before use and fall
     * back to the wrapped adapter.
     */
    private BaseRecyclerViewManager mViewManager;
    /**
     * When true, onBindViewHolder posts stock statistics on each bind; when false, bound holders
     * are remembered in mMapPosition for a later adStatistics call.
     */
    private boolean mNeedAutoStatistics = true;
    /**
     * Counts getItemCount's self-calls after modifyPosition moves ads; it is capped at 50 and
     * reset to 0 when a count is finally returned.
     */
    private int mRecursionTimes = 0;

    /**
     * 当前屏中第一个/最后一个可见位置
     */
    private int mFirstVisiblePosition = -1;
    /**
     * Both start at -1, so the first checkRangeChanged treats every visible position of 0 or more
     * as newly shown.
     */
    private int mLastVisiblePosition = -1;

    /**
     * 在屏内展示的广告
     */
    private TreeMap<Integer, CRShowPositionModel> mShowPeriodData = new TreeMap<>();

    /**
     * 上报曝光用的 mapPosition
     */
    private Map<Integer, SoftReference<RecyclerView.ViewHolder>> mMapPosition = new HashMap<>();

    /**
     * mViewManager is obtained for pageID and is handed this adapter, so the manager can call back
     * into it.
     */
    public FeedsRecyclerAdapter(Context context,RecyclerView.Adapter orginalAdapter, CRRequestConfig requestConfig, int pageID, int posID, int forumID) {
        super();
        this.mContext = context;
        this.mOrginalAdapter = orginalAdapter;
        this.mPageId = pageID;
        this.mPosId = posID;
        this.mForumId = forumID;
        mViewManager = AdapterRecyclerManager.getViewRecyclerManagerByCRKey(context,pageID,requestConfig, this);
    }

    /**
     * 广告业务数据对象
     *
     * @param adObjectList
     */
    public void addObjectAd(List<CRDataModel> adObjectList) {
        // A null or empty list is ignored without a refresh, so later calls can safely read
        // element 0 of every stored list.
        if (adObjectList == null || adObjectList.isEmpty()) {
            return;
        }

        // The first element decides whether the whole batch is merged into the carousel at key 0
        // or stored under its own position.
        CRDataModel crDataModel = adObjectList.get(0);
        if(crDataModel.getCRModel().isCarousel()){//轮播
            List<CRDataModel> adObjectList2 = mObjectHashMap.get(0);
            // Existing carousel entries with the same planid as an incoming ad are removed, so the
            // new copy replaces the old one. For example, old [A1, B] plus new [A2], where A1 and
            // A2 share a planid, gives [B, A2] before sorting.
            if(adObjectList2 != null && !adObjectList2.isEmpty()){// 过滤相同的广告
                for(CRDataModel addData : adObjectList){
                    Iterator<CRDataModel> itreator = adObjectList2.iterator();
                    while (itreator.hasNext()){
                        CRDataModel crID = itreator.next();
                        if(addData.getCRModel().planid.equals(crID.getCRModel().planid)){
                            itreator.remove();
                        }
                    }
                }
                adObjectList2.addAll(adObjectList);
            }else {
                // This also runs when key 0 holds an empty list; the incoming list object itself
                // is stored.
                mObjectHashMap.put(0, adObjectList);
            }
            // The list is read again because the branch above may just have put it into the map.
            adObjectList2 = mObjectHashMap.get(0);
            if(adObjectList2 != null){
                /* 按照 ordinal 排序 */
                Collections.sort(adObjectList2,new Comparator<CRDataModel>() {
                    @Override
                    public int compare(CRDataModel first, CRDataModel second) {
                        CRModel crModel1 =  first.getCRModel();
                        CRModel crModel2 =  second.getCRModel();
                        if(crModel1.ordinal == crModel2.ordinal)
                            return 0;
                        return  crModel1.ordinal > crModel2.ordinal ? 1 : -1;
                    }
                });
            }
        }else {
            // Replaces any list already stored at that position.
            mObjectHashMap.put(adObjectList.get(0).mPosition, adObjectList);
        }

        notifyDataSetChanged();
    }

    /**
     * 是否需要隐藏广告
     *
     * @param isNeedHideAd
     */
    public void setNeedHideAd(boolean isNeedHideAd) {
        // Acts only on a real change. It resets video state fully, including progress and report
        // counters, before redrawing.
        if (mIsNeedHideAd != isNeedHideAd) {
            mIsNeedHideAd = isNeedHideAd;
            resetVideoPlayStutas(true);
            notifyDataSetChanged();
        }
    }

    /**
     * 当前列表第一个是否位广告
     *
     * @return
     */
    public boolean firstIsAd() {
        if (mIsNeedHideAd) {
            return false;
        }
        // Scans keys 0 to 9 in order. A missing or empty key ends the scan with false, closed ads
        // are skipped, and the first open ad gives true. For example, key 0 closed and key 1 open
        // gives true, while an empty key 0 gives false.
        for (int i = 0; i < 10; i++) {
            List<CRDataModel> list = mObjectHashMap.get(i);
            if (list == null || list.isEmpty()) {
                return false;
            }
            if (!list.get(0).mIsClose) {//判断该广告是否被关闭
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前是否有广告并且 没有被填
     * @return
     */
    public boolean checkCurrentIsfirstAd(int position){
        if (mIsNeedHideAd) {
            return false;
        }
        // Uses the same scan as firstIsAd, but the first open ad counts only if it sits at the
        // given position. For example, key 0 closed and key 1 open gives true only for position 1.
        for (int i = 0; i < 10; i++) {
            List<CRDataModel> list = mObjectHashMap.get(i);
            if (list == null || list.isEmpty()) {
                return false;
            }
            if (!list.get(0).mIsClose) {//判断该广告是否被关闭
                if(position == i)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * 上一条是否是原生列表的最后一条
     *
     * @return
     */
    public boolean upIsOrginalLastItem(int position) {
        // Walks backward from the row above. An open ad met first gives false, and closed ads are
        // passed over. It gives true once it reaches a non-ad row whose original index is the
        // wrapped adapter's last item; other non-ad rows do not stop the walk.
        if (position < 1) {
            return false;
        }
        for (int i = position - 1; i >= 0; i--) {
            // getObject returns null for every non-ad position, including all positions while ads
            // are hidden.
            List<CRDataModel> data = (List<CRDataModel>) getObject(i);
            if (data == null) {
                int orginalIndex = getOriginalPosition(i);

                if (mOrginalAdapter.getItemCount() == orginalIndex + 1) {
                    return true;
                }

            } else {
                if (!data.get(0).mIsClose) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前流内广告是否是最后一项
     *
     * @param position
     * @return
     */
    public boolean currentIsLast(int position) {
        // Any open ad keyed after the position gives false. Closed ads after it are subtracted
        // from the item count. For example, count 10, position 8 and one closed ad at key 9 gives
        // 10 - 1 == 8 + 1, which is true.
        Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
        boolean result = true;
        int adCount = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
            List<CRDataModel> value = entry.getValue();
            int key = entry.getKey();
            if (position < key && !value.get(0).mIsClose) {
                result = false;
                break;
            } else if (position < key && value.get(0).mIsClose) {
                adCount++;
                continue;
            }
        }

        return result && getItemCount() - adCount == position + 1;
    }

    /**
     * 获取当前最大的广告位置,包括原生的
     *
     * @return
     */
    private int getTopAdCount(int notTopicItemNum) {

        // The count is notTopicItemNum minus the configured fixed number, plus 1 when the topic ad
        // is not shown. For example, 5 - 3 + 1 = 3. Results of 0 or less are clamped to 0.
        if (mIsNeedHideAd) {
            return 0;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return 0;
        }

        boolean showTopic = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() ? false : true;
        int count = notTopicItemNum - mViewManager.getCRRequestConfig().getNotTopicFixNum() + (showTopic ? 1 : 0);
        if(count<=0){
            return 0;
        }else {
            return count;
        }
    }

    /**
     * 获取当前最大的广告位置,包括原生的
     *
     * @return
     */
    public int getTopAdCount() {
        return getTopAdCount(getNotTopicFixNum());
    }

    /**
     * 怀孕首页除topic以外其他的广告数量
     *
     * @return
     */
    public int getNotTopicFixNum() {
        // Returns 0 for pages other than pregnancy home. Otherwise it starts from the configured
        // fixed number, minus 1 when the topic ad is hidden.
        int notTopicItemNum = 0;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return 0;
        }

        if (mPageId != CR_ID.PREGNANCY_HOME.value()) {
            return notTopicItemNum;
        } else {
            notTopicItemNum = mViewManager.getCRRequestConfig().getNotTopicFixNum();
            if (!mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD()) {
                notTopicItemNum--;
            }
        }
        if (mIsNeedHideAd) {
            return notTopicItemNum;
        }

        // Unless ads are hidden, each non-topic ad in key order adds 1 while its ordinal - 1 stays
        // within the growing count (less 1 when the topic ad is shown). For example, start 3 with
        // topic shown: ordinal 2 gives key 1 ≤ 2, so 4; ordinal 4 gives 3 ≤ 3, so 5; ordinal 10
        // gives 9 > 4, so the loop stops.
        boolean isShowPregnancyHomeTopicAD = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD();
        Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
            List<CRDataModel> value = entry.getValue();
            if (value.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                continue;
            }
            int key = value.get(0).getCRModel().ordinal - 1;
            if (key > (notTopicItemNum - (isShowPregnancyHomeTopicAD ? 1 : 0))) {
                break;
            }
            notTopicItemNum++;
        }

        return notTopicItemNum;
    }

    /**
     * 清空所有广告
     */
    public void clearAD() {
        // Passes false, so video progress and report counters survive while play flags are
        // cleared.
        mObjectHashMap.clear();
        resetVideoPlayStutas(false);
        notifyDataSetChanged();
    }

    /**
     * 移除某项广告
     *
     * @param position
     */
    public void removeAD(int position) {
        // Marks the ad closed instead of removing it, so the key stays occupied and other
        // positions do not shift. firstIsAd, currentIsLast and upIsOrginalLastItem read this flag.
        // Exceptions are printed and swallowed.
        try {
            List<CRDataModel> object = (List<CRDataModel>) getObject(position);
            if (object != null) {
                object.get(0).mIsClose = true;
                object.get(0).getCRModel().isClosed = true;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 真实清楚某项广告
     *
     * @param position
     */
    public void clearADReally(String businessType, int position, int ordinal) {

        // The position argument is compared with the ad's position id, not with a list index. An
        // empty businessType matches any source. Only the first match is removed, and the refresh
        // happens only when something was found.
        try {
            boolean isFinded = false;
            int key = 0;
            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                List<CRDataModel> value = entry.getValue();
                if (value.get(0).getCRModel().position == position &&
                        value.get(0).getCRModel().ordinal == ordinal &&
                        (StringUtils.isEmpty(businessType) || value.get(0).getCRModel().source.equals(businessType))) {
                    isFinded = true;
                    key = entry.getKey();
                    break;
                }
            }

            if (isFinded) {
                mObjectHashMap.remove(key);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置视频状态
     */
    public void resetVideoPlayStutas(boolean isAllRest) {
        // Does nothing without a manager and config. The shared media manager is reset for the
        // config's unique video id only when some video status exists.
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return;
        }
        if (mViewManager.getCRRequestConfig().getVideoPlayStatusMaps() != null && !mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().isEmpty()) {
            JCMediaManager.resetMediaManagerStatus(mViewManager.getCRRequestConfig().getUniqueVideoId(), true);
            Iterator<Map.Entry<Integer, VideoPlayStatus>> iterator = mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, VideoPlayStatus> entry = iterator.next();
                VideoPlayStatus value = entry.getValue();
                value.isCompleted = false;
                value.isPlaying = false;
                value.isPaused = false;
                value.isInited = false;
                value.isScrolled = false;
                // A full reset also zeroes playback progress and the play and status report
                // counters; a partial reset keeps them.
                if (isAllRest) {
                    value.progress = 0;
                    value.reportPlay = 0;
                    value.reportStatus = 0;
                }
            }
        }
    }

    /**
     * 根据广告id 删除广告
     *
     * @param posid
     */
    public void removeADByPosid(int posid) {
        // Keys are collected first and removed after the loop, because removing from the TreeMap
        // while iterating its entry set would throw ConcurrentModificationException. The refresh
        // runs even when nothing matched.
        try {
            List<Integer> needRemoveList = new ArrayList<>();
            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                List<CRDataModel> value = entry.getValue();
                if (value.get(0).getCRModel().getPosition() == posid) {
                    needRemoveList.add(entry.getKey());
                }
            }
            for (int key : needRemoveList) {
                mObjectHashMap.remove(key);
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重设置ViewManager
     *
     * @param requestConfig
     */
    public void resetViewManager(CRRequestConfig requestConfig) {
        // A released manager is recreated from the config's cr id rather than mPageId; otherwise
        // only the config is swapped. In both cases running exposure timers are flushed and
        // restarted.
        if (mViewManager == null) {
            mViewManager = AdapterRecyclerManager.getViewRecyclerManagerByCRKey(mContext,requestConfig.getCr_id(), requestConfig, this);
            resetShowPeriod();
        } else {
            mViewManager.setCRRequestConfig(requestConfig);
            resetShowPeriod();
        }

        // The listener is registered on the current config, so each call to resetViewManager
        // installs it on the config that was passed in.
        if (mViewManager != null) {
            // While the list scrolls, exposure ranges are checked again.
            mViewManager.getCRRequestConfig().setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_SHOW_PERIOD, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrolling() {
                    checkRangeChanged();
                }

                @Override
                public void onScrollFinish() {

                }
            });
        }
    }

    /**
     * Exposure data is cleared only when a manager existed. Afterwards the adapter acts like the
     * wrapped one until resetViewManager is called.
     */
    public void releaseAll() {
        mObjectHashMap.clear();
        if (mViewManager != null) {
            mViewManager.releaseAll();
            mShowPeriodData.clear();
        }
        this.mViewManager = null;
    }

    /**
     * 重新listView
     */
    private void resetShowPeriod() {

        // Each entry that is showing and not paused posts its elapsed time first. Then every entry
        // restarts its timer, and show_count goes back to 0 so sequence numbers begin again at 1.
        Iterator<Map.Entry<Integer, CRShowPositionModel>> iterator = mShowPeriodData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRShowPositionModel> entry = iterator.next();
            CRShowPositionModel value = entry.getValue();
            if (value.isShowing && !value.isPause) {
                value.show_period = System.currentTimeMillis() - value.start_time;
                doPostShowPeriod(value);
            }
            value.show_count = 0;
            value.start_time = System.currentTimeMillis();
        }
    }

    /**
     * 后台情况重新计时
     *
     * @param isVisiable
     */
    public void changeListViewVisiable(boolean isVisiable) {
        // On hide, each running entry is paused, posts the time since start and restarts its
        // timer. For example, shown at 1000 ms and hidden at 4000 ms posts 3000 ms.
        if (!isVisiable) {
            Iterator<Map.Entry<Integer, CRShowPositionModel>> iterator = mShowPeriodData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CRShowPositionModel> entry = iterator.next();
                CRShowPositionModel value = entry.getValue();
                if (value.isShowing && !value.isPause) {
                    value.isPause = true;
                    long now = System.currentTimeMillis();
                    long showPeriod = (now - value.start_time);
                    value.show_period = showPeriod;
                    value.start_time = now;
                    doPostShowPeriod(value);
                }
            }

        } else {
            // On show, only paused entries that are still showing resume with a fresh start time,
            // so time spent hidden is never counted.
            Iterator<Map.Entry<Integer, CRShowPositionModel>> iterator = mShowPeriodData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CRShowPositionModel> entry = iterator.next();
                CRShowPositionModel value = entry.getValue();
                if (value.isShowing && value.isPause) {
                    value.isPause = false;
                    value.start_time = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * 判断列表范围是否改变
     */
    private void checkRangeChanged() {

        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0) {
            return;//不做曝光时长支持
        }

        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return;
        }
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, are tracked.
        RecyclerView.LayoutManager layoutManager = mViewManager.getCRRequestConfig().getRecyclerView().getLayoutManager();
        if (!(layoutManager instanceof android.support.v7.widget.LinearLayoutManager)) { //判断是不是LinearLayoutManeger
            return;
        }
        int headerCount = mViewManager.getHeaderCount();

        // Header rows are subtracted, so positions line up with the keys of mShowPeriodData.
        int firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() - headerCount;
        int lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() - headerCount;
        if (firstVisiblePosition > lastVisiblePosition) {
            return;
        }

        // Work is done only when the visible range changed. First, positions of the old range that
        // fell outside the new one stop showing and post their time unless paused.
        if (mFirstVisiblePosition != firstVisiblePosition || mLastVisiblePosition != lastVisiblePosition) {
            for (int i = mFirstVisiblePosition; i <= mLastVisiblePosition; i++) {
                if (i < firstVisiblePosition || i > lastVisiblePosition) {
                    CRShowPositionModel CRShowPositionModel = mShowPeriodData.get(i);
                    if (CRShowPositionModel != null && CRShowPositionModel.isShowing) {
                        CRShowPositionModel.isShowing = false;
                        if (!CRShowPositionModel.isPause) {
                            CRShowPositionModel.show_period = System.currentTimeMillis() - CRShowPositionModel.start_time;
                            doPostShowPeriod(CRShowPositionModel);
                        }
                    }
                }
            }
            int notTopicItemNum = getNotTopicFixNum();
            // Next, positions newly inside the range start timing. Negative positions, which are
            // header rows after the subtraction, are skipped.
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                if (i >= 0 && (i < mFirstVisiblePosition || i > mLastVisiblePosition)) {
                    CRShowPositionModel CRShowPositionModel = mShowPeriodData.get(i);
                    if (CRShowPositionModel == null) {
                        CRShowPositionModel = new CRShowPositionModel();
                        CRShowPositionModel.position = i;
                        // A new entry is kept only if the controller says this page id, position
                        // id and 1-based ordinal need period statistics. A rejected position is
                        // not stored, so it is asked again the next time it scrolls in.
                        if(!CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(mViewManager.getCr_PageId(CRShowPositionModel.position, notTopicItemNum),
                                mViewManager.getCr_PosId(CRShowPositionModel.position, notTopicItemNum),
                                (mViewManager.getPostKucunPosition(CRShowPositionModel.position, notTopicItemNum) + 1) + "")){
                            continue;//该位置不需要统计曝光时长
                        }
                        mShowPeriodData.put(i, CRShowPositionModel);
                        mShowPeriodData.put(i, CRShowPositionModel);
                    }
                    // Entering positions restart timing even if an old entry exists, so an earlier
                    // period is not carried over.
                    CRShowPositionModel.isShowing = true;
                    CRShowPositionModel.isPause = false;
                    CRShowPositionModel.start_time = System.currentTimeMillis();
                    CRShowPositionModel.show_period = 0;
                }
            }
            // Stored only after both loops, since the first loop needs the previous range.
            mFirstVisiblePosition = firstVisiblePosition;
            mLastVisiblePosition = lastVisiblePosition;
        }
    }

    /**
     * 上报曝光
     */
    private void doPostShowPeriod(CRShowPositionModel CRShowPositionModel) {

        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0) {
            return;//不做曝光时长支持
        }

        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return;
        }

        if (CRShowPositionModel.show_period < 500) {
            return;//小于500毫秒直接过滤掉
        }

        // 有原生的`位置信息同步到流内广告`
        int notTopicItemNum = getNotTopicFixNum();
        // The posted position id and ordinal come from the view manager for the list position. The
        // ordinal is the manager's stock position plus 1, as a string.
        CRShowPeriodModel CRShowPeriodObject = new CRShowPeriodModel();
        CRShowPeriodObject.position = mViewManager.getCr_PosId(CRShowPositionModel.position, notTopicItemNum);
        CRShowPeriodObject.ordinal = (mViewManager.getPostKucunPosition(CRShowPositionModel.position, notTopicItemNum) + 1) + "";

        CRShowPeriodObject.time = CRShowPositionModel.show_period;
        // Incremented before use, so the first report after a reset carries sequence 1.
        ++CRShowPositionModel.show_count;
        CRShowPeriodObject.sequence = CRShowPositionModel.show_count;
        CRShowPeriodObject.plan_id = CRShowPositionModel.plan_id;
        CRShowPeriodObject.forum_id = mForumId;
        CRController.getInstance().postADShowPeriod(CRShowPeriodObject);
    }

    @Override
    public int getItemViewType(int position) {

        try {
            // Ad rows take the manager's view type, and other rows take the wrapped adapter's type
            // at the translated index. On an exception the type falls back to 0.
            List<CRDataModel> object = (List<CRDataModel>) getObject(position);
            if (object != null) {
                return mViewManager.getCRViewItemType(object);
            } else {
                int orginalPostion = getOriginalPosition(position);
                return mOrginalAdapter.getItemViewType(orginalPostion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断是什么类型的ViewHolder
        if (!mIsNeedHideAd && mViewManager != null && mViewManager.getCRRequestConfig() != null && mViewManager.isCRView(viewType)) {
            return mViewManager.getRecyclerViewHolder(parent, viewType);
        } else {
            return mOrginalAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            Object object = getObject(position);
            if (object != null) {
                List<CRDataModel> data = null;
                CRModel crModel = null;
                // getObject yields a List or null, so crModel stays null only for an empty list.
                if (object instanceof List) {
                    data = (List<CRDataModel>) object;
                }
                if (data != null && !data.isEmpty()) {
                    crModel = data.get(0).getCRModel();
                }

                ViewUtil.setAreaShowReportTag(holder.itemView, crModel);//曝光测试

                mViewManager.onBindCRViewHolder(holder, data, position);
            } else {
                int orginalPosition = getOriginalPosition(position);
                // Positions translated past the wrapped adapter's end are not bound, leaving the
                // holder as it is.
                if (orginalPosition < mOrginalAdapter.getItemCount()) {
                    mOrginalAdapter.onBindViewHolder(holder, orginalPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when binding threw, since it sits outside the try block.
        if (mNeedAutoStatistics) {
            if (mViewManager != null) {
                mViewManager.doPostkucunStatics(position, getNotTopicFixNum());
            }
        } else {
            mMapPosition.put(position, new SoftReference<>(holder));
        }
        // Calling it on every bind updates exposure tracking even when no scroll callback fires.
        checkRangeChanged();
    }

    @Override
    public int getItemCount() {
        int count = mOrginalAdapter.getItemCount();
        if (mIsNeedHideAd) {
            return count;
        }

        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return count;
        }

        // Computed once and used by the comparator and the loop below, so the whole count uses one
        // value.
        final int notTopicItemNum = getNotTopicFixNum();

        List<List<CRDataModel>> listList = new ArrayList<>();
        Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
            List<CRDataModel> value = entry.getValue();
            listList.add(value);
        }

        // Sorts ads by effective ordinal. Topic ads are offset by notTopicItemNum, and a home ad
        // always sorts before a topic ad.
        Collections.sort(listList, new Comparator<List<CRDataModel>>() {
            @Override
            public int compare(List<CRDataModel> first, List<CRDataModel> second) {
                int ordinal1 = 0;
                int ordinal2 = 0;
                if (first.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && second.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {//topic 广告排在后面
                    return 1;
                }
                if (second.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && first.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {
                    return -1;
                }
                if (first.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && mViewManager != null) {
                    ordinal1 = first.get(0).getCRModel().ordinal + notTopicItemNum;
                } else {
                    ordinal1 = first.get(0).getCRModel().ordinal;
                }
                if (second.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && mViewManager != null) {
                    ordinal2 = second.get(0).getCRModel().ordinal + notTopicItemNum;
                } else {
                    ordinal2 = second.get(0).getCRModel().ordinal;
                }
                if (ordinal1 > ordinal2) {
                    return 1;
                } else if (ordinal1 < ordinal2) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        boolean showTopicAD = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD();
        int adCount = 0;
        // Starts at the wrapped item count and grows by 1 for each ad that fits; an ad whose
        // 0-based key lies beyond it cannot be placed and is counted in adCount. For example,
        // count 5 with ordinals 3, 7, 20: 2 ≤ 5 gives 6, 6 ≤ 6 gives 7, 19 > 7 adds 1, so the
        // result is 3 + 5 - 1 = 7.
        int itemPosition = count;
        Iterator<List<CRDataModel>> iteratorList = listList.iterator();
        while (iteratorList.hasNext()) {
            List<CRDataModel> crModels = iteratorList.next();
            // Topic ads are always counted as unplaceable while the topic ad is not shown.
            if (crModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value() && !mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD()) {
                adCount++;
                continue;
            }
            int key;
            if (crModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                key = crModels.get(0).getCRModel().ordinal + notTopicItemNum - 1;
            } else {
                key = crModels.get(0).getCRModel().ordinal - 1;
            }
            if (crModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value() && mPageId == CR_ID.PREGNANCY_HOME.value()) {
                // On the home page, home ads fit only inside the leading non-topic area, which is
                // one slot smaller when the topic ad is shown.
                if (key <= notTopicItemNum - (showTopicAD ? 1 : 0)) {
                    itemPosition++;
                } else {
                    adCount++;
                }
                continue;
            }
            if (key <= itemPosition) {
                itemPosition++;
            } else {
                adCount++;
            }
        }


        boolean isNeedModity = needModifyPosition();
        int postIonItemAdCount = isNeedModity ? 0 : adCount;// 需要动态调整位置时不扣除放不下的广告
        int endCount = mObjectHashMap.size() + count - postIonItemAdCount;
        // When positions can be adjusted, unplaceable ads are not subtracted. Instead
        // modifyPosition moves them down and the count is redone, up to 50 nested calls. The
        // endCount computed before a move is discarded.
        if (isNeedModity && modifyPosition(count) && mRecursionTimes++ < 50) {//修改位置后重新计算,最多递归50次
            return getItemCount();
        }
        mRecursionTimes = 0;
        return endCount;
    }

    /**
     * 是否需要调整广告位置
     */
    private boolean needModifyPosition() {
        // Only on the home page, and only the lowest-keyed non-empty entry decides: adjusting
        // applies when it is a home ad.
        if (mPageId != CR_ID.PREGNANCY_HOME.value()) {
            return false;
        }

        // 遍历当前数据的第一整条是否是动态调整的广告
        if (mObjectHashMap == null || mObjectHashMap.isEmpty()) {
            return false;
        }
        Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
            List<CRDataModel> crModels = entry.getValue();
            if (crModels != null && !crModels.isEmpty()) {
                if (crModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 调整广告位置
     *
     * @param firstAdItem 第一条有数据的广告
     * @return
     */
    private boolean modifyPosition(int firstAdItem) {
        // Keys are copied into a sorted list, so the map can be changed while that list is
        // iterated.
        List<Integer> usedPosition = new ArrayList<>();
        Iterator<Integer> iterator = mObjectHashMap.keySet().iterator();
        while (iterator.hasNext()) {
            usedPosition.add(iterator.next());
        }
        Collections.sort(usedPosition);

        // Moves firstAdItem, which starts at the wrapped item count, past each key that is not
        // above it, giving the first free slot. For example, count 3 with keys [1, 2, 8] gives 4,
        // then 5, and stops at 8.
        Iterator<Integer> usedPositionItrator = usedPosition.iterator();
        while (usedPositionItrator.hasNext()) {
            int used = usedPositionItrator.next();
            if (used <= firstAdItem) {
                firstAdItem++;
                continue;
            } else {
                break;
            }
        }

        boolean modifyPosition = false;
        // Each key above the free slot is moved to consecutive slots starting there, each lower
        // than the key it replaces. The ordinal becomes the new slot + 1, and "ordinal=" in
        // extraparam is rewritten to match. In the example, key 8 moves to 5, ordinal=9 becomes
        // ordinal=6, and the next call finds nothing to move and returns false.
        Iterator<Integer> iterator2 = usedPosition.iterator();
        while (iterator2.hasNext()) {
            int usedPosition2 = iterator2.next();
            if (usedPosition2 > firstAdItem) {
                List<CRDataModel> list = mObjectHashMap.get(usedPosition2);
                Iterator<CRDataModel> listIterator = list.iterator();
                while (listIterator.hasNext()) {
                    CRDataModel crDataModel = listIterator.next();
                    crDataModel.mPosition = firstAdItem;
                    CRModel crModel = crDataModel.getCRModel();
                    crModel.ordinal = crDataModel.mPosition + 1;
                    if (crModel.extraparam != null) {
                        crModel.extraparam = crModel.extraparam.replace("ordinal=" + (usedPosition2 + 1), "ordinal=" + crModel.ordinal);
                    }
                }
                mObjectHashMap.remove(usedPosition2);
                mObjectHashMap.put(firstAdItem, list);
                ++firstAdItem;
                modifyPosition = true;
            }
        }
        return modifyPosition;
    }

    /**
     * 获取当前 原始的位置,需要排除广告
     *
     * @param position
     * @return
     */
    public int getOriginalPosition(int position) {
        // Subtracts the number of ads whose real position, as given by the view manager, comes
        // before the position. The branch is chosen by the config's cr id.
        int orginalItemCount = position;
        if (mIsNeedHideAd) {
            return orginalItemCount;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return orginalItemCount;
        }
        int cr_id = mViewManager.getCRRequestConfig().getCr_id();
        if (cr_id == CR_ID.PREGNANCY_HOME.value()) {

            int adCount = 0;

            final int notTopicItemNum = getNotTopicFixNum();

            int topicAdCount = getTopAdCount(notTopicItemNum);

            // Inside the topic area, the top ad count is added, and home ads are skipped. Before
            // it, topic ads are skipped.
            boolean contans = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() && position >= notTopicItemNum;
            if (contans) {
                adCount = adCount + topicAdCount;
            }

            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator2 = mObjectHashMap.entrySet().iterator();
            while (iterator2.hasNext()) {
                Map.Entry<Integer, List<CRDataModel>> entry = iterator2.next();
                int key = entry.getKey();
                List<CRDataModel> crModels = entry.getValue();
                if (!contans && crModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {//头条type 暂不处理
                    continue;
                } else if (contans && (crModels.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME.value() || !mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD())) {
                    continue;
                }
                int realPosition = key;
                if (mViewManager != null) {
                    realPosition = mViewManager.getRealPosition(crModels.get(0), realPosition, notTopicItemNum);
                }
                if (realPosition < position) {
                    adCount++;
                }
            }
            orginalItemCount = position - adCount;
        } else {
            // On other pages, for example, ads at real positions 2 and 5 map position 6 to wrapped
            // index 4.
            int adCount = 0;
            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                int key = entry.getKey();
                List<CRDataModel> crModels = entry.getValue();
                int realPosition = key;
                if (mViewManager != null) {
                    realPosition = mViewManager.getRealPosition(crModels.get(0), realPosition, 0);
                }
                if (realPosition < position) {
                    adCount++;
                }
            }
            orginalItemCount = position - adCount;
        }
        return orginalItemCount;
    }

    /**
     * 获取当前位置的Object
     *
     * @param position
     * @return
     */
    public Object getObject(int position) {

        if (mIsNeedHideAd) {
            return null;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return null;
        }

        final int notTopicItemNum = getNotTopicFixNum();
        int cr_id = mViewManager.getCRRequestConfig().getCr_id();
        // Other pages use a plain lookup by adapter position.
        if (cr_id != CR_ID.PREGNANCY_HOME.value()) {
            List<CRDataModel> data = mObjectHashMap.get(position);
            return data;
        } else {
            boolean contans = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD() && position >= notTopicItemNum;
            Iterator<Map.Entry<Integer, List<CRDataModel>>> iterator = mObjectHashMap.entrySet().iterator();
            // Before the topic area, non-topic ads are walked in key order against a limit that
            // starts at the fixed number when the topic ad is shown, otherwise at the wrapped item
            // count, and grows by 1 per ad. The first ad keyed past the limit ends the search with
            // null.
            if (!contans) {
                int itemNum = 0;
                if (mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD()) {
                    itemNum = mViewManager.getCRRequestConfig().getNotTopicFixNum();
                } else {
                    itemNum = mOrginalAdapter.getItemCount();//寻找上边可用的广告
                }
                boolean isShowPregnancyHomeTopicAD = mViewManager.getCRRequestConfig().isShowPregnancyHomeTopicAD();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                    List<CRDataModel> value = entry.getValue();
                    if (value.get(0).getCRModel().getPosition() == CR_ID.PREGNANCY_HOME_TOPIC_ITEM.value()) {
                        continue;
                    }
                    int key = entry.getKey();
                    if (key > itemNum - (isShowPregnancyHomeTopicAD ? 1 : 0)) {
                        return null;
                    }
                    itemNum++;
                    if (position == key) {
                        return value;
                    }
                    continue;
                }
            } else {
                // Inside the topic area, the view manager decides which ad list belongs to the
                // position.
                while (iterator.hasNext()) {
                    Map.Entry<Integer, List<CRDataModel>> entry = iterator.next();
                    List<CRDataModel> value = entry.getValue();
                    if (mViewManager.checkIsCurrentItem(value.get(0), position, notTopicItemNum))
                        return value;
                }
            }

            return null;
        }

    }

    /**
     * 得到原生的 adapter
     *
     * @return
     */
    public RecyclerView.Adapter getOrginalAdapter() {
        return mOrginalAdapter;
    }

    /**
     * 设置是否需要自动上报统计
     *
     * @param needAutoStatistics
     */
    public void setNeedAutoStatistics(boolean needAutoStatistics) {
        this.mNeedAutoStatistics = needAutoStatistics;
    }

    /**
     * 针对 adapter.notifyDataSetChanged()之前的曝光上报
     */
    public void adStatistics() {
        // Reports exposure for holders remembered while auto statistics were off. Holders already
        // collected by the garbage collector are skipped, and only views with some area visible on
        // screen are reported.
        Iterator<Map.Entry<Integer, SoftReference<RecyclerView.ViewHolder>>> iterator = mMapPosition.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, SoftReference<RecyclerView.ViewHolder>> entry = iterator.next();
            SoftReference<RecyclerView.ViewHolder> value = entry.getValue();
            if (value == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = value.get();
            if (holder != null && isExposure(holder.itemView)) {
                if (mViewManager != null) {
                    // Stock is reported at the holder's current adapter position, which can differ
                    // from the key it was remembered under.
                    ViewUtil.stockReport(mViewManager.getCRRequestConfig(), holder.getAdapterPosition());
                }
                // The class comparison is exact, so subclasses of RecyclerViewHolder get no per-ad
                // show report.
                if (holder.getClass() == BaseRecyclerViewManager.RecyclerViewHolder.class) {
                    Object crDataModels = getObject(holder.getAdapterPosition());
                    if (crDataModels instanceof List<?>) {
                        Iterator<?> crDataModelsInter = ((List<?>) crDataModels).iterator();
                        while (crDataModelsInter.hasNext()) {
                            Object object = crDataModelsInter.next();
                            if (!(object instanceof CRDataModel))
                                continue;
                            CRModel crModel = ((CRDataModel) object).getCRModel();
                            // Each ad model in the list gets its own show report, except carousel
                            // ads on the pregnancy home page.
                            if (crModel.position != CR_ID.PREGNANCY_HOME_CAROUSEL.value())//特殊条件过滤
                                ViewUtil.showReport(crModel);
                        }
                    }
                }
            }
        }
    }

    /**
     * View.getGlobalVisibleRect returns true when any part of the view is visible on screen.
     */
    private static boolean isExposure(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect);
    }

    /**
     * 下一条是否是业务数据的第一条
     *
     * @param position
     * @return
     */
    public boolean nextIsFirstBusinessData(int position) {
        // Returns true only when keys 0 through position all hold non-empty ad lists and position
        // + 1 holds none. Closed flags are not checked. For example, ads at 0 and 1 with nothing
        // at 2 gives true for position 1.
        if (mIsNeedHideAd) {
            return false;
        }
        //检测 前面item 是否全是ad
        for (int i = 0; i <= position; i++) {
            List<CRDataModel> list = mObjectHashMap.get(i);
            if (list == null || list.isEmpty()) {
                return false;
            }
        }

        List<CRDataModel> nextData = mObjectHashMap.get(position + 1);
        return nextData == null;
    }
}
