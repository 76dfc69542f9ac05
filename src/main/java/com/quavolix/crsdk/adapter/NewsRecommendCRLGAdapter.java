/*
 * Wraps a LinearGrid.GridAdapter and mixes ad entries (CRDataModel) into its rows in a one-column
 * grid. Ads are kept in a TreeMap keyed by list position. notifyDataSetChanged re-keys each ad
 * from its model's ordinal minus one, pulls keys that run past the content back to the end, and
 * then refreshes the grid. getCount, getObject, getOriginalPosition and getRealPosition walk this
 * sorted map to convert between list indices and original indices. getView then hands each row to
 * either the original adapter or the view manager. When ads are hidden or the manager has no
 * request config, the counting and lookup methods fall back to the original data unchanged.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.manager.NewsRecommendItmeCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 每次刷新都重新排列广告位置，不使用缓存
 */
public class NewsRecommendCRLGAdapter implements LinearGrid.GridAdapter {

    private static final String TAG = "NewsRecommendCRLGAdapter";

    protected Context mContext;

    /**
     * 广告位放置，key为广告在列表中的位置
     * value为ad数据的包装类
     */
    protected TreeMap<Integer, CRDataModel> mObjectHashMap = new TreeMap<>();


    /**
     * 原始adpter
     */
    protected LinearGrid.GridAdapter mOrginalAdapter;

    /**
     * Renders the ad rows, and its request config switches ads on: while this manager or its
     * config is null, the lookups treat the list as pure content.
     */
    private NewsRecommendItmeCRManager mViewManager;


    /**
     * These two ids are filled from the request config and both must be positive before stock
     * statistics are posted.
     */
    protected int mPageId;
    protected int mPosId;

    // 记录 新闻流id
    protected int news_id;
    // 记录 新闻流广告来源
    protected int news_source;

    /**
     * 是否隐藏广告
     */
    public boolean mIsNeedHideAd = false; //默认不隐藏广告

    private LinearGrid linearGrid;

    /**
     * Fixes the grid to one column and copies the page, position and source ids from config when
     * it is given. The placement loop runs only when an original adapter exists.
     */
    public NewsRecommendCRLGAdapter(Context context, LinearGrid gridView, LinearGrid.GridAdapter orgAdapter,
                                    List<CRDataModel> datas, CRRequestConfig config) {
        this.linearGrid = gridView;
        this.linearGrid.setColumnCount(1);
        mContext = context;
        mOrginalAdapter = orgAdapter;

        if (config != null) {
            mPageId = config.getCr_id();
            mPosId = config.getAd_pos().value();
            news_source = config.getNews_source();
        }


        if (mOrginalAdapter != null) {
            int size = mOrginalAdapter.getCount();
            for (CRDataModel object : datas) {
                // An ad cannot sit past the current end. For example, with 5 content rows, an ad
                // at 2 keeps 2 and the size grows to 6, so an ad asking for 9 is moved to 6.
                if (object.mPosition > size) {
                    object.mPosition = size;
                }
                mObjectHashMap.put(object.mPosition, object);
                size++;
            }
        }

        mViewManager = new NewsRecommendItmeCRManager(context, config, this);
        // Because of this, a newly built adapter shows no ads until setDatas supplies them.
        mObjectHashMap.clear();//创建manager之后立即清空

    }

    /**
     * The grid is refreshed only when the flag actually changes.
     */
    public void setNeedHideAd(boolean hideAd) {
        if (mIsNeedHideAd != hideAd) {
            mIsNeedHideAd = hideAd;
            notifyDataSetChanged();
        }
    }

    /**
     * Positions are recomputed from ordinals before the grid redraws from index 0, so the redrawn
     * rows see the new layout.
     */
    public void notifyDataSetChanged() {

        checkObjectMap();
        linearGrid.refreshViews(0);
    }

    /**
     * Rebuilds the map from scratch with the same clamping as the constructor. An ad with the same
     * mPosition as an earlier one replaces it. The notify call then re-keys every entry by
     * ordinal, so the mPosition values set here are provisional.
     */
    public void setDatas(List<CRDataModel> objects, CRRequestConfig config) {
        mObjectHashMap.clear();
        if (mOrginalAdapter != null) {
            int size = mOrginalAdapter.getCount();
            for (CRDataModel object : objects) {
                if (object.mPosition > size) {
                    object.mPosition = size;
                }
                mObjectHashMap.put(object.mPosition, object);
                size++;
            }
        }
        resetViewManager(config);
        this.notifyDataSetChanged();
    }


