/*
 * Feeds a list of reminder entries to a ListView, showing each with a title and either
 * HTML-formatted text or a nested list. getView reuses rows through a RemindViewHolder kept in the
 * view tag. When an entry has content, that content goes through formatContent and Html.fromHtml;
 * otherwise a RemindSubAdapter over the entry's content array fills the nested ListViewEx.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.pregnancy.data.RemindDetialDO;
import com.oblatia.pregnancy.ybbhome.R;
import com.oblatia.pregnancy.ybbhome.base.PregnancyHomeApp;

import java.util.List;

/**
 * 保健时间轴adapter
 */
public class RemindDetailAdapter extends BaseAdapter {

    /**
     * Held by reference rather than copied; a null list reads as empty in getCount.
     */
    private List<RemindDetialDO> reminds;
    private Context context;

    public RemindDetailAdapter(Context context, List<RemindDetialDO> reminds) {
        this.context = context;
        this.reminds = reminds;
    }

    @Override
    public int getCount() {
        return reminds == null ? 0 : reminds.size();
    }

    public RemindDetialDO getRemind(int position) {
        // There is no range or null check, so callers must pass a position below getCount.
        return reminds.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRemind(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemindDetialDO remind = getRemind(position);
        RemindViewHolder viewHolder;

        if (convertView == null) {
            // Inflates through the application context rather than the adapter's context and with
            // no parent, so any layout params that would come from the parent are not applied.
            convertView = SkinManager2.from(PregnancyHomeApp.getContext()).getLayoutInflater().inflate(
                    R.layout.ybb_layout_home_remind_detial_item, null);
            viewHolder = new RemindViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RemindViewHolder) convertView.getTag();
        }

        // Both branches set visibility, so a recycled row never keeps the previous entry's title
        // state.
        if (TextUtils.isEmpty(remind.getTitle())) {
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(remind.getTitle());
        }


        // A non-null content, even an empty string, takes this branch and hides the nested list.
        if (remind.getContent() != null) {
            viewHolder.contentView.setText(Html.fromHtml(formatContent(remind.getContent())));
            viewHolder.subList.setVisibility(View.GONE);
            viewHolder.contentView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentView.setVisibility(View.GONE);
            viewHolder.subList.setVisibility(View.VISIBLE);
            viewHolder.subList.setDivider(SkinManager.getInstance().getDrawable(R.color.white_an));
            // A new RemindSubAdapter is created on every bind of such a row, recycled rows
            // included.
            RemindSubAdapter adapter = new RemindSubAdapter(context, remind.getContent_arr());
            viewHolder.subList.setAdapter(adapter);

        }


        return convertView;
    }

    private String formatContent(String content) {
        String formatted = content;
        if (content != null) {
            // Example: "<b>Tip</b>" becomes "<font color='#ff74b9'>Tip</font>" before it is passed
            // to Html.fromHtml.
            if (content.contains("<b>")) {
                formatted = content.replace("<b>", "<font color='#ff74b9'>")
                        .replace("</b>", "</font>");
            }
            // Example: "a\r\nb" becomes "a<br/>b", which Html.fromHtml shows as a line break.
            if (content.contains("\r\n")) {
                // This works on formatted, so the <b> replacement made above is kept.
                formatted = formatted.replace("\r\n", "<br/>");
            }
        }

        return formatted;
    }

    class RemindViewHolder {
        private TextView titleView;
        private TextView contentView;
        private ListViewEx subList;

        public RemindViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.title);
            contentView = (TextView) convertView.findViewById(R.id.content);
            subList = (ListViewEx) convertView.findViewById(R.id.secondeListView);
        }
    }

}
