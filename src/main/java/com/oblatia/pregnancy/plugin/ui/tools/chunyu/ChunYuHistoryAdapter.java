/*
 * Binds a list of ChunYuHistoryProblemDO records to list rows, one row per record, showing the
 * question text, a status label and a formatted creation time. getView inflates a row layout only
 * when no recycled view is offered, keeps its three TextViews in a ViewHolder stored as the view's
 * tag, then fills them from the record at that position. The status label's text and color come
 * from the first status test in getView that matches.
 */
package com.oblatia.pregnancy.plugin.ui.tools.chunyu;

import com.oblatia.app.common.util.DateFormatUtil;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.util.DateUtils2;
import com.oblatia.pregnancy.data.chunyu.ChunYuHistoryProblemDO;
import com.oblatia.pregnancy.plugin.app.PregnancyToolApp;
import com.oblatia.pregnancy.tools.R;

import java.util.List;

public class ChunYuHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * The caller's list is kept by reference, so changes made to it show up after
     * notifyDataSetChanged.
     */
    List<ChunYuHistoryProblemDO> items;

    public ChunYuHistoryAdapter(Context context, List<ChunYuHistoryProblemDO> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return this.items == null?0:this.items.size();
    }

    public ChunYuHistoryProblemDO getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order and do not stay with a
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChunYuHistoryAdapter.ViewHolder holder = null;
        // A recycled row brings its cached holder along, which skips another inflate and three
        // findViewById lookups.
        if (convertView == null) {
            // Inflated with SkinManager2's inflater, obtained from the application context and
            // with no parent, not from the adapter's own context.
            convertView = SkinManager2.getInstance(PregnancyToolApp.getContext()).getLayoutInflater().inflate(R.layout.chunyu_main_item, null);
            holder = new ChunYuHistoryAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChunYuHistoryAdapter.ViewHolder)convertView.getTag();
        }

        ChunYuHistoryProblemDO problem = this.items.get(position);
        holder.contentView.setText(problem.getAsk());
        if ("".equals(problem.getStatus())) {
            holder.replyView.setText(this.context.getString(R.string.chunyu_replay));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.red_b));
        } else if ("".equals(problem.getStatus())) {
            holder.replyView.setText(this.context.getString(R.string.chunyu_replay));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else if ("refund".equals(problem.getStatus())) {
            holder.replyView.setText(this.context.getString(R.string.chunyu_refund));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else if ("".equals(problem.getStatus()) || "".equals(problem.getStatus())) {
            holder.replyView.setText(this.context.getString(R.string.chunyu_no_replay));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else if ("".equals(problem.getStatus())) {
            holder.replyView.setText(this.context.getString(R.string.chunyu_problem_close));
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
        } else {
            // Any status not matched above shows the finished label in black_c.
            holder.replyView.setTextColor(SkinManager.getInstance().getColor(R.color.black_c));
            holder.replyView.setText(this.context.getString(R.string.chunyu_finish));
        }
        // The creation time goes through DateFormatUtil.formatTime before it is shown.
        String dateText = DateFormatUtil.formatTime(problem.getCreated_time());
        holder.dateView.setText(dateText);
        return convertView;
    }

    private class ViewHolder {
        TextView contentView;
        TextView dateView;
        TextView replyView;

        /**
         * Runs once per inflated row; an id missing from chunyu_main_item leaves that field null.
         */
        private ViewHolder(View view) {
            this.contentView = (TextView)view.findViewById(R.id.tvContent);
            this.replyView = (TextView)view.findViewById(R.id.tvReply);
            this.dateView = (TextView)view.findViewById(R.id.tvDate);
        }
    }
}
