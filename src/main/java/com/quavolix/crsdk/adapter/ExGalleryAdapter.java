/*
 * Wraps an AutoScrollViewPagerAdapter for a looping gallery and places ads from a position-keyed
 * TreeMap among the original pages. getCount reports Integer.MAX_VALUE once there are two or more
 * pages, and getRealPosition folds any pager position back into the range of pages plus ads.
 * getObject decides whether a folded position is an ad. getOriginalPosition maps all other
 * positions back to the wrapped adapter's index by subtracting the ads before them.
 * instantiateItem builds ad pages through the gallery view manager and all other pages through the
 * wrapped adapter.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.ui.views.AutoScrollGallery;

import java.util.Map;
import java.util.TreeMap;

/**
 * 包装原来的adapter
 */
public class ExGalleryAdapter extends PagerAdapter implements AutoScrollGallery.LoopAdapter {

    private final static String TAG = "ExGalleryAdapter-AD";

    private Context mContext;
    /**
     * The constructor replaces this map with the caller's map, so both share it, and clearAD
     * empties the caller's map too. getObject and getOriginalPosition rely on TreeMap's ascending
     * key order.
     */
    private TreeMap<Integer, CRDataModel> mObjectHashMap = new TreeMap<>();// 实际存放展示广告的Map
    private AutoScrollViewPagerAdapter mOrginalAdapter;
    private int mPageId;
    private int mPosId;
    private BaseGalleryViewManager mViewManager;
    OnItemClickListener mOnItemClickListener;

    public ExGalleryAdapter(Context context, AutoScrollViewPagerAdapter orginalAdapter, CRRequestConfig configs, TreeMap<Integer, CRDataModel> crDataModelTreeMap, int pageId, int posId) {
        this.mContext = context;
        this.mOrginalAdapter = orginalAdapter;
        this.mObjectHashMap = crDataModelTreeMap;
        mPageId = pageId;
        this.mPosId = posId;
        mViewManager = AdapterGalleryManager.getViewGalleryManagerByCRKey(context, pageId, configs, this);
    }

    public void resetViewManager(CRRequestConfig configs) {
        if (mViewManager == null) {
            // When there is no manager, one is created using the config's cr id as the page id;
            // otherwise only the config is swapped.
            mViewManager = AdapterGalleryManager.getViewGalleryManagerByCRKey(mContext, configs.getCr_id(), configs, this);
        } else {
            mViewManager.setCRRequestConfig(configs);
        }
    }

    public void releaseAll() {
        if (mViewManager != null) {
            mViewManager.releaseAll();
        }
        // resetViewManager can create a new manager after this.
        mViewManager = null;
    }

    public AutoScrollViewPagerAdapter getOrginalAdapter() {
        return mOrginalAdapter;
    }

    @Override
    public int getCount() {
        int originalCount = mOrginalAdapter.getRealCount();
        int addCount = originalCount;
        int size = mObjectHashMap.size();
        int dupAdCount = 0;
        // With one page in total this returns 1, so the gallery does not loop. With nothing at all
        // it returns the original count. With two or more pages it returns Integer.MAX_VALUE so
        // the pager can scroll without end.
        if (originalCount <= 0 && size <= 0) {
            dupAdCount += size;
        } else {
            if (originalCount + size == 1) {
                dupAdCount += size;
            } else {
                addCount = Integer.MAX_VALUE;
            }
        }
        return addCount + dupAdCount;
    }

    public Object getItem(int position) {
        position = getRealPosition(position);
        int originalPosition = getRealPosition(position);
        Object obj = getObject(originalPosition);
        if (obj != null) {
            return obj;
        } else {
            int reallyPosition = getOriginalPosition(originalPosition);
            return mOrginalAdapter.getItem(reallyPosition);
        }
    }

    public long getItemId(int position) {
        int originalPosition = getRealPosition(position);
        Object obj = getObject(originalPosition);
        if (obj != null) {
            // ~x + 1 equals -x, so an ad's id is the negated identity hash of its model.
            return ~System.identityHashCode(obj) + 1;
        } else {
            return getOriginalPosition(originalPosition);
        }
    }

