/*
 * Caches FeedsRecyclerAdapter wrappers for RecyclerView feeds, one RecyclerAdapterModel per pair
 * of ad id and RecyclerView, each wrapping the caller's inner adapter. createOrUpdateFeedsAdapter
 * creates a wrapper on a miss. On a refresh hit it clears the ads, resets video play state and
 * rebuilds the view manager. clearADByPosId finds the record from the config and removes one
 * position's ad; removeFeedsAdapter releases and drops the first matching record. A static helper
 * picks the recycler view manager for a cr id.
 */
package com.quavolix.crsdk.adapter.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.manager.PregnancyHomeItemCRManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description：Adapter管理
 *
 */
public class AdapterRecyclerManager {
    protected Context mContext;
    private List<RecyclerAdapterModel> mCache;

    public AdapterRecyclerManager(Context context) {
        this.mCache = new ArrayList<RecyclerAdapterModel>();
        this.mContext = context;
    }

    /**
     * 创建或者更新某页面的某个广告，所有广告的Adapter都示一个，只是广告数据不同
     *
     * @param crRequestConfig
     * @param adid
     * @param forum_id
     * @param recyclerView
     */
    public FeedsRecyclerAdapter createOrUpdateFeedsAdapter(CRRequestConfig crRequestConfig, int adid, int forum_id, RecyclerView recyclerView, RecyclerView.Adapter innerAdapter, boolean refresh) {
        FeedsRecyclerAdapter feedsAdapter;
        // The config's Activity is the preferred context; when it is null the RecyclerView's own
        // context is used, so recyclerView must not be null in that case.
        Activity activity = crRequestConfig.getActivity();
        Context realContext = activity;
        if(realContext == null){
           realContext = recyclerView.getContext();
        }
        // Lookup here uses the adid argument, but clearADByPosId looks up by the config's cr id
        // and RecyclerView, so the two must agree for that call to find this record.
        RecyclerAdapterModel adapterModel = existInMap(adid, recyclerView);
        if (adapterModel == null) {
            // 初始化
            RecyclerAdapterModel adapterModel1 = new RecyclerAdapterModel();
            // A null ad_pos becomes 0, and that same value is given to the adapter and stored on
            // the record.
            int adPos = crRequestConfig.getAd_pos() != null ? crRequestConfig.getAd_pos().value() : 0;
            feedsAdapter = new FeedsRecyclerAdapter(realContext, innerAdapter, crRequestConfig, adid, adPos, forum_id);
            // The auto statistics flag is applied only when the adapter is created; the refresh
            // branch does not update it.
            feedsAdapter.setNeedAutoStatistics(crRequestConfig.isNeedAutoStatistics());
            adapterModel1.setFeedsAdapter(feedsAdapter);
            adapterModel1.setListView(recyclerView);
            adapterModel1.setAdid(adid);
            adapterModel1.setAdPos(adPos);
            mCache.add(adapterModel1);
            return feedsAdapter;
        } else if(refresh){ // 真正需要刷新广告数据
            adapterModel.getFeedsAdapter().clearAD();
            adapterModel.getFeedsAdapter().resetVideoPlayStutas(true);
            adapterModel.getFeedsAdapter().resetViewManager(crRequestConfig);
        }
        return adapterModel.getFeedsAdapter();
    }
    /**
     * 清除某个位置广告
     */
    public void clearADByPosId(CRRequestConfig crRequestConfig, int position) {
        RecyclerAdapterModel recyclerAdapterModel = existInMap(crRequestConfig.getCr_id(), crRequestConfig.getRecyclerView());
        // When no record matches, nothing happens; otherwise video play status is reset before the
        // ad at that position is removed.
        if (recyclerAdapterModel != null) {
            recyclerAdapterModel.getFeedsAdapter().resetVideoPlayStutas(true);
            recyclerAdapterModel.getFeedsAdapter().removeADByPosid(position);
        }
    }

    /**
     * 移除某页面的广告
     *
     * @param adid
     * @param recyclerView
     */
    public Object removeFeedsAdapter(int adid, RecyclerView recyclerView) {
        try {
            Iterator iterator = mCache.iterator();
            while (iterator.hasNext()) {
                RecyclerAdapterModel adapterModel = ((RecyclerAdapterModel) iterator.next());
                if (adapterModel.getAdid() == adid &&
                        (recyclerView.hashCode() == adapterModel.getListView().hashCode())) {
                    adapterModel.getFeedsAdapter().releaseAll();
                    iterator.remove();
                    // Unlike the list and gallery managers, this returns after the first match, so
                    // only one record is released even if several match.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断该位置广告是否已经存在
     *
     * @param adid
     * @param indicatorScrollGallery
     * @return
     */
    public RecyclerAdapterModel existInMap(int adid, RecyclerView indicatorScrollGallery) {
        try {
            Iterator iterator = mCache.iterator();
            while (iterator.hasNext()) {
                RecyclerAdapterModel adapterModel = ((RecyclerAdapterModel) iterator.next());
                // Returns the first record with this ad id and the same RecyclerView hashCode;
                // exceptions are printed and give null.
                if (adapterModel.getAdid() == adid &&
                        (indicatorScrollGallery.hashCode() == adapterModel.getListView().hashCode())) {
                    return adapterModel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据传入CR_ID，返回对应类型的
     * @param mContext
     * @param crId
     * @param crRequestConfig
     * @param crRecyclerAdapter
     * @return
     */
    public static BaseRecyclerViewManager getViewRecyclerManagerByCRKey(Context mContext, int crId, CRRequestConfig crRequestConfig, FeedsRecyclerAdapter crRecyclerAdapter) {
        // Only PREGNANCY_HOME maps to a manager; every other id returns null.
        if (crId == CR_ID.PREGNANCY_HOME.value()) {
            // 孕期列表页
            return new PregnancyHomeItemCRManager(mContext, crRequestConfig, crRecyclerAdapter);
        }
        return null;
    }

}
