/*
 * Lists history records. Each row shows a start time formatted by TaiDongController and the two
 * counts, plus an optional date header and an optional forecast line. Bottom-divider visibility
 * depends on whether the next record starts a new date group. Long clicks go to an optional
 * listener, which receives the row's view and position.
 */
package com.oblatia.pregnancy.plugin.ui.tools.taidong;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.plugin.controller.TaiDongController;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class TaiDongHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Implemented by the screen that owns the list; it receives the whole row view, not the inner
     * container that was pressed.
     */
    public interface OnHistoryItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Stored as passed, so changes to the caller's list show up only after a notify call on the
     * adapter.
     */
    private List<TaiDongDO> historyList;
    TaiDongController controller;
    private Context context;

    OnHistoryItemLongClickListener listener;

    public TaiDongHistoryAdapter(Context context, List<TaiDongDO> data, TaiDongController controller, OnHistoryItemLongClickListener listener) {
        historyList = data;
        this.context = context;
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // A null parent means the root layout params from the XML are dropped.
        View view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getInflater().inflate(R.layout.taidong_history_item, null, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TaiDongDO bean = historyList.get(position);
        final HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        // position is captured when the row is bound, so a long click after items move without a
        // rebind reports the old index. Returning false leaves the long click unconsumed.
        if (listener != null) {
            historyViewHolder.containerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(historyViewHolder.itemView, position);
                    return false;
                }
            });
        }
        historyViewHolder.startTimeText.setText(controller.formatTime(bean.getCalendar(), 0));
        historyViewHolder.quickeningCountText.setText(String.valueOf(bean.getCount_taidong()));
        historyViewHolder.quickenClicksText.setText(String.valueOf(bean.getCount_record()));

        // Each branch sets all three views because holders are recycled and would otherwise keep
        // the previous row's state.
        if (bean.getBshowDate()) {
            historyViewHolder.topDivider.setVisibility(View.VISIBLE);
            historyViewHolder.headDivider.setVisibility(View.VISIBLE);
            historyViewHolder.dateText.setVisibility(View.VISIBLE);
            // 将时间戳转成日期
            historyViewHolder.dateText.setText(controller.formatTime(bean.getCalendar(), 2));
        } else {
            historyViewHolder.dateText.setVisibility(View.GONE);
            historyViewHolder.headDivider.setVisibility(View.GONE);
            historyViewHolder.topDivider.setVisibility(View.GONE);
        }
        // Worked case: rows A (date), B, C (date). A shows its bottom divider, B hides it because
        // C opens a new group, and C hides it as the last row.
        if (position == (historyList.size() - 1)) {
            historyViewHolder.bottomDivider.setVisibility(View.GONE);
        } else {
            if (historyList.get(position + 1).getBshowDate()) {
                historyViewHolder.bottomDivider.setVisibility(View.GONE);
            } else {
                historyViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the divider logic, so a forecast always forces the bottom divider visible,
        // even on the last row.
        if (bean.isShowYuceData()) {
            historyViewHolder.forecastText.setVisibility(View.VISIBLE);
            historyViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            historyViewHolder.forecastText.setText(String.format(context.getString(R.string.taidong_forecast), bean.getYuceTaidong()));
        } else {
            historyViewHolder.forecastText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes a null list.
        return historyList == null ? 0 : historyList.size();
    }

    /**
     * Looks up each child view once; its own itemView field holds the same view that was given to
     * super.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public View headDivider;
        public View bottomDivider;
        public View topDivider;
        public TextView dateText;
        public TextView startTimeText;
        public TextView quickeningCountText;
        public TextView quickenClicksText;
        public LinearLayout containerLayout;
        public TextView forecastText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headDivider = (View) itemView.findViewById(R.id.headDivider);
            bottomDivider = (View) itemView.findViewById(R.id.bottomDivider);
            topDivider = (View) itemView.findViewById(R.id.tvTopDivider);
            dateText = (TextView) itemView.findViewById(R.id.date);
            startTimeText = (TextView) itemView.findViewById(R.id.start_time);
            quickeningCountText = (TextView) itemView.findViewById(R.id.quickening_count);
            quickenClicksText = (TextView) itemView.findViewById(R.id.quicken_clicks);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.llContainer);
            forecastText = (TextView) itemView.findViewById(R.id.tvYuceCount);
        }
    }
}
