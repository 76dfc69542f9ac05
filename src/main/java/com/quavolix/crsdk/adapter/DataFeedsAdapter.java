/*
 * Wraps a list adapter so that ad items in mObjectHashMap, keyed by their list position, are mixed
 * into a ListView, and reports ad shows as those items come into view. The newer constructor loads
 * the ads and gets the view manager. For the two today-suggestion positions it also schedules a
 * delayed visibility check and registers a scroll listener. isItemShown judges visibility from
 * each child's on-screen top against the view manager's range. checkScrollLocation, getView and
 * the scroll callbacks all lead to doUploadShow, which posts one SHOW statistic per model and
 * passes the position to OnAdEventListener.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.manager.AdapterManager;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.core.DensityUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 包装原来的adapter
 */
public class DataFeedsAdapter extends FeedsAdapter {

    private final static String TAG = "DataFeedsAdapter";

    /**
     * Eight dp in pixels, used by isItemShown as a margin around the visible range; it stays 0
     * with the deprecated constructor.
     */
    private int dip8px;
    private ListView mListView;
    private OnAdEventListener mOnAdEventListener;

    /**
     * Leaves mListView null, so checkScrollLocation and isItemShown do nothing and no
     * visibility-based show reports are made.
     */
    @Deprecated
    public DataFeedsAdapter(Context context, BaseAdapter orginalAdapter, CRRequestConfig configs, int pageId, int posId, int maxStatics) {
        super(context, orginalAdapter, configs, pageId, posId, maxStatics);
    }

