/*
 * Feeds a RecyclerView of header tabs, one per position up to itemCount. Each tab is labelled by
 * formatTitle and tied to a TabHeaderAdapter$1 that reports taps to the TabClickListener.
 * itemCount is both the number of tabs and the cycle length that formatTitle wraps positions by.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.tab;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.PregnancyTextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TabHeaderAdapter extends RecyclerView.Adapter {

    private Map<Integer, String> dayTitleCache = new HashMap<>();
    private int selectedIndex;
    private int itemCount;
    private int maxDays;
    private Activity activity;
    private Calendar calendar;
    TabClickListener clickListener;
    public TabHeaderAdapter(Activity activity,int itemCount,TabClickListener listener) {
        this.itemCount = itemCount;
        this.activity = activity;
        clickListener =listener;
    }

    public TabHeaderAdapter(Activity activity, int itemCount, int maxDays,TabClickListener listener) {
        // The four-argument form sets up everything the three-argument one does, then also keeps
        // maxDays.
        this(activity,itemCount,listener);

        this.maxDays = maxDays;

    }

    public TabViewHolder createTab(
           ViewGroup viewGroup, int viewType) {
        View v = SkinManager2.getInstance(activity).getLayoutInflater().inflate(
                R.layout.layout_home_header_scroll_tab, viewGroup, false);

        return new TabViewHolder(v);
    }

    public void bindTab(TabViewHolder holder, int position) {
        holder.itemView.setTag(R.id.tag_position, position);
        String title = getTabTitle(position);
        holder.label.setText(title);
        // A fresh listener on each bind captures this position, so a recycled view reports the
        // position it now shows.
        holder.label.setOnClickListener(new TabHeaderAdapter$1(this, position));

    }

    private String getTabTitle(int position) {
        String week = formatTitle(position,itemCount);

        return week;

    }

    public String formatTitle(int position,int cycleLength) {
        // positions wrap around the cycle; a zero length falls back to 280 days
        int daysPerCycle = cycleLength == 0 ? 280 : cycleLength;
        int index = position % daysPerCycle;
        // afterDay is one-based; afterDay / 7 gives whole weeks and rest gives the leftover days.
        int afterDay = index + 1;

        int rest = afterDay % 7;
        // Worked values with itemCount 280: position 13 gives afterDay 14 and rest 0, so only 2
        // whole weeks; position 3 gives afterDay 4, so days only; position 9 gives afterDay 10, so
        // 1 week and rest 3.
        if (rest == 0) {
            return PregnancyTextUtils.concatObjects(
                    afterDay / 7, "");
        } else if (afterDay < 7) {
            return PregnancyTextUtils.concatObjects(
                    "", afterDay, "");
        } else {
            return PregnancyTextUtils.concatObjects(
                    afterDay / 7, "", rest, "");
        }
    }

    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }


    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int maxPage) {
        this.itemCount = maxPage;
        // Titles depend on itemCount through formatTitle, so every tab is rebound, not just the
        // added or removed ones.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TabViewHolder.
        bindTab((TabViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTab(parent, viewType);
    }

    public interface TabClickListener {
        void onTabClick(View v, int position);
    }
}
