/*
 * Supplies one daily-knowledge fragment per page, with the page count taken from
 * host.getSourceType(). Each fragment gets its day, the host mode and the shared calendar as
 * arguments. refresh asks the pager to recheck its pages, and getItemPosition answers with the
 * stored currentPosition.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.oblatia.seeyoubaby.ui.pregnancy.home.PregnancyKnowledgeEachDayFragment;
import com.oblatia.seeyoubaby.ui.pregnancy.home.host.HomeHost;

import java.util.Calendar;

public class KnowledgePagerAdapter extends FragmentStatePagerAdapter {

    private HomeHost host;
    /**
     * Starts at -1, PagerAdapter.POSITION_UNCHANGED, so until it is set every page keeps its
     * fragment on refresh.
     */
    private int currentPosition = -1;
    private Calendar calendar;

    public KnowledgePagerAdapter(HomeHost host,Calendar calendar) {
        super(host.getFragment().getChildFragmentManager());
        this.host = host;
        this.calendar = calendar;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null when the source type is not positive, but getCount is then not positive
        // either, so the pager asks for no items.
        PregnancyKnowledgeEachDayFragment fragment = null;
        if( host.getSourceType() > 0 ){
            fragment = new PregnancyKnowledgeEachDayFragment();
            Bundle bundle = new Bundle();
            // Days are one-based: position 0 becomes gestationDay 1.
            bundle.putInt("gestationDay",position +1);
            bundle.putInt("today",host.getMode() + 1);
            bundle.putSerializable("ycq", calendar);
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return host.getSourceType();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        return currentPosition;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
