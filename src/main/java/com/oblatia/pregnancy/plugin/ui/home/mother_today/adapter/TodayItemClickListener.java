/*
 * Handles clicks on one day cell by passing the bound adapter position, which counts the leading
 * padding cells, to the adapter's OnDayClickListener when one is set.
 */
package com.oblatia.pregnancy.plugin.ui.home.mother_today.adapter;

import android.view.View;

/**
 * 点击事件
 */

class TodayItemClickListener implements View.OnClickListener {
    final TodayTimeRecyclerViewAdapter adapter;
    final TodayTimeRecyclerViewAdapter.TodayViewHolder holder;
    final int position;

    TodayItemClickListener(TodayTimeRecyclerViewAdapter adapter, TodayTimeRecyclerViewAdapter.TodayViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Padding cells are INVISIBLE, so clicks on them are ignored.
        if (holder.tabText.getVisibility() != View.VISIBLE) {
            return;
        }
        if (adapter.listener != null) {
            adapter.listener.onDayClick(position);
        }
    }
}
