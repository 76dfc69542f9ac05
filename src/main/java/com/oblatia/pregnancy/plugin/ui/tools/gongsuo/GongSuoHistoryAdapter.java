/*
 * Turns a list of GongSuoDO records into RecyclerView rows, each showing a start time, a duration
 * and an interval, with an optional date header above the row. onCreateViewHolder inflates the row
 * layout through the SkinManager2 inflater, and GongSuoViewHolder looks up the row's views once.
 * onBindViewHolder then fills those views for each position. A long press on a row's container is
 * passed to the OnItemLongClickListener given to the constructor, which may be null.
 */
package com.oblatia.pregnancy.plugin.ui.tools.gongsuo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.GongSuoDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class GongSuoHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * May be null, in which case getItemCount reports 0 and no row is ever bound.
     */
    private List<GongSuoDO> items;
    /**
     * Nullable; it is checked on every long press rather than once at construction.
     */
    OnItemLongClickListener listener;

    public GongSuoHistoryAdapter(Context context, List<GongSuoDO> items, OnItemLongClickListener onItemLongClickListener) {
        this.items = items;
        this.context = context;
        this.listener = onItemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.gong_suo_history_item, parent, false);
        return new GongSuoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GongSuoViewHolder itemHolder = (GongSuoViewHolder) holder;
        GongSuoDO gsdo = items.get(position);
        itemHolder.startTimeView.setText(gsdo.getStartTime());
        itemHolder.quickeningCountView.setText(gsdo.getDurationStr());
        // Intervals above 300 are shown in black_a and those of 300 or less in red_bt, so 301
        // gives black and 300 gives red. Both branches set the color because a recycled holder
        // would otherwise keep the color of its previous row.
        if (gsdo.getIntervalNum() > 300) {
            itemHolder.quickenClicksView.setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        } else {
            itemHolder.quickenClicksView.setTextColor(SkinManager.getInstance().getColor(R.color.red_bt));
        }
        itemHolder.quickenClicksView.setText(gsdo.getIntervalStr());
        // A new listener is attached on every bind and replaces the one from the holder's previous
        // row, so the captured position is the position this row was last bound at. The view type
        // passed on comes from getItemViewType, which this adapter does not override, so it is
        // RecyclerView's default of 0.
        itemHolder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(v, position, getItemViewType(position));
                // Returning false leaves the long press unconsumed by this handler.
                return false;
            }
        });

        // A non-null top time string marks a row that starts a new date group, so the date, top
        // divider and divider show and the bottom divider hides. Otherwise the reverse applies.
        // All four visibilities are set in both branches so that a recycled row never keeps
        // another row's header.
        if (gsdo.getTopTimeStr() != null) {
            itemHolder.topDivider.setVisibility(View.VISIBLE);
            itemHolder.dateView.setVisibility(View.VISIBLE);
            itemHolder.divider.setVisibility(View.VISIBLE);
            itemHolder.bottomDivider.setVisibility(View.GONE);
            itemHolder.dateView.setText(gsdo.getTopTimeStr());
        } else {
            itemHolder.topDivider.setVisibility(View.GONE);
            itemHolder.dateView.setVisibility(View.GONE);
            itemHolder.divider.setVisibility(View.GONE);
            itemHolder.bottomDivider.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so a row's id changes whenever it moves in the list.
        return position;
    }

    public class GongSuoViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public View topDivider;
        public View divider;
        public TextView startTimeView;
        public TextView quickeningCountView;
        public TextView quickenClicksView;
        public LinearLayout containerView;
        public View bottomDivider;

        public GongSuoViewHolder(View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.topDivider);
            divider = itemView.findViewById(R.id.divider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            dateView = (TextView) itemView.findViewById(R.id.date);
            startTimeView = (TextView) itemView.findViewById(R.id.start_time);
            quickeningCountView = (TextView) itemView.findViewById(R.id.quickening_count);
            quickenClicksView = (TextView) itemView.findViewById(R.id.quicken_clicks);
            containerView = (LinearLayout) itemView.findViewById(R.id.llContainer);
        }
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int position, int viewType);
    }

}
