/*
 * Splices ad items into the rows of a wrapped list adapter, holding fixed ads and follow ads in
 * two TreeMaps keyed by display position. getCount, getObject, getOriginalPosition and
 * getRealPosition translate between display and original positions by walking those keys in
 * ascending order, so row removals and follow-mode inserts rebuild the maps whole to keep keys in
 * step with the rows. getView sends ad rows to the view manager or an RN container and original
 * rows to the wrapped adapter. Each getView call also reports stock statistics and updates
 * per-position exposure timers. Follow ads count only on four page ids and only while the config's
 * last record position is above zero.
 */
package com.quavolix.crsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.video.core.JCMediaManager;
import com.quavolix.crsdk.video.view.VideoPlayStatus;
import com.quavolix.crsdk.view.CRFeedsRNView;
import com.quavolix.crsdk.view.circle.CRCircleBase;
import com.quavolix.crsdk.view.holder.FeedsViewFactory;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.CommunityHomeItemCRManager;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.manager.PregnancyTodayItemCRManager;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class FeedsAdapter extends BaseAdapter {

    private static final String TAG = "FeedsAdapter";

    /**
     * Supplies the rows that are not ads; releaseAll sets it to null, after which getCount reports
     * 0.
     */
    protected BaseAdapter                  mOrginalAdapter;
    protected Context                      mContext;
    /**
     * Fixed ads keyed by display position; getCount and the position mappings walk it in ascending
     * key order, and an ad whose key lies past the rows counted so far is left out of the count.
     */
    protected TreeMap<Integer, CRDataModel> mObjectHashMap       = new TreeMap<Integer, CRDataModel>();
    /**
     * Follow ads keyed by display position; read only when supportFollowPage() and hasRefreshBar()
     * both hold, and a follow ad whose key matches a fixed ad shares that row instead of adding
     * one.
     */
    protected TreeMap<Integer, CRDataModel> mFollowObjectHashMap = new TreeMap<Integer, CRDataModel>();

    /**
     * Holds the request config and builds ad views; while it is null, getObject returns null and
     * the adapter shows only the wrapped rows.
     */
    protected BaseViewManager mViewManager;
    protected int             mPageId;
    protected int             mPosId;
    protected int             mForumId;
    /**
     * When true, getCount, getObject and both position mappings pass the wrapped adapter through
     * unchanged.
     */
    public boolean mIsNeedHideAd = false;
    private List<Integer>         mShowSuggestAd       = new ArrayList<Integer>();
    private int                   mRNItemType          = 31;
    /**
     * RN containers built ahead of time by checkCacheRNView, keyed by plan id and held softly so
     * the collector may drop them; getView rebuilds a container when its reference comes back
     * empty.
     */
    private Map<String, SoftReference<View>> mRNViewMap = new HashMap<String, SoftReference<View>>();
    protected OnItemClickListener  mOnItemClickListener;
    private boolean                mOnlyShowAdIfHasData = false;
    /**
     * Visible range from the previous checkRangeChanged call, in adapter positions; -1 before the
     * first call, so on that call every visible row counts as newly entered.
     */
    private int mFirstVisiblePosition = -1;
    private int mLastVisiblePosition = -1;
    /**
     * Exposure timers keyed by display position, created by checkRangeChanged only for positions
     * the controller approves.
     */
    protected TreeMap<Integer, CRShowPositionModel> mShowPeriodData = new TreeMap<Integer, CRShowPositionModel>();

    /**
     * Leaves mViewManager null and mForumId at 0, so until resetViewManager runs the adapter shows
     * only the wrapped rows.
     */
    protected FeedsAdapter(Context context, BaseAdapter orginalAdapter, int pageId, int posId) {
        this.mContext = context;
        this.mOrginalAdapter = orginalAdapter;
        this.mPageId = pageId;
        this.mPosId = posId;
    }

    /**
     * Builds the view manager at once, keyed on pageId, and takes the hide flag from the config;
     * resetViewManager instead keys a new manager on the config's cr id.
     */
    public FeedsAdapter(Context context, BaseAdapter orginalAdapter, CRRequestConfig crRequestConfig, int pageId, int posId, int forum) {
        this.mContext = context;
        this.mOrginalAdapter = orginalAdapter;
        this.mPageId = pageId;
        this.mPosId = posId;
        this.mForumId = forum;
        this.mIsNeedHideAd = crRequestConfig.isNeedHideAd();
        this.mViewManager = AdapterManager.getViewManagerByCRKey(mContext, pageId, crRequestConfig, this);
    }

    public void setNeedHideAd(boolean isNeedHideAd) {
        // Notifies only on a real change, since every notify also resets video play state.
        if (mIsNeedHideAd != isNeedHideAd) {
            mIsNeedHideAd = isNeedHideAd;
            notifyDataSetChanged();
        }
    }

    public void addObjectAd(CRDataModel crDataModel) {
        resetVideoPlayStutas();
        AddAdWithCheck(false, crDataModel);
        // Builds an RN ad's container now and caches it by plan id, so getView can pick it up
        // instead of building one during layout.
        checkCacheRNView(crDataModel);
        notifyDataSetChanged();
    }

    /**
     * Same steps as addObjectAd, but the ad goes to the follow map, whose keys are rebuilt from
     * the refresh position in follow mode.
     */
    public void addFollowAd(CRDataModel crDataModel) {
        resetVideoPlayStutas();
        AddAdWithCheck(true, crDataModel);
        checkCacheRNView(crDataModel);
        notifyDataSetChanged();
    }

    /**
     * Takes a wrapped-adapter position, converts it to its display row and shifts every fixed ad
     * after that row up by one, lowering ordinal, oldOrdinal and mPosition to match. For example,
     * removing wrapped row 3 with fixed ads at 1 and 6 gives display row 4; the ad at 1 stays and
     * the ad at 6 moves to 5. In follow mode follow ads past the row also move up by one.
     */
    public void removeRealData(int realPosition) {
        realPosition = getRealPosition(realPosition);
        resetVideoPlayStutas();
        // Local copy of the refresh position, raised by one for each fixed ad at or before it in
        // the loop below, so follow ads can be placed after the refresh bar's display row.
        int lastRecordPosition = mViewManager.getCRRequestConfig().getLastRecordViewPosition();
        TreeMap<Integer,CRDataModel> tempAdMap = new TreeMap<Integer, CRDataModel>();
        for (Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
            int position = entry.getKey();
            if(position<=lastRecordPosition){
                lastRecordPosition += 1;
            }
            if (position <= realPosition) {
                tempAdMap.put(position, entry.getValue());
            } else {

                CRDataModel crDataModel = entry.getValue();
                crDataModel.getCRModel().oldOrdinal -= 1;
                crDataModel.getCRModel().ordinal--;
                crDataModel.mPosition -= 1;
                tempAdMap.put(position-1, crDataModel);
            }
        }
        mObjectHashMap.clear();
        mObjectHashMap.putAll(tempAdMap);

        if (supportFollowPage()) {
            if (hasRefreshBar()) {
                // The test uses the local, ad-adjusted value, but the decrement is applied to the
                // stored config value.
                if(realPosition<lastRecordPosition){
                    int mLastRecordPosition = mViewManager.getCRRequestConfig().getLastRecordViewPosition();
                    mViewManager.getCRRequestConfig().setLastRecordViewPosition(mLastRecordPosition-1);
                }

                TreeMap<Integer,CRDataModel> tempAdFollowMap = new TreeMap<Integer, CRDataModel>();
                for (Entry<Integer, CRDataModel> entry : mFollowObjectHashMap.entrySet()) {
                    CRDataModel crDataModel = entry.getValue();
                    // Follow ads are placed from oldOrdinal plus the adjusted refresh position,
                    // not from their current keys.
                    int position = crDataModel.getCRModel().oldOrdinal+lastRecordPosition;
                    if (position <= realPosition) {
                        tempAdFollowMap.put(position, crDataModel);
                    } else {
                        // oldOrdinal is an offset from the refresh position, so it changes only
                        // when the removed row lies after it; ordinal and mPosition shift in
                        // either case.
                        if(realPosition>lastRecordPosition){
                            crDataModel.getCRModel().oldOrdinal -=1;
                        }
                        crDataModel.getCRModel().ordinal--;
                        crDataModel.mPosition -= 1;
                        position = position-1;
                        tempAdFollowMap.put(position, crDataModel);
                    }
                }
                mFollowObjectHashMap.clear();
                mFollowObjectHashMap.putAll(tempAdFollowMap);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * In follow mode both maps are rebuilt: the fixed map first, which yields the refresh position
     * pushed down by fixed ads before it, then the follow map placed after that position; the new
     * ad goes to whichever rebuild matches its kind. Otherwise the ad is put straight into its map
     * at mPosition.
     */
    protected void AddAdWithCheck(boolean isFollowAd, CRDataModel crDataModel) {
        if (supportFollowPage() && hasRefreshBar()) {
            int lastRecordPosition = checkObjectMap(isFollowAd ? null : crDataModel);
            checkFollowObjectMap(lastRecordPosition,isFollowAd ? crDataModel : null);
        } else {
            if (isFollowAd) {
                // A follow ad simply overwrites whatever is already at that key.
                mFollowObjectHashMap.put(crDataModel.mPosition, crDataModel);
            } else {
                // An unparsable plan id counts as 0 in the comparison below, so for instance an
                // existing "120" is kept against a new "abc".
                CRDataModel oldCRDataModel = mObjectHashMap.get(crDataModel.mPosition);
                if (oldCRDataModel == null) {
                    mObjectHashMap.put(crDataModel.mPosition, crDataModel);
                } else {
                    long oldPlanId = 0;
                    long newPlanId = 0;
                    try {
                        oldPlanId = Long.parseLong(oldCRDataModel.getCRModel().planid);
                    } catch (NumberFormatException ex) {
                    }
                    try {
                        newPlanId = Long.parseLong(crDataModel.getCRModel().planid);
                    } catch (NumberFormatException ex) {
                    }
                    // 新的广告planId 比原来的广告Planid 大时替换广告
                    if (newPlanId > oldPlanId) {
                        mObjectHashMap.put(crDataModel.mPosition, crDataModel);
                    }
                }
            }
        }
    }

    /**
     * 检测所有的固定广告列表，返回当前安置刷新的位置
     */
    private int checkObjectMap(CRDataModel crDataModel) {
        // Starts from each ad's mOldPosition rather than its current key, so repeated calls
        // rebuild from the same base; a passed ad is added at its mPosition.
        TreeMap<Integer, CRDataModel> tempAdMap = getTempAdMap(mObjectHashMap,crDataModel);

        int lastPosition = mViewManager.getCRRequestConfig().getLastRecordViewPosition();
        if (tempAdMap.isEmpty()) {
            return lastPosition;
        }

        TreeMap<Integer, CRDataModel> mTempObjectHashMap = new TreeMap<Integer, CRDataModel>();
        for (Map.Entry<Integer, CRDataModel> entry : tempAdMap.entrySet()) {
            int position = entry.getKey();
            CRDataModel adDataModel = entry.getValue();
            // Ads at or before the refresh row keep their key and push the refresh row down by
            // one; later ads are re-keyed from oldOrdinal. For example, refresh position 5 with
            // ads at old positions 2 and 8 (oldOrdinal 8): the ad at 2 stays and the refresh
            // position becomes 6, while the other gets ordinal 9 and key 8, and 6 is returned.
            if (position <= lastPosition) {
                mTempObjectHashMap.put(position, adDataModel);
                lastPosition++;
            } else {
                CRModel model = adDataModel.getCRModel();
                // ordinal is 1-based and mPosition 0-based, so mPosition ends equal to oldOrdinal.
                model.ordinal = model.oldOrdinal + 1;
                adDataModel.mPosition = model.ordinal - 1;
                mTempObjectHashMap.put(adDataModel.mPosition, adDataModel);
            }
        }
        // The rebuilt map is written back, so even a call made only to read the refresh position,
        // as getView and followPosition do, rewrites mObjectHashMap.
        mObjectHashMap.clear();
        mObjectHashMap.putAll(mTempObjectHashMap);
        return lastPosition;
    }

    /**
     * 根据刷新的位置重新计算所有跟随广告的位置
     *
     * @param lastPosition 当前安置刷新的位置
     */
    private void checkFollowObjectMap(int lastPosition,CRDataModel crDataModel) {
        // Each follow ad lands oldOrdinal rows after the refresh row: with lastPosition 6 and
        // oldOrdinal 2, ordinal becomes 9 and the key 8. Two ads with the same oldOrdinal share
        // one key, and the one met later in mOldPosition order is kept.
        TreeMap<Integer, CRDataModel> tempAdMap = getTempAdMap(mFollowObjectHashMap,crDataModel);

        // This early return leaves the follow map untouched; it happens only when that map is
        // empty and no ad was passed.
        if (tempAdMap.isEmpty()) {
            return;
        }
        TreeMap<Integer, CRDataModel> mTempObjectHashMap = new TreeMap<Integer, CRDataModel>();
        for (Map.Entry<Integer, CRDataModel> entry : tempAdMap.entrySet()) {
            CRDataModel adDataModel = entry.getValue();
            CRModel model = adDataModel.getCRModel();
            model.ordinal = model.oldOrdinal +lastPosition+ 1;
            adDataModel.mPosition = model.ordinal - 1;
            mTempObjectHashMap.put(adDataModel.mPosition, adDataModel);
        }
        mFollowObjectHashMap.clear();
        mFollowObjectHashMap.putAll(mTempObjectHashMap);
    }

    /**
     * Re-keys a copy of the map by mOldPosition, so ads sharing an mOldPosition collapse to the
     * one met last in the current key order.
     */
    private TreeMap<Integer, CRDataModel> getTempAdMap(TreeMap<Integer, CRDataModel> adMap, CRDataModel crDataModel) {

        TreeMap<Integer, CRDataModel> tempAdMap = new TreeMap<Integer, CRDataModel>();
        for (Entry<Integer, CRDataModel> entry : adMap.entrySet()) {
            CRDataModel crModel = entry.getValue();
            int oldPosition = crModel.mOldPosition;
            tempAdMap.put(oldPosition, crModel);
        }

        if (crDataModel != null) {
            int position = crDataModel.mPosition;
            // The collision check uses the copy, so it compares against the ad that would be
            // replaced there.
            CRDataModel oldCRDataModel = tempAdMap.get(position);
            if (oldCRDataModel == null) {
                tempAdMap.put(position, crDataModel);
            } else {
                long oldPlanId = 0;
                long newPlanId = 0;
                try {
                    oldPlanId = Long.parseLong(oldCRDataModel.getCRModel().planid);
                } catch (NumberFormatException ex) {
                }
                try {
                    newPlanId = Long.parseLong(crDataModel.getCRModel().planid);
                } catch (NumberFormatException ex) {
                }
                // 新的广告planId 比原来的广告Planid 大时替换广告
                if (newPlanId > oldPlanId) {
                    tempAdMap.put(position, crDataModel);
                }
            }
        }
        return tempAdMap;
    }

    @Override
    public int getViewTypeCount() {
        int mOriginalViewTypeCount = 0;
        if (mViewManager == null) {
            mOriginalViewTypeCount = mOrginalAdapter.getViewTypeCount();
        } else {
            mOriginalViewTypeCount = mOrginalAdapter.getViewTypeCount();
            mOriginalViewTypeCount += mViewManager.getCRViewTypeCount();
        }
        return mOriginalViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = getObject(position);
        if (object == null) {
            int orginalPosition = getOriginalPosition(position);
            // 不是广告时才用原来的 itemtype
            return mOrginalAdapter.getItemViewType(orginalPosition);
        } else {
            CRDataModel crDataModel = (CRDataModel) object;
            CRModel crModel = crDataModel.getCRModel();
            if (crDataModel.mIsClose) {
                return getViewTypeCount() - 1;
            } else if (crModel.isRNAd()) {
                return getViewTypeCount() - 2;
            } else if (crModel.isHotZoneType()) {
                return getViewTypeCount() - 3;
            } else if (crModel.isVideoType()) {
                return getViewTypeCount() - 4;
            } else if (crModel.image_style == 3) {
                return getViewTypeCount() - 5;
            } else if (crModel.image_style == 5) {
                return getViewTypeCount() - 6;
            } else if (crModel.image_style == 11) {
                return getViewTypeCount() - 7;
            } else if (crModel.image_style == 12) {
                return getViewTypeCount() - 8;
            } else if (crModel.image_style == 13) {
                return getViewTypeCount() - 9;
            } else {
                return getViewTypeCount() - 10;
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // A failure in the wrapped adapter's notify is printed and swallowed, so this adapter's
        // own observers are still notified.
        try {
            resetVideoPlayStutas();
            if (mOrginalAdapter != null) mOrginalAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Does nothing without a config or status map, when the map is empty, or on a video topic;
     * otherwise it resets the media manager for this config's video id and clears all five flags
     * on every play status.
     */
    protected void resetVideoPlayStutas() {
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null || mViewManager.getCRRequestConfig().getVideoPlayStatusMaps() == null || mViewManager.getCRRequestConfig().isVideoTopic()
                || mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().isEmpty())
            return;
        JCMediaManager.resetMediaManagerStatus(mViewManager.getCRRequestConfig().getUniqueVideoId(), true);
        for (Entry<Integer, VideoPlayStatus> entry : mViewManager.getCRRequestConfig().getVideoPlayStatusMaps().entrySet()) {
            VideoPlayStatus videoPlayStatus = entry.getValue();
            videoPlayStatus.isCompleted = false;
            videoPlayStatus.isPlaying = false;
            videoPlayStatus.isPaused = false;
            videoPlayStatus.isInited = false;
            videoPlayStatus.isScrolled = false;
        }
    }

    /**
     * 获取真实的显示位置
     */
    public int getRealPosition(int position) {
        if (mIsNeedHideAd) return position;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) return position;
        // Maps a wrapped position to its display row by stepping past each fixed ad at or before
        // the growing position. For example, with ads at 0 and 3, wrapped position 2 becomes 3
        // after the ad at 0 and then 4 after the ad at 3.
        Iterator<Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = iterator.next();
            if (entry.getKey() <= position) {
                position += 1;
            } else {
                break;
            }
        }
        if (supportFollowPage() && hasRefreshBar()) {
            // A follow ad adds a row only where no fixed ad holds the same key, since the two then
            // share one row; unlike the fixed walk, this loop does not stop at the first larger
            // key.
            for (Entry<Integer, CRDataModel> entry : mFollowObjectHashMap.entrySet()) {
                int key = entry.getKey();
                if (key <= position) {
                    if (mObjectHashMap.get(key) == null) position += 1;
                }
            }
        }
        return position;
    }

    /**
     * 判断当前位置之前是否为打底数据的最后一条
     */
    public boolean upIsOrginalLastItem(int position) {

        if (position < 1) return false;
        // Walks back from the row above: wrapped rows and closed ads are stepped over, the first
        // open ad ends the walk with false, and true comes only from reaching the wrapped
        // adapter's last row. Row 0 has nothing above it and is false.
        for (int i = position - 1; i >= 0; i--) {
            Object data = getObject(i);
            //如果是原始数据
            if (data == null) {
                int orginalPosition = getOriginalPosition(i);
                if (mOrginalAdapter != null && mOrginalAdapter.getCount() == orginalPosition + 1) {
                    return true;
                }
            } else if (mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()) {
                int suggestionNumber = 0;
                if (position >= getCount() - 1) {
                    return true;
                } else if(position >= mOrginalAdapter.getCount()){

                    for (int j = 0 ;j<position;j++){
                        data = getItem(j);
                        if(data != null && data instanceof CRDataModel){
                            suggestionNumber++;
                        }
                    }
                    return suggestionNumber >= mOrginalAdapter.getCount();
                }else if (!((CRDataModel) data).mIsClose) {
                    return false;
                }
            } else if (!((CRDataModel) data).mIsClose) {
                return false;
            }
        }
        return false;
    }

    /**
     * 当前是否是最后一个广告
     */
    public boolean currentIsLast(int position) {
        if (mIsNeedHideAd) return false;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) return false;
        // lastAdPosition ends as the largest open fixed ad key not past the row count, and
        // hasCloseNum counts closed fixed ads in that range; open follow ads with larger keys then
        // take over. A row is last when it is that ad and the ad sits at count minus closed ads
        // minus one: with 10 rows, an open ad at 8 and a closed ad at 9, row 8 is last.
        Iterator<Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        int hasCloseNum = 0;
        int lastAdPosition = 0;
        int count = getCount();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = iterator.next();
            CRDataModel adDataModel = entry.getValue();

            int adPosition = entry.getKey();
            if (count >= adPosition && !adDataModel.mIsClose) {
                lastAdPosition = adPosition;
            } else if (count >= adPosition) {
                hasCloseNum++;
            }
        }

        if (supportFollowPage() && hasRefreshBar()) {
            Set<Entry<Integer, CRDataModel>> followEntries = mFollowObjectHashMap.entrySet();
            for (Entry<Integer, CRDataModel> entry : followEntries) {
                CRDataModel adDataModel = entry.getValue();
                int adPosition = entry.getKey();
                if (count >= adPosition && !adDataModel.mIsClose && adPosition > lastAdPosition) {
                    lastAdPosition = adPosition;
                }
            }
        }

        // The suggestion page applies the same position test as upIsOrginalLastItem before falling
        // back to the general rule.
        if(mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()){

            if (position >= getCount() - 1) {
                return true;
            } else if(position >= mOrginalAdapter.getCount()){

                int suggestionNumber = 0;
                for (int j = 0 ;j<position;j++){
                    Object data = getItem(j);
                    if(data != null && data instanceof CRDataModel){
                        suggestionNumber++;
                    }
                }
                return suggestionNumber >= mOrginalAdapter.getCount();
            }else if (lastAdPosition != position || lastAdPosition != count - hasCloseNum - 1) {
                return false;
            }
        }else if (lastAdPosition != position || lastAdPosition != count - hasCloseNum - 1) {
            return false;
        }

        return true;
    }

    public void clearAD() {
        cleanRNView();
        mObjectHashMap.clear();
        mFollowObjectHashMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Marks the ad at a display row closed instead of dropping it, so the row count and every
     * later key stay put and getItemViewType gives the row the closed type.
     */
    public void removeAD(int position) {
        Object object = mObjectHashMap.get(position);
        if (object != null) {
            CRDataModel crDataModel = (CRDataModel) object;
            crDataModel.mIsClose = true;
            crDataModel.getCRModel().isClosed = true;
        }
        if (supportFollowPage() && hasRefreshBar()) {
            object = mFollowObjectHashMap.get(position);
            if (object != null) {
                CRDataModel crDataModel = (CRDataModel) object;
                crDataModel.mIsClose = true;
                crDataModel.getCRModel().isClosed = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Creates a manager keyed on the config's cr id when none exists, otherwise swaps the config
     * into the current one; either way running exposure timers are posted and every timer
     * restarts.
     */
    public void resetViewManager(CRRequestConfig crRequestConfig) {
        if (mViewManager == null) {
            mViewManager = AdapterManager.getViewManagerByCRKey(mContext, crRequestConfig.getCr_id(), crRequestConfig, this);
            resetShowPeriod();
        } else {
            mViewManager.setCRRequestConfig(crRequestConfig);
            resetShowPeriod();
        }

        if(mViewManager != null){
            // SCROLL_LISTENER_POSITION_SHOW_PERIOD serves as the listener key for this adapter.
            // Registering again under it presumably replaces the earlier listener.
            mViewManager.getCRRequestConfig().setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_SHOW_PERIOD, new OnListViewStatusListener() {
                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrolling() {
                    // Scrolling re-checks the visible range, so exposure timers start and stop
                    // while the list moves and not only when getView runs.
                    checkRangeChanged();
                }

                @Override
                public void onScrollFinish() {

                }
            });
        }
    }

    public void tabChange(String label) {

    }

    /**
     * Exposure data is cleared only when a manager existed; afterwards the manager and the wrapped
     * adapter are null and getCount returns 0.
     */
    public void releaseAll() {
        cleanRNView();
        mObjectHashMap.clear();
        mFollowObjectHashMap.clear();
        if (mViewManager != null) {
            mViewManager.releaseAll();
            mShowPeriodData.clear();
        }
        mViewManager = null;
        mOrginalAdapter = null;
    }

    /**
     * Unwraps a VideoTabAdapter to the adapter it holds; any other wrapped adapter is returned as
     * is.
     */
    public BaseAdapter getOrginalAdapter() {
        if (mOrginalAdapter instanceof VideoTabAdapter) {
            return ((VideoTabAdapter) mOrginalAdapter).getOriginBaseAdapter();
        } else {
            return mOrginalAdapter;
        }
    }

    /**
     * Returns the largest ad key that is at most count. Follow ads are scanned after fixed ads and
     * win only when their key is larger.
     */
    public int getLastADPosition() {
        Iterator<Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        int lastAdPosition = 0;
        int count = getCount();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = iterator.next();
            int adPosition = entry.getKey();
            // Returns 0 when no ad qualifies, which reads the same as an ad at row 0.
            if (count >=adPosition) {
                lastAdPosition = adPosition;
            }
        }

        if (supportFollowPage() && hasRefreshBar()) {
            Set<Entry<Integer, CRDataModel>> followEntries = mFollowObjectHashMap.entrySet();
            for (Entry<Integer, CRDataModel> entry : followEntries) {
                int adPosition = entry.getKey();
                if (count >= adPosition && adPosition > lastAdPosition) {
                    lastAdPosition = adPosition;
                }
            }
        }
        return lastAdPosition;
    }

    /**
     * Counts ad rows before position, with a follow ad sharing a key with a fixed ad counted once.
     * With fixed ads at 1 and 4, position 4 gives 1.
     */
    public int getFixADCount(int position) {
        int count = 0;
        Set<Entry<Integer, CRDataModel>> entries = mObjectHashMap.entrySet();
        for (Entry<Integer, CRDataModel> entry : entries) {
            int key = entry.getKey();
            if (key >= 0 && key < position) {
                count++;
            }
        }
        if (supportFollowPage() && hasRefreshBar()) {
            Set<Entry<Integer, CRDataModel>> followEntries = mFollowObjectHashMap.entrySet();
            for (Entry<Integer, CRDataModel> entry : followEntries) {
                int key = entry.getKey();
                if (key >= 0 && key < position && mObjectHashMap.get(key) == null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Once set, an empty wrapped adapter yields no rows at all, so ads never show on an empty
     * list; nothing in this class clears the flag.
     */
    public void onlyShowAdIfHasData() {
        mOnlyShowAdIfHasData = true;
    }

    @Override
    public int getCount() {
        if (mOrginalAdapter == null) return 0;
        int count = mOrginalAdapter.getCount();
        if (mOnlyShowAdIfHasData && count < 1) return count;
        if (mIsNeedHideAd) return count;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) return count;
        Iterator<Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        int adjustedCount = count;
        int otherCount = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = iterator.next();
            if (entry.getKey() <= adjustedCount) {
                adjustedCount++;
            } else {
                otherCount++;
            }
        }

        // In follow mode a follow ad adds a row only if its key is in range and free of a fixed
        // ad; shared and out-of-range keys are both subtracted back.
        if (supportFollowPage() && hasRefreshBar()) {
            Set<Entry<Integer, CRDataModel>> followEntries = mFollowObjectHashMap.entrySet();
            for (Entry<Integer, CRDataModel> entry : followEntries) {
                int key = entry.getKey();
                if (key <= adjustedCount) {
                    if (mObjectHashMap.get(key) == null) {
                        adjustedCount++;
                    } else {
                        otherCount++;
                    }
                } else {
                    otherCount++;
                }
            }

            return count + mObjectHashMap.size() + mFollowObjectHashMap.size() - otherCount;
        }
        return count + mObjectHashMap.size() - otherCount;
    }

    @Override
    public Object getItem(int realOrdinal) {

        Object object = getObject(realOrdinal);
        if (object != null) {
            return object;
        }
        return mOrginalAdapter.getItem(getOriginalPosition(realOrdinal));
    }

    @Override
    public long getItemId(int realOrdinal) {
        // 唯一的 你怎么搞都行
        Object object = getObject(realOrdinal);
        if (object != null) {
            // ~h + 1 equals -h, so an ad's id is its negated identity hash code; a hash of 42
            // gives -42.
            return (~System.identityHashCode(object)) + 1;
        }
        return mOrginalAdapter.getItemId(getOriginalPosition(realOrdinal));
    }

    @Override
    public View getView(int real_ordinal, View convertView, ViewGroup parent) {
        checkRangeChanged();
        Object object = getObject(real_ordinal);
        doCheckAndPostKucunInGetView(real_ordinal, object);
        View mView = null;
        // 判断是否为广告

        if (object != null) {
            CRDataModel crDataModel = (CRDataModel) object;
            CRModel crModel = crDataModel.getCRModel();
            // RN ads skip the view manager and return from this block with a reused, cached or
            // newly built container.
            if (crModel.isRNAd()) {
                // 关闭了，则展示一个新的空View
                if (crDataModel.mIsClose) {
                    return new View(mContext);
                }

                // A CRFeedsRNView is reused only when its tag matches this ad's plan id; any other
                // convert view is replaced.
                boolean isNeedReloadRN = true;
                if (convertView instanceof CRFeedsRNView) {
                    Object tag = convertView.getTag();
                    if (tag instanceof String) {
                        if (((String) tag).equals(crModel.planid)) {
                            isNeedReloadRN = false;
                        }
                    }
                }

                // 如果判断需要重新加载RN广告容器，则先尝试取缓存
                if (isNeedReloadRN) {
                    SoftReference<View> rnViewRef = mRNViewMap.get(crModel.planid);
                    if (rnViewRef != null) mView = rnViewRef.get();
                    // A soft reference the collector has cleared yields null, so the container is
                    // built again here.
                    if (mView == null) mView = generateRNView(crDataModel);
                    convertView = mView;
                    // Tagging with the plan id lets the next getView for this ad reuse the
                    // container.
                    convertView.setTag(crModel.planid);
                }


                ViewUtil.showReport(crModel);

                if (convertView instanceof CRFeedsRNView) {
                    CRFeedsRNView rnView = (CRFeedsRNView) convertView;
                    crDataModel.setDivider(getLayoutID(crDataModel), this, rnView.getNarrowTopDivider(), rnView.getWideTopDivider(), rnView.getNarrowBottomDivider(), rnView.getWideBottomDivider());
                }
                ViewUtil.setAreaShowReportTag(convertView, crModel);
                return convertView;
            }
        }


        if (object == null) {
            final int orginalPosition = getOriginalPosition(real_ordinal);
            // A row mapped past the wrapped count falls through to an empty View, as does a row
            // whose wrapped getView throws.
            if (orginalPosition < mOrginalAdapter.getCount()) {
                try {
                    mView = mOrginalAdapter.getView(orginalPosition, convertView, parent);
                    // 兼容一下这里的点击
                    if (getOnItemClickListener() != null) {
                        // The listener carries the wrapped position, not the display row, and
                        // takes the place of any click listener the wrapped adapter set on the
                        // view.
                        mView.setOnClickListener(new OriginalItemClickListener(FeedsAdapter.this, orginalPosition));
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            CRDataModel crDataModel = (CRDataModel) object;
            if (crDataModel.getCRModel() != null && mViewManager != null && mViewManager.getCRRequestConfig() != null) {
                CRModel crModel = crDataModel.getCRModel();
                // For these follow positions real_ordinal is set first: round 0 with is_follow 0
                // gives the display row plus one; otherwise checkObjectMap supplies the refresh
                // position, rebuilding the fixed map as it does, and a refresh position above zero
                // keeps the display row as is.
                if (crModel.position == CR_ID.FEEDS_FOLLOW.value() || crModel.position == CR_ID.FEEDS_FOLLOW_NEW.value() || crModel.position == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.value() || crModel.position == CR_ID.FEEDS_SEE_TO_SEE_NEW_BEIYUN_FOLLOW.value()) {

                    if (crModel.is_follow == 0 && mViewManager.getCRRequestConfig().getRound() == 0) {
                        crModel.real_ordinal = real_ordinal + 1;
                    } else {
                        int lastRecordPosition = checkObjectMap(null);
                        if (lastRecordPosition > 0) {
                            crModel.real_ordinal = real_ordinal;
                        } else {
                            crModel.real_ordinal = real_ordinal + 1;
                        }
                    }
                }
            }
            // Every non-RN ad is built by the view manager, which receives the display row and the
            // convert view.
            mView = mViewManager.createCustomCRView(real_ordinal, crDataModel, convertView);
            ViewUtil.setAreaShowReportTag(mView, crDataModel.getCRModel());
        }

        if (mView == null) {
            mView = new View(mContext);
        }
        return mView;
    }

    /**
     * Maps a display row back to its wrapped position by subtracting each fixed ad at or before
     * the row, then each follow ad there that shares no fixed key. With ads at 0 and 3, display
     * row 4 gives 2. On an ad row the result is the wrapped row above it, or -1 at the top, which
     * is why the methods here call it only after getObject returns null.
     */
    public int getOriginalPosition(int position) {
        if (mIsNeedHideAd) return position;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) return position;
        int keypostion = position;
        Iterator<Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRDataModel> entry = iterator.next();
            if (entry.getKey() <= keypostion) {
                position -= 1;
            } else {
                break;
            }
        }
        if (supportFollowPage() && hasRefreshBar()) {
            Set<Entry<Integer, CRDataModel>> followEntries = mFollowObjectHashMap.entrySet();
            for (Entry<Integer, CRDataModel> entry : followEntries) {
                int key = entry.getKey();
                if (key <= keypostion) {
                    if (mObjectHashMap.get(key) == null) position -= 1;
                }
            }
        }
        return position;
    }

    /**
     * Returns null for wrapped rows. A follow ad and a fixed ad on the same row compete by plan
     * id: the fixed one is kept when its id is equal or larger, or when either id fails to parse.
     * For example, fixed "100" against follow "200" returns the follow ad.
     */
    public Object getObject(int realOrdinal) {
        if (mIsNeedHideAd) return null;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) return null;
        CRDataModel objectAd;
        // On the suggestion page fixed ads are placed by their ordinal through
        // getSuggestionObject, not by map key.
        if(mPosId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value()){
            objectAd = getSuggestionObject(realOrdinal);
        }else {
            objectAd = mObjectHashMap.get(realOrdinal);
        }

        if (supportFollowPage() && hasRefreshBar()) {
            CRDataModel followAd = mFollowObjectHashMap.get(realOrdinal);
            if (followAd != null) {
                if (objectAd != null) {
                    try {
                        long followPlanId = Long.parseLong(followAd.getCRModel().planid);
                        long objPlanId = Long.parseLong(objectAd.getCRModel().planid);
                        if (objPlanId >= followPlanId) {
                            return objectAd;
                        } else {
                            return followAd;
                        }
                    } catch (Exception ex) {
                        return objectAd;
                    }
                } else {
                    return followAd;
                }
            } else {
                return objectAd;
            }
        } else {
            return objectAd;
        }
    }

    /**
     * Counts rows from the refresh position; checkObjectMap also rebuilds the fixed map on the
     * way.
     */
    private int followPosition(int real_ordinal) {
        int lastPosition = checkObjectMap(null);
        return real_ordinal - lastPosition;
    }

    /**
     * Rebuilds the merged row list on every call: one null per wrapped row, then each fixed ad
     * inserted at ordinal minus one in ascending ordinal order, clamped to the end. With 3 wrapped
     * rows and ads of ordinal 1 and 3, the list becomes A, null, B, null, null, so row 2 is B and
     * rows past the end give null.
     */
    private CRDataModel getSuggestionObject(int realOrdinal) {
        int orginalDataCount = mOrginalAdapter.getCount();
        int fixedDataCount = mObjectHashMap.size();
        List<CRDataModel> itemList = new ArrayList<>(mObjectHashMap.values());
        // Collections.sort is stable, so ads with equal ordinals keep their map-key order.
        Collections.sort(itemList,new Comparator<CRDataModel>() {
            @Override
            public int compare(CRDataModel lhs, CRDataModel rhs) {
                int leftOrdinal = lhs.getCRModel().ordinal;
                int rightOrdinal = rhs.getCRModel().ordinal;

                if(leftOrdinal == rightOrdinal){
                    return 0;
                }
                return leftOrdinal > rightOrdinal ? 1 : -1;
            }
        });
        List<CRDataModel> mergedList = new LinkedList<>();

        for (int i = 0; i < orginalDataCount; i++) {
            mergedList.add(i, null);
        }

        for (int j = 0; j < fixedDataCount; j++) {

            CRDataModel model = itemList.get(j);

            int position = model.getCRModel().ordinal - 1;
            if(position > mergedList.size()){
                position = mergedList.size();
            }
            mergedList.add(position, model);
        }

        if (realOrdinal < mergedList.size()) {
            return mergedList.get(realOrdinal);
        }
        return null;
    }

    /**
     * -1 marks an ad row; any other value is a wrapped position.
     */
    public int getOriginalDataPosition(int realOrdinal) {
        Object object = getObject(realOrdinal);
        if (object != null) return -1;
        return getOriginalPosition(realOrdinal);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Decides follow support from the config's cr id, not from mPageId.
     */
    private boolean supportFollowPage() {
        if (mViewManager == null) {
            return false;
        }
        CRRequestConfig crRequestConfig = mViewManager.getCRRequestConfig();
        if (crRequestConfig == null) return false;
        int pageId = crRequestConfig.getCr_id();

        return pageId == CR_ID.FEEDS_SEE_TO_SEE.value() || pageId == CR_ID.HOME.value() || pageId == CR_ID.HOME_P_NEWS.value() || pageId == CR_ID.COMUNITY_HOME.value();
    }

    private int getLastRefreshPosition() {
        if (mViewManager == null) {
            return 0;
        }
        CRRequestConfig crRequestConfig = mViewManager.getCRRequestConfig();
        if (crRequestConfig == null) return 0;
        return crRequestConfig.getLastRecordViewPosition();
    }

    /**
     * A last record position of 0 counts as no refresh bar, so follow ads are ignored until the
     * config records a position above zero.
     */
    private boolean hasRefreshBar() {
        return getLastRefreshPosition() > 0;
    }
    /** ----------------------------RN 相关方法------------------------------------ start **/
    /**
     * 生成一个RN 曝光 View
     */
    private View generateRNView(CRDataModel crDataModel) {
        boolean isNewCircle = false;
        if (mViewManager != null) {
            CRRequestConfig config = mViewManager.getCRRequestConfig();
            if (config != null) {
                isNewCircle = config.isNewCircle();
            }
        }

        // The config's Activity, when present, is used as the view's context in place of the
        // stored one.
        Context view_context = mContext;
        CRRequestConfig crRequestConfig = null;
        if (mViewManager != null) {
            crRequestConfig = mViewManager.getCRRequestConfig();
            if (crRequestConfig != null) {
                Activity activity = crRequestConfig.getActivity();
                if (activity != null) {
                    view_context = activity;
                }
            }
        }

        if (isNewCircle) {
            CRCircleBase.Params templateparams = new CRCircleBase.Params();
            CRModel crModel = crDataModel.getCRModel();
            templateparams.mCRModel = crModel;
            templateparams.mFeedsAdapter = this;
            templateparams.mPosition = crDataModel.mPosition;
            // Closing the circle view marks the ad closed through removeAD at the position the ad
            // held when the view was built.
            templateparams.mRemoveListener = new OnCRRemoveListener() {
                @Override
                public void onRemoveAD(int position) {
                    removeAD(position);
                }
            };
            templateparams.mConfig = crRequestConfig;
            View circleBase = CRCircleBase.getAdCircleView(view_context, null, templateparams);

            return circleBase;
        } else {
            return crDataModel.getRNView(view_context, crRequestConfig, this);
        }

    }

    private void cleanRNView() {
    }

    /**
     * 获取RN广告的布局ID
     */
    private int getLayoutID(CRDataModel crDataModel) {

        if (mViewManager == null) {
            return -1;
        }
        CRRequestConfig crRequestConfig = mViewManager.getCRRequestConfig();
        // Stays -1 when the manager is none of the four listed kinds.
        int layoutId = -1;
        if (mViewManager instanceof CommunityHomeItemCRManager) {
            layoutId = FeedsViewFactory.getCommunityHomeFeedsLayoutId(crDataModel, crRequestConfig);
        } else if (mViewManager instanceof HomeItemCRManager) {
            layoutId = FeedsViewFactory.getHomeFeedsLayoutId(crDataModel, crRequestConfig);
        }else if (mViewManager instanceof PregnancyTodayItemCRManager) {
            layoutId = FeedsViewFactory.getTodaySuggestItemFeedsLayoutId(crDataModel, crRequestConfig);
        } else if (mViewManager instanceof TopicItemCRManager) {
            layoutId = FeedsViewFactory.getTopicItemFeedsLayoutId(crDataModel, crRequestConfig);
        }
        return layoutId;
    }

    /**
     * 用于缓存一个RN容器
     */
    private void checkCacheRNView(CRDataModel model) {
        // An RN ad whose plan id is already cached replaces the cached container.
        if (model.getCRModel().isRNAd()) {
            View view = generateRNView(model);
            mRNViewMap.put(((CRModel) model.getCRModel()).planid, new SoftReference<View>(view));
        }
    }
    /** ----------------------------RN 相关方法------------------------------------ end **/

    public void changeListViewVisiable(boolean isViewShow) {
        // Hiding pauses each running timer, posts the time shown so far and restarts its clock;
        // showing only resumes paused timers with a new start time, so time spent hidden is never
        // counted.
        if (!isViewShow) {
            Iterator<Entry<Integer, CRShowPositionModel>> iterator = mShowPeriodData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CRShowPositionModel> entry = iterator.next();
                CRShowPositionModel crShowPositionModel = entry.getValue();
                if (!crShowPositionModel.isShowing || crShowPositionModel.isPause) continue;
                crShowPositionModel.isPause = true;
                long time = System.currentTimeMillis();
                crShowPositionModel.show_period = time - crShowPositionModel.start_time;
                crShowPositionModel.start_time = time;
                doPostShowPeriod(crShowPositionModel);
            }
        } else {
            Iterator<Entry<Integer, CRShowPositionModel>> iterator = mShowPeriodData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, CRShowPositionModel> entry = iterator.next();
                CRShowPositionModel crShowPositionModel = entry.getValue();
                if (!crShowPositionModel.isShowing || !crShowPositionModel.isPause) continue;
                crShowPositionModel.isPause = false;
                crShowPositionModel.start_time = System.currentTimeMillis();
            }
        }
    }

    /**
     * Posts time for timers still running, then restarts every timer, shown or not, with
     * show_count back at 0 so the next post carries sequence 1.
     */
    protected void resetShowPeriod() {
        Iterator<Entry<Integer, CRShowPositionModel>> iterator = mShowPeriodData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CRShowPositionModel> entry = iterator.next();
            CRShowPositionModel crShowPositionModel = entry.getValue();
            if (crShowPositionModel.isShowing && !crShowPositionModel.isPause) {
                crShowPositionModel.show_period = System.currentTimeMillis() - crShowPositionModel.start_time;
                doPostShowPeriod(crShowPositionModel);
            }
            crShowPositionModel.show_count = 0;
            crShowPositionModel.start_time = System.currentTimeMillis();
        }
    }

    /**
     * Skipped when the exposure time setting is missing or 0, when ads are hidden on a topic
     * detail page, and when the config's news ordinal is above zero.
     */
    protected void checkRangeChanged() {
        if (CRController.getInstance().getCRCacheManager().getADConfig() == null || CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0)
            return;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) return;

        if (mIsNeedHideAd && mViewManager.getCRRequestConfig().getCr_id() == CR_ID.TOPIC_DETAIL.value()) {
            return;
        }
        if(mViewManager.getCRRequestConfig().getNewsOrdinal() >0){
            return;
        }

        int count = getCount();
        int headViewsCount = mViewManager.getCRRequestConfig().getFeedsListView().getHeaderViewsCount();
        int footViewsCount = mViewManager.getCRRequestConfig().getFeedsListView().getFooterViewsCount();
        int firstVisible = -1;
        int lastVisible = -1;
        // The list view's positions include header rows, so subtracting the header count gives
        // adapter positions.
        firstVisible = mViewManager.getCRRequestConfig().getFeedsListView().getFirstVisiblePosition() - headViewsCount;
        lastVisible = mViewManager.getCRRequestConfig().getFeedsListView().getLastVisiblePosition() - headViewsCount;
        if (firstVisible > lastVisible) return;
        // getView calls this for every row, so an unchanged range returns here without touching
        // any timer.
        if (mFirstVisiblePosition == firstVisible &&
                mLastVisiblePosition == lastVisible) return;
        // Rows in the old range but outside the new one stop, posting their time unless paused.
        // For example, moving from rows 2..5 to 4..8 stops 2 and 3 and starts 6, 7 and 8.
        for (int i = mFirstVisiblePosition; i <= mLastVisiblePosition; i++) {
            if (i < firstVisible || i > lastVisible) {
                CRShowPositionModel crShowPositionModel = mShowPeriodData.get(i);
                if (crShowPositionModel != null && crShowPositionModel.isShowing) {
                    crShowPositionModel.isShowing = false;
                    if (!crShowPositionModel.isPause) {
                        crShowPositionModel.show_period = System.currentTimeMillis() - crShowPositionModel.start_time;
                        doPostShowPeriod(crShowPositionModel);
                    }
                }
            }
        }
        CRShowPositionModel crShowPositionModel;
        for (int i = firstVisible; i <= lastVisible; i++) {
            // Rows outside 0..count-1 are never tracked.
            if (i >= 0 && count > 0 && i < count) {
                if (i < mFirstVisiblePosition || i > mLastVisiblePosition) {
                    crShowPositionModel = mShowPeriodData.get(i);
                    if (crShowPositionModel == null) {
                        crShowPositionModel = new CRShowPositionModel();
                        crShowPositionModel.position = i;
                        // A timer is created only when the controller approves this page, ad
                        // position and 1-based ordinal; otherwise the row stays untracked and is
                        // asked about again the next time it enters the range.
                        if (!CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(mViewManager.getCRRequestConfig().getCr_id(), mViewManager.getCRRequestConfig().getAd_pos().value(), crShowPositionModel.position + 1 + "")) {
                            continue;
                        }
                        mShowPeriodData.put(i, crShowPositionModel);
                    }
                    crShowPositionModel.isShowing = true;
                    crShowPositionModel.isPause = false;
                    crShowPositionModel.start_time = System.currentTimeMillis();
                    crShowPositionModel.show_period = 0;
                }
            }
        }

        mFirstVisiblePosition = firstVisible;
        mLastVisiblePosition = lastVisible;
    }

    /**
     * Drops showings under 500 ms. sequence counts posts per row: the first post for a row sends 1
     * until resetShowPeriod sets the count back. For example, row 4 shown for 1200 ms sends
     * ordinal "5" and time 1200.
     */
    private void doPostShowPeriod(CRShowPositionModel crShowPositionModel) {
        if (CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() == 0)
            return;
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null)
            return;
        if (crShowPositionModel.show_period < 500) return;
        CRShowPeriodModel model = new CRShowPeriodModel();
        model.position = mViewManager.getCRRequestConfig().getAd_pos().value();
        model.ordinal = (crShowPositionModel.position +1 )+ "";
        model.time = crShowPositionModel.show_period;
        model.sequence = ++crShowPositionModel.show_count;
        model.plan_id = crShowPositionModel.plan_id;
        model.forum_id = this.mForumId;
        CRController.getInstance().postADShowPeriod(model);
    }

    /**
     * Only HOME and the three listed ad positions of FEEDS_SEE_TO_SEE have a follow position id;
     * -1 means no follow stock is reported.
     */
    private int getFollowPosID() {
        if (mViewManager == null) {
            return -1;
        }
        CRRequestConfig crRequestConfig = mViewManager.getCRRequestConfig();
        if (crRequestConfig == null) return -1;
        int pageId = crRequestConfig.getCr_id();
        if (pageId == CR_ID.HOME.value()) {
            return CR_ID.HOME_ITEM_FOLLOW.value();
        } else if (pageId == CR_ID.FEEDS_SEE_TO_SEE.value()) {
            CR_ID ad_pos = crRequestConfig.getAd_pos();
            if (ad_pos != null && ad_pos == CR_ID.FEEDS_SEE_TO_SEE) {
                return CR_ID.FEEDS_FOLLOW.value();
            } else if (ad_pos != null && ad_pos == CR_ID.FEEDS_SEE_TO_SEE_NEW) {
                return CR_ID.FEEDS_FOLLOW_NEW.value();
            } else if (ad_pos != null && ad_pos == CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT) {
                return CR_ID.FEEDS_SEE_TO_SEE_NEW_HOT_FOLLOW.value();
            }
        }
        return -1;
    }

    /**
     * Reports the row under mPosId with its 1-based ordinal, then, when a follow position id
     * exists and a refresh bar is set, under that id with the row's offset from the refresh
     * position: display row 9 with refresh position 6 reports ordinal 3.
     */
    protected void doCheckAndPostKucun(int realOrdinal, Object object) {
        kucun(mPosId, realOrdinal + 1);

        int followPosid = getFollowPosID();
        if (followPosid == -1) {
            return;
        }
        // 如果没有刷新条则不进行入库
        if (!hasRefreshBar()) return;
        int position = followPosition(realOrdinal);
        kucun(followPosid, position);
    }

    /**
     * Nothing is sent unless page id and pos id are positive and a config exists; exceptions from
     * building or sending are swallowed.
     */
    private void kucun(int posId, int ordinal) {
        try {
            if (mPageId > 0 && posId > 0 && mViewManager != null && mViewManager.getCRRequestConfig() != null) {
                CRPositionModel model = CRPositionModel.newBuilder().withPage_id(mPageId).withPos_id(posId).withForum_id(this.mForumId)
                        .withOrdinal(String.valueOf(ordinal)).withlocalKey(mViewManager.getCRRequestConfig().getLocalKucunKey()).build();
                // The three home-style pages also carry style and news fields.
                if (mViewManager.getCRRequestConfig().getCr_id() == CR_ID.HOME.value() || mViewManager.getCRRequestConfig().getCr_id() == CR_ID.HOME_P_NEWS.value() || mViewManager.getCRRequestConfig().getCr_id() == CR_ID.COMUNITY_HOME.value()){
                    model.styleType = mViewManager.getCRRequestConfig().getStyleType();
                    model.news_cid = mViewManager.getCRRequestConfig().getNewsCid();
                    model.news_ordinal = mViewManager.getCRRequestConfig().getNewsOrdinal();
                }
                if (mViewManager.getCRRequestConfig().getCr_id() == CR_ID.FEEDS_SEE_TO_SEE.value()){
                    // With isHomeNewNews on FEEDS_SEE_TO_SEE, FEEDS_FOLLOW becomes
                    // FEEDS_FOLLOW_NEW and every other pos id becomes FEEDS_SEE_TO_SEE_NEW.
                    if(mViewManager.getCRRequestConfig().isHomeNewNews()){
                        if(model.getPos_id() == CR_ID.FEEDS_FOLLOW.value()){
                            model.setPos_id(CR_ID.FEEDS_FOLLOW_NEW.value());
                        }else{
                            model.setPos_id(CR_ID.FEEDS_SEE_TO_SEE_NEW.value());
                        }

                    }
                }
                CRController.getInstance().handleCheckNeedToPostKucunStatics(model);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A topic detail page with ads hidden reports nothing; every other case reports through
     * doCheckAndPostKucun.
     */
    protected void doCheckAndPostKucunInGetView(int realOrdinal, Object object) {
        if (mIsNeedHideAd && mViewManager != null && mViewManager.getCRRequestConfig() != null && mViewManager.getCRRequestConfig().getCr_id() == CR_ID.TOPIC_DETAIL.value())
            return;
        doCheckAndPostKucun(realOrdinal, object);
    }
}
