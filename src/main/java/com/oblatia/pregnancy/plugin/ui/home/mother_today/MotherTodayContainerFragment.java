package com.oblatia.pregnancy.plugin.ui.home.mother_today;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;
import com.oblatia.pregnancy.plugin.oustside.PregnancyToolDock;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter.MotherTodayPagerAdapter;
import com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter.TodayTimeRecyclerViewAdapter;
import com.oblatia.pregnancy.plugin.utils.CalendarUtils;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * 孕妈今日: one page a day of the baby (MotherTodayParentFragment), from the birthday to today, opened at today, under
 * the strip of the days' ages (TodayTimeRecyclerViewAdapter): a day tapped there opens its page. Its pages read the home controller, the birthday and today's page from it; its cards show and hide their tips
 * through it.
 */
public class MotherTodayContainerFragment extends Fragment {

    @Inject
    HomeFragmentController homeFragmentController;
    private Calendar calendar;
    private int dayIndex;
    private String answerFrom;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PregnancyToolApp.inject(this);
        calendar = CalendarUtils.getBirthdayCalendar();
        // Pages are numbered from 1: the birthday is page 1, today is its day count plus one.
        dayIndex = Math.max(0, DateUtils2.daysBetweenCalendars(calendar, Calendar.getInstance())) + 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mother_today_container, container, false);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.vp_mother_today);
        pager.setAdapter(new MotherTodayPagerAdapter(getChildFragmentManager(), dayIndex));
        pager.setCurrentItem(dayIndex - 1);
        RecyclerView days = (RecyclerView) view.findViewById(R.id.rv_today_time);
        days.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final TodayTimeRecyclerViewAdapter timeAdapter = new TodayTimeRecyclerViewAdapter(dayIndex, calendar);
        timeAdapter.selectedPosition = dayIndex - 1;
        timeAdapter.setListener(new TodayTimeRecyclerViewAdapter.OnDayClickListener() {
            @Override
            public void onDayClick(int day) {
                timeAdapter.selectedPosition = day;
                timeAdapter.notifyDataSetChanged();
                pager.setCurrentItem(day - timeAdapter.leadingCount);
            }
        });
        days.setAdapter(timeAdapter);
        days.scrollToPosition(timeAdapter.selectedPosition);
        return view;
    }

    public HomeFragmentController getHomeFragmentController() {
        return homeFragmentController;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    /** Where the answer page that this page opens was opened from. */
    public void setAnswerFrom(String from) {
        answerFrom = from;
    }

    public void showTip(String tip) {
        PregnancyToolDock.getInstance().addStaticTip(tip, 1);
    }

    public void hideTip(String tip) {
        PregnancyToolDock.getInstance().removeStaticTip(tip, 1);
    }
}
