/*
 * Merges the pages of a wrapped FragmentStatePagerAdapter with inserted pages built from CRModel
 * data. setAdvertData stores each model at the position from makeInsertRules, and getItem sends a
 * stock report when a config is set. getItem then either returns the wrapped page at the mapped
 * index or asks the subclass for the inserted page's fragment. Offsets are recalculated in
 * notifyDataSetChanged, so that call should follow any change to the inserted data.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.List;

/**
 * Pager适配器
 */
public abstract class WrapPagerAdapter extends FragmentStatePagerAdapter {
    protected Context mContext;
    protected FragmentStatePagerAdapter mOrigAdapter;
    protected CRRequestConfig mAdConfig;
    protected ViewPager mViewPager;
    private boolean mEnableStockReport = true;
    /** 帮算插入的规则 */
    protected AdapterHelper mHelper = new AdapterHelper();

    public WrapPagerAdapter(FragmentManager fragmentManager, ViewPager pager, FragmentStatePagerAdapter origAdapter) {
        super(fragmentManager);
        mViewPager = pager;
        mOrigAdapter = origAdapter;
    }

    @Override
    public int getCount() {
        int origCount = mOrigAdapter == null ? 0 : mOrigAdapter.getCount();
        int insertCount = mHelper.getInsertDataCount();
        int total = insertCount + origCount;

        return total;
    }

    @Override
    public Fragment getItem(int position) {
        if (mAdConfig != null) {
            ViewUtil.stockReport(mAdConfig, position);
        }
        boolean isOrig = isOrigData(position);
        if (isOrig) {
            // Merged positions are mapped back to the wrapped adapter's own index before
            // delegating.
            int pos = getOrigPos(position);
            // With stale offsets a mapped index can go past the wrapped data, and an empty page is
            // returned instead of the adapter throwing.
            if (pos >= mOrigAdapter.getCount()) {
                return new Fragment();
            }
            return mOrigAdapter.getItem(pos);
        } else {
            // Inserted data must be a CRModel here, or the cast throws.
            CRModel model = (CRModel) mHelper.getInsertData(position);
            return model != null ? getInsertFragment(position, model) : null;
        }
    }

    protected abstract Fragment getInsertFragment(int position, CRModel data);

    public void setAdvertData(List<CRModel> list) {
        if (list == null) {
            return;
        }
        for(CRModel data : list) {
            // Each model is stored at its computed position, and the mapping is recalculated only
            // at the next notifyDataSetChanged.
            mHelper.putData(makeInsertRules(data), data);
        }
    }

    /**
     * 是原有的数据
     * <p/>
     * return isOrigData(position) == false, 为广告
     * @param position
     * @return
     */
    public boolean isOrigData(int position) {
        return mHelper.isOrigData(position);
    }


    /**
     * 为了之前的数据，计算之前原有的数据的位置，相对于原始数据存的位置
     * @param position
     * @return
     */
    public int getOrigPos(int position) {
        return mHelper.getOrigPos(position);
    }


    public void setAdConfig(CRRequestConfig adConfig) {
        mAdConfig = adConfig;
    }


    /** 建立插入升序规则 */
    public int makeInsertRules(CRModel crModel) {
        // The model's ordinal counts from 1, so ordinal 3 becomes position 2, the third page; a
        // null ordinal throws on intValue.
        return crModel.ordinal.intValue() - 1;
    }

    /**
     * notifyDataSetChanged 后，重新计算偏移的位置
     */
    @Override
    public void notifyDataSetChanged() {
        // Offsets are recomputed before super notifies the pager, so it sees the new count and
        // mapping.
        calcOrigPosOffset();
        super.notifyDataSetChanged();
    }

    public void calcOrigPosOffset() {
        mHelper.calcOrigPosOffset(new AdapterHelper.OnFetchCountListener() {
            @Override
            public int getCount() {
                return WrapPagerAdapter.this.getCount();
            }
        });
    }

    /**
     * 移除广告
     *
     * @param position
     */
    public void removInsertData(int position) {
        // Removing data leaves offsets as they are until notifyDataSetChanged recalculates them.
        mHelper.removeData(position);
    }
}
