/*
 * Binds fetal-movement records to rows that show the start time, two counts, an optional day
 * header and an optional forecast line. Whether a row starts a day comes from each record's
 * getBshowDate flag. The caller sets the list order and those flags; the adapter only reads them,
 * and it looks one record ahead to decide whether a row ends its day. A long press on a row's
 * container reports the row's item view and bound position to the listener.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.taidong;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;
import com.oblatia.pregnancy.ybbtools.controller.TaiDongController;

import java.util.List;

/**
 * Every fetal-movement record, newest first, with the day over the first record of each day and
 * the day's forecast under its last; a long press on a record asks to delete it. Written from its
 * caller, TaiDongHistoryActivity.
 */
public class TaiDongHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives a row's long press: the whole item view and the position the row was bound at.
     */
    public interface HistoryItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<TaiDongDO> records;
    private final TaiDongController controller;
    private final HistoryItemClickListener listener;

    public TaiDongHistoryAdapter(Context context, List<TaiDongDO> records, TaiDongController controller,
                                 HistoryItemClickListener listener) {
        this.context = context;
        this.records = records;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(SkinManager2.getInstance(ToolInjector.getContext()).getInflater()
                .inflate(R.layout.ybb_taidong_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TaiDongDO record = records.get(position);
        final HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.itemView, position);
                }
                // Reports the long press as not consumed.
                return false;
            }
        });
        // formatTime's second argument picks the format: 0 for the row's start time here, and 2
        // for the day header below.
        holder.startTimeText.setText(controller.formatTime(record.getCalendar(), 0));
        holder.quickeningCountText.setText(String.valueOf(record.getCount_taidong()));
        holder.quickenClicksText.setText(String.valueOf(record.getCount_record()));
        // One flag sets all three header views together, so the date never shows without both of
        // its dividers.
        int dayVisibility = record.getBshowDate() ? View.VISIBLE : View.GONE;
        holder.topDivider.setVisibility(dayVisibility);
        holder.headDivider.setVisibility(dayVisibility);
        holder.dateText.setVisibility(dayVisibility);
        holder.dateText.setText(controller.formatTime(record.getCalendar(), 2));
        // A row ends its day when it is the last record or the next record starts a day. For
        // example, with records [A starts a day, B, C starts a day], B ends its day and A does
        // not. The bottom divider is hidden only at a day's end with no forecast, so a row with a
        // forecast line keeps its divider.
        boolean lastOfDay = position == records.size() - 1 || records.get(position + 1).getBshowDate();
        holder.bottomDivider.setVisibility(lastOfDay && !record.isShowYuceData() ? View.GONE : View.VISIBLE);
        if (record.isShowYuceData()) {
            holder.forecastText.setVisibility(View.VISIBLE);
            // The forecast count is filled into the taidong_forecast string with String.format.
            holder.forecastText.setText(String.format(context.getString(R.string.taidong_forecast), record.getYuceTaidong()));
        } else {
            holder.forecastText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return records == null ? 0 : records.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final View topDivider;
        final View headDivider;
        final View bottomDivider;
        final View container;
        final TextView dateText;
        final TextView startTimeText;
        final TextView quickeningCountText;
        final TextView quickenClicksText;
        final TextView forecastText;

        HistoryViewHolder(View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.tvTopDivider);
            headDivider = itemView.findViewById(R.id.headDivider);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            container = itemView.findViewById(R.id.llContainer);
            dateText = (TextView) itemView.findViewById(R.id.date);
            startTimeText = (TextView) itemView.findViewById(R.id.start_time);
            quickeningCountText = (TextView) itemView.findViewById(R.id.quickening_count);
            quickenClicksText = (TextView) itemView.findViewById(R.id.quicken_clicks);
            forecastText = (TextView) itemView.findViewById(R.id.tvYuceCount);
        }
    }
}
