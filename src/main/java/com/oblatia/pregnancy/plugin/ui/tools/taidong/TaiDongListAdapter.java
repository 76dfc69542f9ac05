/*
 * Lists the records shown in TaiDongBottomDialog. A record whose calendar value is 0 is drawn as
 * an intro row, and what it shows depends on a first-use flag in PregnancyToolsPrefs. Every other
 * record gets a row with start time, counts, a bottom divider and an optional forecast. Long
 * clicks on a record row go to an optional listener with the view, position and view type.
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
import com.oblatia.pregnancy.plugin.utils.PregnancyToolsPrefs;
import com.oblatia.pregnancy.tools.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 胎动 - 历史信息列表
 */
public class TaiDongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TaiDongDO> dataList;
    /**
     * These are instance constants, not static; TYPE_ITEM and TYPE_EMPTY both get the record
     * layout in onCreateViewHolder.
     */
    public final int TYPE_FIRST_USE = 0;
    public final int TYPE_ITEM = 1;
    public final int TYPE_EMPTY = 2;

    private Context context;
    /**
     * 胎动记录页长按事件的回调监听
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, int type);
    }
    OnItemLongClickListener listener;

    public TaiDongListAdapter(Context context, List<TaiDongDO> data, OnItemLongClickListener listener) {
        dataList = data;
        this.context = context;
        this.listener = listener;
    }

    /**
     * An empty or null list and null entries map to TYPE_EMPTY. Otherwise calendar 0 means
     * TYPE_FIRST_USE and any other value means TYPE_ITEM, so calendars [0, 5] give types [0, 1].
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.size() == 0){
            return TYPE_EMPTY;
        }else {
            TaiDongDO bean = dataList.get(position);
            if (bean == null){
                return TYPE_EMPTY;
            }
            if (bean.getCalendar() == 0) {
                return TYPE_FIRST_USE;
            } else {
                return TYPE_ITEM;
            }
        }
    }
    /**
     * The millis pass through a Calendar in the default time zone, and a new SimpleDateFormat is
     * made on each call, so no formatter instance is shared.
     */
    public String formatDate(long longDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longDate);
        SimpleDateFormat format = new SimpleDateFormat("");
        return format.format(calendar.getTime());
    }
    // 是否首次使用胎动
    public boolean isGuideShown() {
        // True when PregnancyToolsPrefs reports first use; onBindViewHolder then calls
        // markGuideShown.
        return PregnancyToolsPrefs.getInstance().isFirstUseTaidong();
    }
    // 标记已非首次使用胎动
    public void markGuideShown() {
        PregnancyToolsPrefs.getInstance().setNotFirstUseTaidong();
    }

    /**
     * Only TYPE_FIRST_USE gets the intro layout; both other types get the record layout and
     * holder, and all are inflated without a parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view;
        if (type == TYPE_FIRST_USE) {
            view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getInflater().inflate(R.layout.taidong_use, null, false);
            return new FirstUseViewHolder(view);
        } else {
            view = SkinManager2.getInstance(PregnancyToolApp.getContext()).getInflater().inflate(R.layout.taidong_item, null, false);
            return new RecordViewHolder(view);
        }
    }

    public TaiDongDO getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final TaiDongDO bean = dataList.get(position);
        // The type is computed again from the bean so that the casts below match the holder made
        // in onCreateViewHolder.
        final int type = getItemViewType(position);
        if (type == TYPE_FIRST_USE) {
            FirstUseViewHolder firstUseViewHolder = (FirstUseViewHolder) viewHolder;
            // markGuideShown runs during this same bind, so a later rebind of this row, for
            // example after scrolling, takes the else branch once the prefs no longer report first
            // use.
            if (isGuideShown()) {
                firstUseViewHolder.firstUseLayout.setVisibility(View.VISIBLE);
                firstUseViewHolder.noFirstUseText.setVisibility(View.GONE);
                markGuideShown();
            } else {
                firstUseViewHolder.firstUseLayout.setVisibility(View.GONE);
                firstUseViewHolder.noFirstUseText.setVisibility(View.VISIBLE);
            }
        } else {
            final RecordViewHolder recordViewHolder = (RecordViewHolder) viewHolder;

            // position and type are captured at bind time and passed along with the row view;
            // returning false leaves the long click unconsumed.
            if (listener != null) {
                recordViewHolder.containerLayout.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        listener.onItemLongClick(recordViewHolder.itemView, position, type);
                        return false;
                    }
                });
            }
            // Any exception while filling the row is printed and stops binding, leaving fields set
            // earlier in this block as they are.
            try {
                recordViewHolder.startTimeText.setText(formatDate(bean.getCalendar()));
                recordViewHolder.quickeningCountText.setText(String.valueOf(bean.getCount_taidong()));
                recordViewHolder.quickenClicksText.setText(String.valueOf(bean.getCount_record()));
                // The last row uses INVISIBLE, which keeps the divider's space, unlike the GONE
                // used by the history adapter.
                if (position == (dataList.size() - 1)) {
                    recordViewHolder.bottomDivider.setVisibility(View.INVISIBLE);
                } else {
                    recordViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                }
                // A nonzero forecast, such as 3, shows the formatted text with 3 and forces the
                // divider visible even on the last row.
                if (bean.getYuceTaidong() == 0) {// 预测胎动
                    recordViewHolder.forecastText.setVisibility(View.GONE);
                } else {
                    recordViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                    recordViewHolder.forecastText.setVisibility(View.VISIBLE);
                    recordViewHolder.forecastText.setText(String.format(context.getString(R.string.taidong_forecast), bean.getYuceTaidong()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    // 胎动记录单条信息item
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once; the container id is llContainers, and itemView shadows
         * ViewHolder.itemView with the same view.
         */
        View itemView;
        public View bottomDivider;//下面的线
        public TextView startTimeText;// 当前胎动时间
        public TextView quickeningCountText;// 总胎动次数
        public TextView quickenClicksText; // 记录胎动次数
        public LinearLayout containerLayout;
        public TextView forecastText;// 预测胎动次数

        public RecordViewHolder(View view) {
            super(view);
            this.itemView = view;
            bottomDivider = view.findViewById(R.id.bottomDivider);
            startTimeText = (TextView) view.findViewById(R.id.start_time);
            quickeningCountText = (TextView) view.findViewById(R.id.quickening_count);
            quickenClicksText = (TextView) view.findViewById(R.id.quicken_clicks);
            containerLayout = (LinearLayout) view.findViewById(R.id.llContainers);
            forecastText = (TextView) view.findViewById(R.id.tvYuceCount);// 预测胎动次数
        }
    }

    /**
     * 胎动介绍
     */
    public class FirstUseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the intro layout and the text that is shown instead once first use is over.
         */
        View itemView;
        public LinearLayout firstUseLayout;
        public TextView noFirstUseText;

        public FirstUseViewHolder(View view) {
            super(view);
            this.itemView = view;
            firstUseLayout = (LinearLayout) view.findViewById(R.id.llFirstUse);
            noFirstUseText = (TextView) view.findViewById(R.id.tvNoFirstUse);
        }
    }
}
