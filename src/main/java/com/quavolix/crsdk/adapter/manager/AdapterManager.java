/*
 * Caches FeedsAdapter wrappers for ListView feeds, one AdapterModel per pair of cr id and
 * ListView. createOrUpdateFeedsAdapter looks the pair up through existInMap, taking both parts
 * from the request config. A new record gets a CommunityBlockFeedsAdapter for BLOCK_HOME and a
 * plain FeedsAdapter otherwise; an existing one is cleared and reset only when refresh is true.
 * removeFeedsAdapter releases and drops records, and getViewManagerByCRKey maps a cr id to the
 * view manager that renders that feed's ad items.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.CommunityBlockFeedsAdapter;
import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.CommunityHomeItemCRManager;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.manager.PregnancyTodayItemCRManager;
import com.quavolix.crsdk.view.manager.ShortVideoTabViewManager;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.crsdk.view.manager.VideoTabViewManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description：Adapter管理
 *
 */
public class AdapterManager {

    private final static String TAG = "AdapterManager";

    protected Context mContext;
    /**
     * Each record holds the wrapping adapter, its ListView and the cr id; lookups scan this list
     * in order.
     */
    private List<AdapterModel> mListAdapterCache;


    public AdapterManager(Context context) {
        this.mListAdapterCache = new ArrayList<AdapterModel>();
        this.mContext = context;
    }

    /**
     * 刷新某个PageId下列表的的广告
     *
     * @param crRequestConfig
     * @param refresh true 表示刷新 false 表示复用Adapter
     */
    public FeedsAdapter createOrUpdateFeedsAdapter(CRRequestConfig crRequestConfig, boolean refresh) {

        // The ListView is read from the config, so it must be set there before this call; the
        // lookup compares it by hashCode against each cached record.
        AdapterModel adapterModel = existInMap(crRequestConfig, crRequestConfig.getFeedsListView());
        if (adapterModel == null) {
            // 初始化
            AdapterModel adapterModel1 = new AdapterModel();
            FeedsAdapter feedsAdapter;
            // Only BLOCK_HOME gets the community block subclass. In both branches a null ad_pos
            // becomes position 0, so a config without ad_pos passes 0 to the constructor.
            if (crRequestConfig.getCr_id() == CR_ID.BLOCK_HOME.value()) {
                feedsAdapter = new CommunityBlockFeedsAdapter(mContext, crRequestConfig.getFeedsAdapter(), crRequestConfig, crRequestConfig.getCr_id(), crRequestConfig.getAd_pos() != null ? crRequestConfig.getAd_pos().value() : 0, crRequestConfig.getForum_id());
            } else {
                feedsAdapter = new FeedsAdapter(mContext, crRequestConfig.getFeedsAdapter(), crRequestConfig, crRequestConfig.getCr_id(), crRequestConfig.getAd_pos() != null ? crRequestConfig.getAd_pos().value() : 0, crRequestConfig.getForum_id());
            }
            adapterModel1.setFeedsAdapter(feedsAdapter);
            adapterModel1.setListView(crRequestConfig.getFeedsListView());
            // The stored adid is the config's cr id, which is the value existInMap and
            // removeFeedsAdapter compare against.
            adapterModel1.setAdid(crRequestConfig.getCr_id());
            mListAdapterCache.add(adapterModel1);
            // A new adapter is returned without clearAD or resetViewManager, whatever refresh
            // says.
            return feedsAdapter;
        } else if(refresh && adapterModel.getFeedsAdapter() != null){
            // 真正需要刷新广告数据
            adapterModel.getFeedsAdapter().clearAD();
            adapterModel.getFeedsAdapter().resetViewManager(crRequestConfig);
        }
        return adapterModel.getFeedsAdapter();
    }

    /**
     * 移除某页面的所有广告
     *
     * @param adid
     * @param listView
     */
    public Object removeFeedsAdapter(int adid, ListView listView) {
        try {
            Iterator iterator = mListAdapterCache.iterator();
            while (iterator.hasNext()) {
                AdapterModel adapterModel = ((AdapterModel) iterator.next());
                // Every matching record is released and removed, not just the first; exceptions
                // are printed and null is always returned.
                if (adapterModel.getAdid() == adid &&
                        (listView.hashCode() == adapterModel.getListView().hashCode())) {
                    adapterModel.getFeedsAdapter().releaseAll();
                    iterator.remove();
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
     * @param crRequestConfig
     * @return
     */
    public AdapterModel existInMap(CRRequestConfig crRequestConfig, ListView feedsListView) {
        try {
            Iterator iterator = mListAdapterCache.iterator();
            while (iterator.hasNext()) {
                AdapterModel adapterModel = ((AdapterModel) iterator.next());
                // The first record with the config's cr id and the same ListView hashCode wins; a
                // thrown exception is swallowed and reads as not found.
                if (adapterModel.getAdid() == crRequestConfig.getCr_id() &&
                        (feedsListView.hashCode() == adapterModel.getListView().hashCode()) ){
                    return adapterModel;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据传入CR_ID，返回对应模板显示的ViewManager
     * @param mContext
     * @param crId
     * @param crRequestConfig
     * @param feedsAdapter
     * @return
     */
    public static BaseViewManager getViewManagerByCRKey(Context mContext, int crId, CRRequestConfig crRequestConfig, FeedsAdapter feedsAdapter) {
        // These three ids share the home item manager, but a config flagged as video tab gets
        // VideoTabViewManager instead. Ids matching no branch return null.
        if (crId == CR_ID.HOME.value() || crId == CR_ID.HOME_P_NEWS.value() || crId == CR_ID.FEEDS_SEE_TO_SEE.value()) {
            if (crRequestConfig.isVideoTab()) {
                return new VideoTabViewManager(mContext, crRequestConfig, feedsAdapter);
            }
            return new HomeItemCRManager(mContext, crRequestConfig, feedsAdapter);
        } else if (crId == CR_ID.COMUNITY_HOME.value()) {
            return new CommunityHomeItemCRManager(mContext, crRequestConfig, feedsAdapter);
        } else if (crId == CR_ID.BLOCK_HOME.value()) {
            // BLOCK_HOME is the same id that makes createOrUpdateFeedsAdapter build a
            // CommunityBlockFeedsAdapter.
            return new TopicItemCRManager(mContext, crRequestConfig, feedsAdapter);
        } else if (crId == CR_ID.PREGNANCY_HOME.value()) {
            return new PregnancyTodayItemCRManager(mContext, crRequestConfig, feedsAdapter);
        }else if(crId == CR_ID.FEEDS_SHORT_VIDEO.value()){
            return new ShortVideoTabViewManager(mContext, crRequestConfig, feedsAdapter);
        }

        return null;
    }


}
