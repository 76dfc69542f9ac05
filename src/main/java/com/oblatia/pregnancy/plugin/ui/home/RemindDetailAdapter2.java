/*
 * Lists reminder detail sections. Each row shows an optional title, then either HTML-styled text
 * or, when the section's content is null, a nested list built by a RemindDetailAdapter from its
 * content array. Rows are recycled through convertView and a view holder, so each bind sets the
 * visibility of every view it may have hidden before. The list is kept by reference, so the
 * caller's later changes show up after the adapter is notified.
 */
package com.oblatia.pregnancy.plugin.ui.home;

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
import com.oblatia.pregnancy.home.R;
import com.oblatia.pregnancy.plugin.app.PregnancyHomeApp;

import java.util.List;

public class RemindDetailAdapter2 extends BaseAdapter {

    private Context context;
    private List<RemindDetialDO> details;

    public RemindDetailAdapter2(Context context, List<RemindDetialDO> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows. getDetail does not check for null itself.
        return details == null ? 0 : details.size();
    }

    public RemindDetialDO getDetail(int position) {
        return details.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemindDetailViewHolder holder = null;
        RemindDetialDO detail = getDetail(position);
        // Only a fresh row is inflated and given a holder. A recycled row already carries its
        // holder in its tag.
        if (null == convertView) {
            convertView = SkinManager2.getInstance(PregnancyHomeApp.getContext()).getLayoutInflater()
                    .inflate(R.layout.layout_home_remind_detial_item, null);
            holder = new RemindDetailViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RemindDetailViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(detail.getTitle())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(detail.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        // Any non-null content, even an empty string, selects text mode. Only null content
        // switches the row to the nested list.
        if (null != detail.getContent()) {
            holder.contentView.setText(Html.fromHtml(toHtmlContent(detail
                    .getContent())));
            holder.secondaryListView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
            holder.secondaryListView.setVisibility(View.VISIBLE);
            holder.secondaryListView.setDivider(SkinManager.getInstance()
                    .getDrawable(R.color.white_an));
            // Each bind of such a row creates a new nested adapter for the section's content
            // array.
            RemindDetailAdapter adapter = new RemindDetailAdapter(context,
                    detail.getContent_arr());
            holder.secondaryListView.setAdapter(adapter);
        }
        return convertView;
    }

    /**
     * For example, "<b>Week 5</b>\r\nRest" becomes "<font color='#ff74b9'>Week 5</font><br/>Rest".
     * Bold parts take that color, and CRLF breaks survive Html.fromHtml, which collapses plain
     * whitespace. A lone "\n" is left unchanged, and null is returned as null.
     */
    private String toHtmlContent(String content) {
        if (null != content) {
            if (content.contains("<b>")) {
                content = content
                        .replace("<b>", "<font color='#ff74b9'>")
                        .replace("</b>", "</font>");
            }
            if (content.contains("\r\n")) {
                content = content.replace("\r\n", "<br/>");
            }
        }
        return content;
    }


    /**
     * Holds the row's three child views, looked up once when the row is inflated.
     */
    class RemindDetailViewHolder {
        private TextView titleView;
        private TextView contentView;
        private ListViewEx secondaryListView;

        public RemindDetailViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            contentView = (TextView) view.findViewById(R.id.content);
            secondaryListView = (ListViewEx) view
                    .findViewById(R.id.secondeListView);
        }
    }
}
