/*
 * Builds the ad pages for a wrapped FragmentStatePagerAdapter: each inserted CRModel becomes a
 * CRShortVideoDetailFragment that holds this adapter as its remove listener, so that onRemoveAD
 * can drop the inserted entry and refresh the pager.
 */
package com.quavolix.crsdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.quavolix.crsdk.CRShortVideoDetailFragment;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.model.CRModel;

public class CRShortVideoDetailAdapter extends WrapPagerAdapter implements OnCRRemoveListener {

    public CRShortVideoDetailAdapter(FragmentManager fm, ViewPager viewPager, FragmentStatePagerAdapter origAdapter) {
        super(fm,viewPager,origAdapter);
    }

    @Override
    protected Fragment getInsertFragment(int position, CRModel item) {
        CRShortVideoDetailFragment frag = CRShortVideoDetailFragment.newInstance(item);
        frag.registerCRRemoveListener(this);
        return frag;
    }

    @Override
    public int getItemPosition(Object object) {
        // The wrapped adapter decides whether a page is kept or recreated on refresh.
        return mOrigAdapter.getItemPosition(object);
    }

    @Override
    public void onRemoveAD(int index) {
        // The entry is removed before notifyDataSetChanged so that the pager reads the new count.
        removInsertData(index);
        notifyDataSetChanged();
    }
}
