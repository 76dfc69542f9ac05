/*
 * Feeds a RecyclerView from a list of GongSuoDO records. A record whose calendar start is 0
 * becomes a help row, and every other record becomes an item row. Item rows show the start time,
 * duration and interval text, and color the interval by a threshold. When a record carries a top
 * time string, the row also shows a date header with dividers, and the row's bottom divider is
 * hidden when the next record starts such a header. Long presses are reported through
 * ItemLongClickListener with the position and view type. In the shown code the adapter only reads
 * the list it was given.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.GongSuoController;
import com.oblatia.pregnancy.tools.R;
import com.oblatia.sdk.core.DensityUtil;

import java.util.List;

public class GongSuoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count; whoever changes this list must notify the adapter, since the
     * adapter keeps the caller's instance.
     */
    private List<GongSuoDO> records;
    private Context context;

    GongSuoController controller;

    /**
     * Only its current height is used, read on each help-row bind to size the help text.
     */
    RecyclerView.LayoutManager layoutManager;
    ItemLongClickListener listener;

    /**
     * Codes returned by getItemViewType; TYPE_EMPTY comes only from a null or empty list, where
     * getItemCount is 0, and onCreateViewHolder builds an item holder for it like TYPE_ITEM.
     */
    public final int TYPE_HELP = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_EMPTY = 2;

    public GongSuoAdapter(GongSuoController controller, Context context, List<GongSuoDO> records, ItemLongClickListener listener, RecyclerView.LayoutManager layoutManager) {
        this.records = records;
        this.context = context;
        this.controller = controller;
        this.listener = listener;
        this.layoutManager = layoutManager;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View v, int position, int type);
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the get below from running on a missing or empty list; with getItemCount at 0 here
        // the RecyclerView asks for no positions.
        if (records == null || records.size() == 0) {
            return TYPE_EMPTY;
        }
        // A calendar start of exactly 0 marks a help row; any other value, positive or negative,
        // is a normal item.
        if (records.get(position).getCalendarStart() == 0) {
            return TYPE_HELP;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_HELP gets the help layout; every other type gets the item layout, both
        // inflated through SkinManager2's inflater.
        if (viewType == TYPE_HELP) {
            View view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.gong_suo_helps, null, false);
            return new HelpViewHolder(view);
        } else {
            //TYPE_ITEM
            View view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.gong_suo_item, parent, false);
            return new ItemViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rholder, final int position) {
        // The type is recomputed from the record, so the cast below relies on onCreateViewHolder
        // having built the holder for this same position's type.
        if (getItemViewType(position) == TYPE_HELP) {
            HelpViewHolder holder = (HelpViewHolder) rholder;
            holder.helpLayout.setVisibility(View.GONE);
            holder.helpText.setVisibility(View.VISIBLE);
            // Help text height is the list height minus 50dp; for example a 1200px-tall list at
            // density 2 gives 1200 minus about 100, roughly 1100px.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.helpText.getLayoutParams();
            params.height = layoutManager.getHeight() - DensityUtil.dip2px(PregnancyToolApp.getContext(), 50.0F);
        } else {
            ItemViewHolder holder = (ItemViewHolder) rholder;
            final GongSuoDO gsdo = records.get(position);
            holder.startTimeText.setText(gsdo.getStartTime());
            holder.countText.setText(gsdo.getDurationStr());
            // Intervals above 300 use black_a, 300 or below use red_bt; for example 301 shows
            // black and 300 shows red.
            if (gsdo.getIntervalNum() > 300) {
                holder.clicksText.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
            } else {
                holder.clicksText.setTextColor(SkinManager.getInstance().getColor(R.color.red_bt));
            }
            holder.clicksText.setText(gsdo.getIntervalStr());

            // A new listener object is attached on every bind, replacing the one set when this
            // holder showed another row.
            holder.dateText.setOnClickListener(new GongSuoDateClickListener(this));
            // Reports the position captured at bind time together with its view type; returning
            // false leaves the long click unconsumed.
            holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(view, position, getItemViewType(position));
                    }
                    return false;
                }
            });


            // The divider becomes INVISIBLE, keeping its space, when the next record opens a new
            // date header, e.g. row 2 of 5 whose row 3 has a top time string; the last row always
            // shows it, and the size check keeps get(position + 1) in range.
            if (position != records.size() - 1 && records.get(position + 1).getTopTimeStr() != null) {
                holder.dividerLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerLayout.setVisibility(View.VISIBLE);
            }

            // A non-null top time string makes this row the first of its group, so both dividers
            // and the date text are shown; null hides all three with GONE so they take no space.
            if (gsdo.getTopTimeStr() != null) {
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.dateText.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.dateText.setText(gsdo.getTopTimeStr());
            } else {
                holder.topDivider.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.GONE);
                holder.dateText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and yields no rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an id names a slot rather than a record and changes when rows
        // shift.
        return i;
    }

    /**
     * Holds the two alternative blocks of the help layout; onBindViewHolder shows only the text
     * block.
     */
    public class HelpViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout helpLayout;
        public TextView helpText;

        View rootView;

        public HelpViewHolder(View view) {
            super(view);
            rootView = view;
            helpLayout = (LinearLayout) view.findViewById(R.id.llFirstUse);
            helpText = (TextView) view.findViewById(R.id.tvNoFirstUse);
        }
    }

    /**
     * Looks up the row's views once per holder so each bind reuses them instead of searching the
     * tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View topDivider;
        public LinearLayout dividerLayout;
        public View bottomDivider;
        public TextView dateText;
        public TextView startTimeText;
        public TextView countText;
        public TextView clicksText;
        public LinearLayout contentLayout;

        public ItemViewHolder(View rootView) {
            super(rootView);
            contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);

            topDivider = rootView.findViewById(R.id.topDivider);
            dividerLayout = (LinearLayout) rootView.findViewById(R.id.llDivider);
            bottomDivider = rootView.findViewById(R.id.bottomDivider);

            dateText = (TextView) rootView.findViewById(R.id.date);
            startTimeText = (TextView) rootView.findViewById(R.id.start_time);
            countText = (TextView) rootView.findViewById(R.id.quickening_count);
            clicksText = (TextView) rootView.findViewById(R.id.quicken_clicks);
        }
    }


}