    /**
     * 根据ordinal重新计算每条广告的位置
     */
    private void checkObjectMap() {
        // With no original adapter there is no content count to clamp against, so the map is left
        // as is.
        if (mOrginalAdapter == null) {
            return;
        }
        TreeMap<Integer, CRDataModel> newMap = new TreeMap<>();
        for (Map.Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
            // Ordinals are 1-based, so ordinal 1 becomes key 0. Two ads with the same ordinal
            // collapse into one key, and the one iterated later wins.
            newMap.put(entry.getValue().getCRModel().ordinal - 1, entry.getValue());
        }

        if (!newMap.isEmpty()) {
            TreeMap<Integer, CRDataModel> positionMap = new TreeMap<>();
            Iterator<Map.Entry<Integer, CRDataModel>> iterator = newMap.entrySet().iterator();
            int size = mOrginalAdapter.getCount();

            while (iterator.hasNext()) {
                Map.Entry<Integer, CRDataModel> entry = iterator.next();
                int position = entry.getKey();
                CRDataModel mode = entry.getValue();

                // Keys rise and the size grows by one after each placement, so clamped keys stay
                // distinct. For example, with 3 content rows and ordinals 2 and 10, the keys are 1
                // and 4.
                if (position > size) {
                    position = size;
                    mode.mPosition = size;
                } else {
                    mode.mPosition = position;
                }
                positionMap.put(position, mode);
                size++;
            }
            mObjectHashMap.clear();
            mObjectHashMap.putAll(positionMap);
        }

    }

    /**
     * Converts an original index to a list index by stepping past each ad at or before it. For
     * example, with ads at 1 and 3, original index 2 moves to 3 and then to 4.
     */
    public int getRealPosition(int location) {
        if (mIsNeedHideAd) {
            return location;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return location;
        }
        Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            int position = iterator.next().getKey();
            if (position <= location) {
                location++;
            } else {
                return location;
            }
        }

