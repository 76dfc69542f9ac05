/*
 * Shows a list of string maps as rows, with each map's key as the title and its value as the
 * content.
 */
package com.oblatia.pregnancy.ybbtools.ui.tools.vaccine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbtools.R;
import com.oblatia.pregnancy.ybbtools.base.ToolInjector;

import java.util.List;
import java.util.Map;

public class VaccineDetailAdapter
        extends BaseAdapter {

    Context context;
    /**
     * One map per row; null counts as an empty list in getCount.
     */
    private List<java.util.Map<java.lang.String, java.lang.String>> items = null;

    public VaccineDetailAdapter(Context context, List<java.util.Map<java.lang.String, java.lang.String>> data) {
        this.items = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Rows are inflated through the skin manager's inflater and recycled through the
            // ViewHolder tag.
            convertView = SkinManager2.from(ToolInjector.getContext()).getInflater().inflate(R.layout.ybb_vaccine_detail_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each entry overwrites both texts. A map with several entries shows only the last one in
        // its iteration order, and an empty map leaves a recycled row's previous text.
        for (Map.Entry<String, String> element : items.get(position).entrySet()) {

            holder.titleView.setText(element.getKey());

            holder.contentView.setText(element.getValue());
        }

        return convertView;
    }


    /**
     * Replaces the list reference and redraws at once.
     */
    public void setItems(List<java.util.Map<java.lang.String, java.lang.String>> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView titleView;
        public TextView contentView;

        public ViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.title);
            contentView = (TextView) v.findViewById(R.id.content);
        }
    }


}