    public DataFeedsAdapter(Context context, BaseAdapter adapter, ListView listView, List<CRDataModel> list, CRRequestConfig configs, int pageId, int posId, OnAdEventListener onAdEventListener) {
        super(context, adapter, pageId, posId);
        this.mListView = listView;
        this.mOnAdEventListener = onAdEventListener;
        dip8px = DensityUtil.dip2px(context, 8.0F);
        // Ads are keyed by mPosition, so when two models share a position only the later one is
        // kept.
        mObjectHashMap.clear();
        for (CRDataModel data : list) {
            mObjectHashMap.put(data.mPosition, data);
        }
        // The view manager must be set before initScrollListener below, because that method reads
        // the manager's request config.
        mViewManager = AdapterManager.getViewManagerByCRKey(context, pageId, configs, this);

        if (isSuggestAd(mPosId)) {
            // The check is posted with a 300 ms delay on a handler for the constructing thread, so
            // it runs after the constructor has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkScrollLocation(null);
                }
            }, 300);
        }

        initScrollListener(mPosId);
    }

    /**
     * Replaces every ad with the given list but does not call notifyDataSetChanged; the caller
     * must do that to redraw.
     */
    public void addAllAdData(List<CRDataModel> list) {
        mObjectHashMap.clear();
        for (CRDataModel data : list) {
            mObjectHashMap.put(data.mPosition, data);
        }
    }

    private void checkScrollLocation(Object event) {
        if (mListView == null || mViewManager == null)
            return;
        // Header rows are subtracted so positions match this adapter, and position minus
        // startPosition then gives the child index. For example, first visible 3 with 1 header
        // gives startPosition 2, and position 4 is child 2.
        int startPosition = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        int endPosition = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
        for (int position = startPosition; position <= endPosition; position++) {
            if (isItemShown(position - startPosition)) {
                doCheckAndPostKucun(position, event);
            }
        }
    }

    /**
     * 当前item是否在显眼范围内
     *
     * @param index
     * @return
     */
    private boolean isItemShown(int index) {
        if (mListView == null || mViewManager == null)
            return false;
        int[] location = new int[2];
        View view = mListView.getChildAt(index);
        if (view != null) {
            view.getLocationOnScreen(location);
            // location[1] is the child's top on screen. A child whose top is below the screen top
            // counts when it starts before rangeEnd plus 8 dp; with rangeEnd 1800, dip8px 24 and
            // top 1810 the test gives 14 > 0, so it is shown. A child whose top is above the
            // screen counts when its bottom less 8 dp lies past rangeStart. A top of exactly 0
            // never counts.
            if ((location[1] > 0 && mViewManager.getRangeEnd() + dip8px - location[1] > 0) || (location[1] < 0 && location[1] - dip8px + mViewManager.getItemHeight() > mViewManager.getRangeStart())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Visibility is rechecked after every data change so that ads already on screen get their
        // show reported.
        checkScrollLocation(null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object obj = getObject(position);
        if (obj instanceof CRDataModel) {
            if (mListView != null) {
                // The child index is found the same way as in checkScrollLocation, and only ad
                // items inside the range are reported.
                if (isItemShown(position - (mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount()))) {
                    doUploadShow(obj, position);
                }
            }
        }
        return super.getView(position, convertView, parent);
    }

    private void initScrollListener(int posId) {
        if (isSuggestAd(posId)) {
            // This listener is registered only for suggestion positions; onScrolling rechecks
            // visibility on every scroll step.
            mViewManager.getCRRequestConfig().setListViewStatusListener(CRRequestConfig.SCROLL_LISTENER_POSITION_PREGNANCY_HOME_TODAY_SUGGEST, new OnListViewStatusListener() {

                @Override
                public void onScrollStart() {

                }

                @Override
                public void onScrolling() {
                    checkScrollLocation(null);
                }

                @Override
                public void onScrollFinish() {
                    // Collects the plan ids of visible children that carry a CRModel; the set is
                    // passed to checkReportDisplayArea even when it is empty.
                    Set<String> moreImpressions = new HashSet<>();
                    if (mListView != null && mViewManager != null) {
                        int startPosition = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
                        int endPosition = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
                        for (int position = startPosition; position <= endPosition; position++) {
                            CRModel crModel = ViewUtil.getADHelper(mListView.getChildAt(position - startPosition));
                            if (crModel != null) {
                                if (isItemShown(position - startPosition)) {
                                    String key = crModel.planid;
                                    moreImpressions.add(key);
                                }
                            }
                        }
                    }
                    ViewUtil.checkReportDisplayArea(mListView, false, moreImpressions);
                }
            });
        }
    }

    @Override
    protected void doCheckAndPostKucun(int position, Object obj) {
        super.doCheckAndPostKucun(position, obj);
        // For suggestion positions the show is also reported here. checkScrollLocation passes a
        // null event, so in that case the object is looked up by position.
        if (isSuggestAd(mPosId)) {
            if (null != obj) {
                doUploadShow(obj, position);
            } else {
                Object tmpOjb = getObject(position);
                doUploadShow(tmpOjb, position);
            }
        }
    }

    private void doUploadShow(Object tmpOjb, int position) {
        if (null != tmpOjb) {
            try {
                // Any object that is not a CRDataModel makes the cast throw; the catch prints the
                // exception and nothing is posted.
                CRDataModel CRDataModel = (CRDataModel) tmpOjb;
                // isHadShow limits each model to at most one SHOW statistic and one onShowEvent
                // call.
                if (CRDataModel.getCRModel().isHadShow)
                    return;
                CRDataModel.getCRModel().isHadShow = true;
                CRController.getInstance().postStatics(CRDataModel.getCRModel(), ACTION.SHOW);
                onShowEvent(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept empty so the base class's range-change handling does not run for this adapter.
     */
    @Override
    protected void checkRangeChanged() {

    }

    /**
     * Kept empty so this adapter resets no video play status.
     */
    @Override
    protected void resetVideoPlayStutas() {

    }

    @Override
    protected void doCheckAndPostKucunInGetView(int position, Object obj) {
        // Suggestion positions skip the base check while binding, because their shows come from
        // getView and the scroll checks.
        if (!isSuggestAd(mPosId))
            super.doCheckAndPostKucunInGetView(position, obj);
    }

    @Override
    public int getCount() {
        if (mOrginalAdapter == null)
            return 0;
        int originalCount = mOrginalAdapter.getCount();
        // When ads are hidden and a manager is present, only the wrapped items are counted.
        if (mIsNeedHideAd && mViewManager != null)// 判断是否显示广告，如果不显示，直接返回原始数量
        {
            return originalCount;
        }
        int addCount = originalCount;
        int dupAdCount = 0;
        // An ad at or before the running count fits inside the list and grows it. An ad beyond it
        // is left out, except for suggestion positions. Example: 5 items with ads at 2 and 20,
        // iterated in that order; 2 raises addCount to 6, and 20 > 6 adds one to dupAdCount, so
        // the count is 5 + 2 - 1 = 6 (7 for a suggestion position). The result depends on the
        // map's iteration order.
        for (Map.Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
            Integer position = entry.getKey();
            // 实际位置比要显示的位置小，直接+1
            if (position < addCount) {
                addCount++;
            } else if (position > addCount) {// 广告位置超出数据范围
                if (!isSuggestAd(mPosId)) {// 非今日建议广告才扣除
                    dupAdCount++;
                }
            } else {// 相等，直接+1
                addCount++;
            }
        }
        return originalCount + mObjectHashMap.size() - dupAdCount;
    }


    @Override
    public void releaseAll() {
        // After release, the null mOrginalAdapter makes getCount return 0, and the null listener
        // turns the event methods into no-ops.
        mObjectHashMap.clear();
        mFollowObjectHashMap.clear();
        if (mViewManager != null) {
            mShowPeriodData.clear();
        }
        mViewManager = null;
        mOrginalAdapter = null;
        if (mListView!=null){
            mListView = null;
        }
        if (mOnAdEventListener != null) {
            mOnAdEventListener = null;
        }
    }

    public void onRemoveEvent(int realPosition) {
        if (mOnAdEventListener != null) {
            mOnAdEventListener.onRemoveEvent(realPosition);
        }
    }

    public void onClickEvent(int realPosition) {
        if (mOnAdEventListener != null) {
            mOnAdEventListener.onClickEvent(realPosition);
        }
    }

    public void onShowEvent(int realPosition) {
        if (mOnAdEventListener != null) {
            mOnAdEventListener.onShowEvent(realPosition);
        }
    }

    /**
     * The two today-suggestion ids share all the suggestion-specific behaviour in this class.
     */
    private static boolean isSuggestAd(int posId) {
        return posId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION.value() || posId == CR_ID.PREGNANCY_HOME_TODAY_SUGGESTION_2.value();
    }

    public interface OnAdEventListener {
        /**
         * 广告删除事件
         *
         * @param realPosition
         */
        void onRemoveEvent(int realPosition);

        /**
         * 广告点击事件
         *
         * @param realPosition
         */
        void onClickEvent(int realPosition);

        /**
         * 广告显示事件
         *
         * @param position
         */
        void onShowEvent(int position);
    }
}
