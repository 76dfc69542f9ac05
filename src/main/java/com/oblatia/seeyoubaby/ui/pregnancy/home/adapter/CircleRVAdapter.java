/*
 * Gives a RecyclerView one tab per day, each labelled in weeks and days from the item's index.
 * itemCount is the only data used: it sets the number of items and the modulus for labels, and
 * setItemCount replaces it and refreshes every item. Each bind sets the label, tags the item view
 * with its position and attaches a new CircleRVAdapter$1 that reports clicks to clickListener.
 */
package com.oblatia.seeyoubaby.ui.pregnancy.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.seeyoubaby.R;
import com.oblatia.seeyoubaby.ui.pregnancy.utils.PregnancyTextFormatter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CircleRVAdapter extends RecyclerView.Adapter<CircleViewHold> {
    private Activity activity;
    private int selectedPosition;
    private Calendar calendar;
    private int totalDays;
    private int itemCount;
    /**
     * Package-private so the click listener class can read it. It may be null, and then clicks do
     * nothing.
     */
    CircleRVAdapterClickListener clickListener;
    private Map<Integer, String> labelCache = new HashMap<>();

    public CircleRVAdapter(Activity activity, int itemCount, CircleRVAdapterClickListener clickListener) {
        this.itemCount = itemCount;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Works like the three-argument constructor and also stores totalDays.
     */
    public CircleRVAdapter(Activity activity, int itemCount, int totalDays, CircleRVAdapterClickListener clickListener) {
        this(activity, itemCount, clickListener);
        this.totalDays = totalDays;
    }

    @Override
    public CircleViewHold onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCircleViewHold(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(CircleViewHold circleViewHold, int pos) {
        bindCircleViewHold(circleViewHold, pos);
    }

    /**
     * 获取item标签周数
     *
     * @param position 计算选择的position
     */
    private String getWeekLabel(int position) {
        return formatWeekLabel(position, itemCount);
    }
    public String formatWeekLabel(int position,int itemCount){
        // Index 0 becomes day 1. A zero itemCount falls back to 280 to avoid division by zero, and
        // an index equal to itemCount wraps back to day 1.
        position=position%(itemCount==0?280:itemCount)+1;//下标作为position的时候 最后一个地方需要减去1，为了方便计算这里加上1
        // Index 6 gives day 7 and "1周"; index 2 gives day 3 and "0周+3天"; index 9 gives day 10 and
        // "1周+3天".
        int days = position % 7;//计算剩余天数
        String weekLabel;
        if (days == 0) {
            weekLabel = PregnancyTextFormatter.concat(position / 7, "周");
        } else if (position < 7) {
            weekLabel = PregnancyTextFormatter.concat("0周+", position, "天");
        } else {
            weekLabel = PregnancyTextFormatter.concat(position / 7, "周+", days, "天");
        }
        return weekLabel;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int newTotalDays) {
        this.itemCount = newTotalDays;
        // Every item is rebound, so all labels are recomputed from the new count.
        this.notifyDataSetChanged();
    }

    public CircleViewHold createCircleViewHold(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the view itself.
        View view = ViewFactory.a(activity).a().inflate(R.layout.layout_home_header_scroll_tab, parent, false);
        return new CircleViewHold(view);
    }

    public void bindCircleViewHold(CircleViewHold holder, int position) {
        // Stores the bound position on the item view under R.id.tag_position and refreshes it on
        // every bind, because holders are recycled.
        holder.itemView.setTag(R.id.tag_position, position);
        String label = getWeekLabel(position);
        holder.titleText.setText(label);
        // Each bind creates a new listener that replaces the old one, so a recycled holder reports
        // its current position and not the one it first showed.
        holder.titleText.setOnClickListener(new CircleRVAdapter$1(this, position));
    }

    public interface CircleRVAdapterClickListener {
        public void onItemClick(View view, int pos);
    }

}
