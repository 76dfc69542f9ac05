/*
 * Pages one PregnancyKnowledgeEachDayFragment per gestation day, taking the page count live from
 * the home context's pregnancy range. Pages live in the home fragment's child fragment manager,
 * and FragmentStatePagerAdapter saves the state of pages that leave. Each page receives its
 * 1-based day, the 1-based today index and the shared calendar as arguments.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.oblatia.seeyoubaby.ui.pregnancy.home.PregnancyKnowledgeEachDayFragment;
import com.oblatia.seeyoubaby.ui.pregnancy.home.iface.PregnancyHomeContext;

import java.util.Calendar;

public class ContainerPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getItemPosition returns this value for every page. The default -1 equals
     * PagerAdapter.POSITION_UNCHANGED, so refresh keeps the current pages while the value stays
     * -1.
     */
    private int lastPosition=-1;
    private PregnancyHomeContext homeContext;
    private Calendar calendar;

    public ContainerPagerAdapter(PregnancyHomeContext homeContext,Calendar calendar) {
        super(homeContext.getHomeFragment().getChildFragmentManager());
        this.homeContext = homeContext;
        this.calendar=calendar;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        // A range of zero or less also makes getCount zero, so no pages are requested; if this is
        // called anyway, it returns null.
        if(homeContext.getPregnancyRange()>0){
            fragment=new PregnancyKnowledgeEachDayFragment();
            Bundle data=new Bundle();
            // For example, position 0 becomes gestationDay 1.
            data.putInt("gestationDay",position+1);
            data.putInt("today",homeContext.getTodayPosition()+1);
            data.putSerializable("ycq",calendar);
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        return homeContext.getPregnancyRange();
    }



    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }


    @Override
    public int getItemPosition(Object object) {
        return lastPosition;
    }

    public void refresh(){
        notifyDataSetChanged();
    }

}
