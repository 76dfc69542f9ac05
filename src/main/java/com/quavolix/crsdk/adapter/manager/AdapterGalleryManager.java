/*
 * Keeps a list of records that each pair an ad id with the AutoScrollViewPager showing it, so a
 * pager's ExGalleryAdapter is reused rather than rebuilt. createOrUpdateGalleryAdapter asks
 * existInMap for a record. On a miss it builds the adapter around a new TreeMap that the record
 * also holds; on a hit it empties that map and resets the adapter from the new config.
 * removeFeedsAdapter releases and drops matching records, and a static helper picks the gallery
 * view manager for an ad id.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.adapter.model.GalleryAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.manager.CommunityGalleryItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class AdapterGalleryManager {
    protected Context mContext;
    /**
     * Records are searched in order and matched on ad id plus the pager's hashCode, so one ad id
     * can have a separate record for each pager.
     */
    private List<GalleryAdapterModel> mCache;

    public AdapterGalleryManager(Context context) {
        this.mCache = new ArrayList<GalleryAdapterModel>();
        this.mContext = context;
    }

    /**
     * 创建或者更新
     * @param crRequestConfig
     * @param adid
     * @param forum_id
     */
    public GalleryAdapterModel createOrUpdateGalleryAdapter(CRRequestConfig crRequestConfig, int adid, int forum_id, AutoScrollViewPager indicatorScrollGallery, AutoScrollViewPagerAdapter autoScrollViewPagerAdapter) {
        GalleryAdapterModel galleryAdapterModel = existInMap(adid, indicatorScrollGallery);

        if (galleryAdapterModel == null) {
            // 没缓存，重新创建Adapter
            galleryAdapterModel = new GalleryAdapterModel();
            // The same TreeMap instance is given to the adapter and stored in the record, so
            // clearing it through the record on a later call empties the map the adapter was built
            // with.
            TreeMap<Integer, CRDataModel> treeMap = new TreeMap<Integer, CRDataModel>();
            autoScrollViewPagerAdapter.setIsRecycle(false);
            ExGalleryAdapter adapter = new ExGalleryAdapter(mContext, autoScrollViewPagerAdapter, crRequestConfig, treeMap, adid, forum_id);
            galleryAdapterModel.setGalleryAdapter(adapter);
            galleryAdapterModel.setIndicatorScrollGallery(indicatorScrollGallery);
            galleryAdapterModel.setTreeMap(treeMap);
            galleryAdapterModel.setAdid(adid);
            mCache.add(galleryAdapterModel);
        }else{
            // 需要刷新广告
            galleryAdapterModel.getTreeMap().clear();
            galleryAdapterModel.getGalleryAdapter().clearAD();
            galleryAdapterModel.getGalleryAdapter().resetViewManager(crRequestConfig);
        }
        return galleryAdapterModel;
    }

    /**
     * 移除某页面的所有广告
     *
     * @param adid
     * @param gallery
     */
    public Object removeFeedsAdapter(int adid, AutoScrollViewPager gallery) {
        try {
            Iterator iterator = mCache.iterator();
            while (iterator.hasNext()) {
                GalleryAdapterModel adapterModel = ((GalleryAdapterModel) iterator.next());
                // The loop keeps going after a match, so every record with this ad id and pager is
                // released and removed; any exception is printed and the method still returns
                // null.
                if (adapterModel.getAdid() == adid &&
                        (gallery.hashCode() == adapterModel.getIndicatorScrollGallery().hashCode())) {
                    adapterModel.getGalleryAdapter().releaseAll();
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
     * @param adid
     * @param indicatorScrollGallery
     * @return
     */
    public GalleryAdapterModel existInMap(int adid, AutoScrollViewPager indicatorScrollGallery) {
        try {
            Iterator iterator = mCache.iterator();
            while (iterator.hasNext()) {
                GalleryAdapterModel galleryAdapterModel = ((GalleryAdapterModel) iterator.next());
                // Returns the first match. An exception is printed and gives null, which
                // createOrUpdateGalleryAdapter treats as a miss and answers by adding a new
                // record.
                if (galleryAdapterModel.getAdid() == adid &&
                        (indicatorScrollGallery.hashCode() == galleryAdapterModel.getIndicatorScrollGallery().hashCode())) {
                    return galleryAdapterModel;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据传入CR_ID，返回对应模板显示的GalleryManager
     * @param mContext
     * @param crId
     * @param requestConfig
     * @param crGalleryAdapter
     * @return
     */
    public static BaseGalleryViewManager getViewGalleryManagerByCRKey(Context mContext, int crId, CRRequestConfig requestConfig, ExGalleryAdapter crGalleryAdapter){
        // Only COMUNITY_HOME has a gallery manager; any other id returns null, so callers must
        // handle null.
        if(crId == CR_ID.COMUNITY_HOME.value()){
            // 社区 首页banner
            return new CommunityGalleryItemCRManager(mContext,requestConfig,crGalleryAdapter);
        }
        return null;

    }
}
