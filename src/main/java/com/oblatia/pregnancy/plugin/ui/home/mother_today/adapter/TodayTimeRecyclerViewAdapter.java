/*
 * Fills the top row of day cells: dayCount real days sit between leadingCount and trailingCount
 * blank cells, all inflated from one layout. Each bind sets the label through
 * HomeFragmentController.getAgeText with the shared calendar and hides the padding cells. It marks
 * the selected position with the line view and red text, and attaches a TodayItemClickListener
 * that reports clicks on real days.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.controller.HomeFragmentController;

import java.util.Calendar;

/**
 * 顶部时间适配器
 */

public class TodayTimeRecyclerViewAdapter extends RecyclerView.Adapter {
    public int dayCount;
    /**
     * -1 selects no cell; the value is compared with the raw adapter position, padding included.
     */
    public int selectedPosition = -1; // 当前选择的position
    /**
     * getItemCount reads these counts directly, so a caller that changes them must notify the
     * adapter.
     */
    public int leadingCount; // 前边空白
    public int trailingCount; // 后边空白
    private Calendar calendar; // 时间
    OnDayClickListener listener; // 点击回调

    public TodayTimeRecyclerViewAdapter(int dayCount, Calendar calendar) {
        this.dayCount = dayCount;
        this.calendar = calendar;
    }

    public void setListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindTodayViewHolder((TodayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateTodayViewHolder(parent, viewType);
    }

    public TodayViewHolder onCreateTodayViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_today, parent, false);
        TodayViewHolder holder = new TodayViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return dayCount + leadingCount + trailingCount;
    }

    public void onBindTodayViewHolder(TodayViewHolder holder, int position) {
        // With leadingCount 2, dayCount 5 and trailingCount 2 there are 9 cells: positions 0-1 are
        // padding labelled from values 1-2, positions 2-6 are real days labelled 0-4, and
        // positions 7-8 are padding labelled from values 5 and 4.
        if (position < leadingCount) {
            // INVISIBLE rather than GONE, so padding cells still take up their space in the row.
            holder.tabText.setVisibility(View.INVISIBLE);
            int date = position + 1;
            holder.tabText.setText(HomeFragmentController.getAgeText(date, new Calendar[]{calendar}));
        } else if (position >= dayCount + leadingCount) {
            holder.tabText.setVisibility(View.INVISIBLE);
            // Counts from 0 at the first trailing cell, so the trailing labels step down from
            // dayCount.
            int trailingIndex = position - dayCount - leadingCount;
            String dateString = HomeFragmentController.getAgeText(dayCount - trailingIndex, new Calendar[]{calendar});
            holder.tabText.setText(dateString);
        } else {
            holder.tabText.setVisibility(View.VISIBLE);
            String dateString = HomeFragmentController.getAgeText(position - leadingCount, new Calendar[]{calendar});
            holder.tabText.setText(dateString);
        }
        holder.lineView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The colour follows the line's visibility, so only the selected cell gets red_b and all
        // others black_a.
        holder.tabText.setTextColor(ContextCompat.getColor(holder.tabText.getContext(), holder.lineView.getVisibility() == View.VISIBLE ? R.color.red_b : R.color.black_a));
        // A new listener on each bind captures the current holder and position, replacing the one
        // left from the holder's earlier use.
        holder.todayRootView.setOnClickListener(new TodayItemClickListener(this, holder, position));
    }

    /**
     * 点击事件
     */
    public interface OnDayClickListener {
        void onDayClick(int day);
    }

    /**
     * viewholder
     */
    static final class TodayViewHolder extends RecyclerView.ViewHolder {
        TextView tabText;
        private View lineView;
        private View todayRootView;

        public TodayViewHolder(View view) {
            super(view);
            tabText = (TextView) view.findViewById(com.oblatia.pregnancy.home.R.id.tv_tab);
            lineView = view.findViewById(com.oblatia.pregnancy.home.R.id.id_line);
            todayRootView = view.findViewById(com.oblatia.pregnancy.home.R.id.id_today_root);
        }
    }

}
