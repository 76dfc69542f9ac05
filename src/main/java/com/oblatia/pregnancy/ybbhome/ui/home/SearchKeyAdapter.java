/*
 * Shows a list of search keyword strings, one skinned row each. getView reuses rows through a
 * SearchKeyViewHolder kept in the tag. On every bind it reapplies the skin background and text
 * color from SkinManager before setting the keyword.
 */
package com.oblatia.pregnancy.ybbhome.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.pregnancy.ybbhome.R;

import java.util.List;

/**
 * 搜索关键字adapter
 */
public class SearchKeyAdapter extends BaseAdapter {

    /**
     * Held by reference; null counts as empty in getCount, but getItem and getView still read it
     * directly.
     */
    private List<String> data;
    Context context;

    public SearchKeyAdapter(Context context, List<String> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = data.get(position);
        SearchKeyViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (SearchKeyViewHolder) convertView.getTag();
        } else {
            viewHolder = new SearchKeyViewHolder();
            convertView = SkinManager2.from(context).getLayoutInflater().inflate(R.layout.ybb_item_globalsearch_key, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        }

        // Reapplied on each bind rather than only at inflation, so a recycled row also picks up
        // the current skin.
        SkinManager.getInstance().setDrawableBackground(viewHolder.container, R.drawable.ybb_corner_shape_bg);
        viewHolder.keyText.setTextColor(SkinManager.getInstance().getColor(R.color.yq_orange_a));
        viewHolder.keyText.setText(item);

        return convertView;
    }


    public class SearchKeyViewHolder {
        LinearLayout container;
        TextView keyText;

        /**
         * Must run on a newly inflated view before the holder is used, since both fields start out
         * null.
         */
        public void bindViews(View view) {
            container = (LinearLayout) view.findViewById(R.id.ll_container);
            keyText = (TextView) view.findViewById(R.id.tv_key);
        }
    }
}
