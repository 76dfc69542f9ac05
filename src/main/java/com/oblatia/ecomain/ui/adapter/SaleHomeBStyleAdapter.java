/*
 * Supplies one fragment per SaleHomeDo to a ViewPager. Each fragment is cached on its SaleHomeDo,
 * so a page is created only the first time its position is asked for. saleHomePage and the two
 * listeners are read only at that creation, so they must be set before the pager first asks for
 * pages; later changes affect only pages not yet made. updateData swaps the whole list. Because
 * getItemPosition returns POSITION_NONE, the pager then drops every page and asks for each one
 * again.
 */
package com.oblatia.ecomain.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.oblatia.ecobase.model.SaleChannelTypeDo;
import com.oblatia.ecomain.model.SaleHomeDo;
import com.oblatia.ecomain.presenter.view.OnChangeModelListener;
import com.oblatia.ecomain.presenter.view.OnShowItemChangeListener;
import com.oblatia.ecomain.ui.sale.FlowBrandFragment;
import com.oblatia.ecomain.ui.sale.FlowChannelFragment;

import java.util.LinkedList;

/**
 * The pages of the B-style shop home, one a channel: a FlowChannelFragment on the shop home, a
 * FlowBrandFragment on the brands page. Each page is made once and kept on its SaleHomeDo, and
 * tells the home of its mode changes and refreshes.
 */
public class SaleHomeBStyleAdapter extends FragmentStatePagerAdapter {

    private LinkedList<SaleHomeDo> dataList;
    /**
     * Defaults to the shop home, which builds FlowChannelFragment pages.
     */
    private boolean saleHomePage = true;
    private OnChangeModelListener onChangeModelListener;
    private OnShowItemChangeListener onShowItemChangeListener;

    public SaleHomeBStyleAdapter(FragmentManager fm, LinkedList<SaleHomeDo> dataList) {
        super(fm);
        this.dataList = dataList;
    }

    public LinkedList<SaleHomeDo> getDataList() {
        return dataList;
    }

    /** Puts these channels in place of the pager's. */
    public void updateData(ViewPager viewPager, LinkedList<SaleHomeDo> list) {
        dataList = list;
        notifyDataSetChanged();
        // If the list shrinks past the current page, the pager goes back to the first page; for
        // example, current page 4 with 3 channels jumps to 0.
        if (viewPager != null && viewPager.getCurrentItem() >= getCount()) {
            viewPager.setCurrentItem(0);
        }
    }

    public void setSaleHomePage(boolean saleHomePage) {
        this.saleHomePage = saleHomePage;
    }

    public void setOnChangeModelListener(OnChangeModelListener listener) {
        this.onChangeModelListener = listener;
    }

    public void setOnShowItemChangeListener(OnShowItemChangeListener listener) {
        this.onShowItemChangeListener = listener;
    }

    public SaleChannelTypeDo getChannelType(int position) {
        // An out-of-range position gives null, which getPageTitle turns into an empty title.
        return position >= 0 && position < getCount() ? dataList.get(position).typeDo : null;
    }

    @Override
    public Fragment getItem(int position) {
        SaleHomeDo homeDo = dataList.get(position);
        // A SaleHomeDo kept across updateData keeps its fragment, and only new SaleHomeDo objects
        // get a new page.
        if (homeDo.fragment == null) {
            FlowChannelFragment fragment = saleHomePage ? FlowChannelFragment.newInstance(null) : FlowBrandFragment.newInstance(null);
            fragment.setModel(homeDo.typeDo);
            fragment.setOnChangeModelListener(onChangeModelListener);
            fragment.setOnShowItemChangeListener(onShowItemChangeListener);
            homeDo.fragment = fragment;
        }
        return homeDo.fragment;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged remove every page and call getItem again, which
        // returns the cached or a new fragment.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SaleChannelTypeDo typeDo = getChannelType(position);
        return typeDo == null ? "" : typeDo.channel_name;
    }
}