        return location;
    }


    /**
     * 位置之前（跳过已关闭的广告）是否为原始数据的最后一条
     *
     * @param startIndex 起始位置
     */
    public boolean upIsOrginalLastItem(int startIndex) {
        // Walks backward from the row before startIndex. An open ad ends the walk with false and
        // closed ads are skipped. A content row returns true only when it is the last original
        // item.
        if (startIndex < 1) {
            return false;
        }
        for (int i = startIndex - 1; i >= 0; i--) {
            Object obj = getObject(i);
            if (obj == null) {
                int orgindex = getOriginalPosition(i);
                if (mOrginalAdapter.getCount() == orgindex + 1) {
                    return true;
                }
            } else {
                CRDataModel ad = (CRDataModel) obj;
                if (!ad.mIsClose) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 判断最后一条未关闭的广告是否为指定planid，且位于列表末尾
     */
    public boolean currentIsLast(int position, String cu_planid) {
        if (mIsNeedHideAd) {
            return false;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return false;
        }
        // Scans from the end for the last ad that is not closed. The result is true only if that
        // ad is the final row and its planid matches. Any exception, such as a null planid, gives
        // false.
        int count = getCount();
        CRDataModel lastAd = null;
        int lastPosition = count - 1;
        try {
            int lt = count - 1;
            for (; lt >= 0; lt--) {
                Object obj = getObject(lt);
                if (obj instanceof CRDataModel) {
                    CRDataModel ad = (CRDataModel) obj;
                    if (!ad.mIsClose) {
                        lastAd = ad;
                        break;
                    }
                }
            }

            if (lastAd != null) {
                return lastAd.getCRModel().planid.equals(cu_planid) && lt == lastPosition;
            }
        } catch (Exception e) {
        }
        return false;

    }


    /**
     * With an empty map checkObjectMap changes nothing, so the refresh shows only content.
     */
    public void clearAD() {
        mObjectHashMap.clear();
        notifyDataSetChanged();
    }


    /**
     * The key is a list position. The entry stays in the map marked closed, so it still takes a
     * slot in getCount.
     */
    public void removeAD(int position) {
        Object obj = mObjectHashMap.get(position);
        CRDataModel ad = null;
        if (obj != null) {
            ad = (CRDataModel) obj;
            ad.mIsClose = true;
            ad.getCRModel().isClosed = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 重置viewmanager
     */
    public void resetViewManager(CRRequestConfig config) {
        // The page, position and source ids keep their previous values when config is null.
        if (mViewManager == null) {
            mViewManager = new NewsRecommendItmeCRManager(mContext, config, this);
            if (config != null) {
                mPageId = config.getCr_id();
                mPosId = config.getAd_pos().value();
                news_source = config.getNews_source();
            }
        } else {
            mViewManager.setCRRequestConfig(config);

            if (config != null) {
                mPageId = config.getCr_id();
                mPosId = config.getAd_pos().value();
                news_source = config.getNews_source();
            }
        }
    }


    /**
     * Once the original adapter is dropped, getCount reports 0.
     */
    public void releaseAll() {
        mObjectHashMap.clear();
        if (mViewManager != null) {
            mViewManager.releaseAll();
        }
        mViewManager = null;
        mOrginalAdapter = null;
    }

    public LinearGrid.GridAdapter getOrginalAdapter() {
        return mOrginalAdapter;
    }


    /**
     * 获取最末尾的广告位置
     */
    public int getLastADPosition() {
        // The map iterates in ascending order, so this returns the largest key not beyond
        // getCount. It returns 0 both when no ad fits and when the only ad is at 0.
        Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        int lastPosition = 0;
        int dataCount = getCount();

        while (iterator.hasNext()) {
            int position = iterator.next().getKey();
            if (dataCount >= position) {
                lastPosition = position;
            }
        }
        return lastPosition;
    }

    @Override
    public int getCount() {
        // Ads are never shown without content: an empty original list yields 0.
        if (mOrginalAdapter == null) {
            return 0;
        }
        int count = mOrginalAdapter.getCount();

        if (mIsNeedHideAd) {
            return count;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return count;
        }
        if (count == 0) {
            return 0;
        }
        int size = count;//原始数据的大小
        int skipped = 0;
        Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            int position = iterator.next().getKey();
            // Each ad that fits makes room for the next one. Once a key is skipped, every later
            // key is larger and is skipped too. For example, with 3 content rows and keys 1, 2 and
            // 9, the result is 3 + 3 - 1 = 5.
            if (position <= size) {
                size++;
            } else {
                skipped++;
            }
        }

        return count + mObjectHashMap.size() - skipped;//原始数据+可放置的ad数量
    }


    /**
     * 核查并上报库存统计
     */
    protected void doCheckAndPostKucun(int position) {
        try {
            if (mPageId <= 0 || mPosId <= 0) {
                return;
            }
            if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
                return;
            }
            // The ordinal reported is the 1-based list position, passed as a string.
            CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                    .withPage_id(mPageId)
                    .withPos_id(mPosId)
                    .withOrdinal(position + 1 + "")
                    .withlocalKey(mViewManager.getCRRequestConfig().getLocalKucunKey())
                    .build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the same guards as getObject, so stock is reported only while ads are active.
     */
    protected void doCheckAndPostKucunInGetView(int position) {
        if (mIsNeedHideAd) {
            return;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return;
        }
        doCheckAndPostKucun(position);
    }

    @Override
    public View getView(final int position, View convertView) {
        // The stock check runs on every bind, including for content rows.
        doCheckAndPostKucunInGetView(position);

        View view = null;
        Object obj = getObject(position);
        if (obj == null) {
            int originalPosition = getOriginalPosition(position);
            // A row that maps past the original data gets an empty placeholder View.
            if (originalPosition < mOrginalAdapter.getCount()) {
                try {
                    view = mOrginalAdapter.getView(originalPosition, convertView);
                    if (getOnItemClickListener() != null) {
                        // The listener is looked up again at click time and receives the list
                        // position, not the original one.
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (getOnItemClickListener() != null) {
                                    getOnItemClickListener().onItemClick(v, position);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//位置超出原始数据，不展示这条数据
                view = new View(mContext);
            }
        } else {
            CRDataModel ad = (CRDataModel) obj;
            // Ad rows are built by the view manager from the wrapper and the recycled view.
            view = mViewManager.createCRView(position, ad, convertView);
        }
        return view;
    }

    public int getOriginalPosition(int position) {
        if (mIsNeedHideAd) {
            return position;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return position;
        }

        // Counts the ads at or before position and stops at the first larger key, because keys are
        // sorted. For example, with keys 1 and 3, position 4 maps to original 2.
        Iterator<Map.Entry<Integer, CRDataModel>> iterator = mObjectHashMap.entrySet().iterator();
        int subCount = 0;
        while (iterator.hasNext()) {
            int pos = iterator.next().getKey();
            if (pos <= position) {
                subCount++;
            } else {
                break;
            }
        }
        return position - subCount;
    }

    /**
     * Returning null here makes callers treat the row as content.
     */
    protected Object getObject(int position) {
        if (mIsNeedHideAd) {
            return null;
        }
        if (mViewManager == null || mViewManager.getCRRequestConfig() == null) {
            return null;
        }
        return mObjectHashMap.get(position);
    }

    /**
     * Returns -1 for ad rows, where subtracting the ad count would not give a real item.
     */
    public int getOriginalDataPosition(int position) {
        if (getObject(position) != null) { //该位置是广告位置
            return -1;
        }

        return getOriginalPosition(position);

    }

    protected LinearGrid.OnItemClickListener mOnItemClickListener;


    public LinearGrid.OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(LinearGrid.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