    public int getItemViewType(int position) {
        position = getRealPosition(position);
        int originalPosition = getRealPosition(position);
        Object obj = getObject(originalPosition);
        if (obj != null) {
            return mViewManager.getCRViewItemType((CRDataModel) obj);
        } else {
            int reallyPosition = getOriginalPosition(originalPosition);
            return mOrginalAdapter.getItemViewType(reallyPosition);
        }
    }

    public int getViewTypeCount() {
        if (mViewManager == null) {
            return mOrginalAdapter.getViewTypeCount();
        } else {
            // Ad view types are counted after the wrapped adapter's own types.
            return mOrginalAdapter.getViewTypeCount() + mViewManager.getCRViewTypeCount();
        }
    }

    @Override
    public int getRealCount() {
        return mOrginalAdapter.getRealCount() + mObjectHashMap.size();
    }

    @Override
    public int getRealPosition(int position) {
        if (getRealCount() == 0) {
            return 0;
        } else {
            // Folds a looped position back into range; for example, 3 pages plus 2 ads turn
            // position 12 into 2. With nothing to show it returns 0.
            return position % getRealCount();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private Object getObject(int position) {
        int originalCount = mOrginalAdapter.getRealCount();
        if (position <= originalCount - 1)// 直接取返回
        {
            // Within the original range, an ad is shown at exactly its key.
            return mObjectHashMap.get(position);
        } else {
            // 寻找对应的位置
            int index = 0;
            // Ads whose keys lie past the original range are appended after it in key order.
            // Example: 3 pages with ads at 1 and 10, and position 4. Key 1 is below 4, so index
            // becomes 1. For key 10, appendedEnd is 4 and the offset is 0, so that ad is returned.
            for (Map.Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
                Integer adPosition = entry.getKey();
                Object orderedItem = entry.getValue();
                int appendedEnd = originalCount + index;
                // 对应位置就是当前被追加位置，则直接返回对应广告
                if (position <= appendedEnd - 1 && adPosition.intValue() == position) {
                    return orderedItem;
                }
                if (adPosition.intValue() < position) {
                    index++;
                    continue;
                }
                int offset = position - appendedEnd;
                if (offset == 0) {
                    return orderedItem;
                }
                if (offset <= 0) {
                    break;
                }
                index++;
            }
            return null;
        }
    }

    private int getOriginalPosition(int position) {
        int saveIndex = 0;
        for (Map.Entry<Integer, CRDataModel> entry : mObjectHashMap.entrySet()) {
            Integer adPosition = entry.getKey();
            Object orderedItem = entry.getValue();
            // 统计排在当前位置之前的广告数
            if (adPosition < position + saveIndex) {
                saveIndex++;
            }
        }
        int index = position - saveIndex;
        return index;
    }

    public void clearAD() {
        mObjectHashMap.clear();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        position = getRealPosition(position);
        final int realPosition = position;
        int originalPosition = getRealPosition(position);
        getItemViewType(originalPosition);
        Object obj = getObject(originalPosition);
        View view = null;
        if (obj == null) {
            // 直接获取真实的position
            int reallyPosition = getOriginalPosition(originalPosition);
            // 广告结尾,或无数据时
            if (reallyPosition < mOrginalAdapter.getRealCount()) {
                try {
                    // Only positions that map inside the wrapped items get a page from the wrapped
                    // adapter.
                    view = mOrginalAdapter.getView(reallyPosition);
                    if (mOnItemClickListener != null) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnItemClickListener != null) {
                                    // Clicks report the folded position, which counts ads as well
                                    // as pages.
                                    mOnItemClickListener.onItemClick(realPosition);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (view == null)
                view = new View(mContext);
        } else {
            // Ad pages are built by the view manager with no convert view and no parent.
            view = mViewManager.createCRView(originalPosition, (CRDataModel) obj, null, null);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the added view itself, so that same object is removed here and
        // compared in isViewFromObject.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
